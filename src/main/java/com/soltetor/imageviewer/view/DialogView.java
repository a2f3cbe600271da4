/*
 * Builds the viewer inside a black FrameLayout: a ViewPager filled by ImagePagerAdapter and an
 * indicator over its top, driven by one shared ItemInfo config. The config supplies urls,
 * listeners and the dialog; its position field is written by the page listener and read back by
 * onShow. Image pages load through config.imageLoader when set, otherwise from ImageDownloader's
 * caches or a download that shows a RingLoadingView until it ends.
 */
package com.soltetor.imageviewer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltetor.imageviewer.adapter.indicator.NumberPageIndicator;
import com.soltetor.imageviewer.net.impl.ImageDownloader;
import com.soltetor.imageviewer.net.impl.RingLoadingAdapter;
import com.soltetor.imageviewer.net.widget.RingLoadingView;

import info.ItemInfo;
import util.CommonUtils;

/**
 * The viewer's content: a pager of the images (each downloaded with a progress ring unless the
 * config brings its own loader), the page indicator, and the optional "more" page at the end.
 * A tap closes the viewer.
 */
public class DialogView extends FrameLayout {
    public final ItemInfo config;
    public final ViewPager viewPager;
    public final View indicator;
    public final RingLoadingAdapter loadingAdapter = new RingLoadingAdapter();

    public DialogView(Context context, ItemInfo config) {
        super(context);
        this.config = config;
        setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        // A view id lets the pager's state be saved and restored with the hierarchy.
        viewPager.setId(View.generateViewId());
        if (config.pageTransformer != null) viewPager.setPageTransformer(true, config.pageTransformer);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recorded on every page change so onShow can return to this page.
                DialogView.this.config.position = position;
                // Indexes at or past urls.size() are the extra page: with 3 urls, position 3 binds
                // itemViewProvider and onPageChangeListener is not called.
                if (position >= DialogView.this.config.urls.size()) {
                    DialogView.this.config.itemViewProvider.bindDialog(DialogView.this, DialogView.this.config);
                } else if (DialogView.this.config.onPageChangeListener != null) {
                    DialogView.this.config.onPageChangeListener.onPageSelected(position);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (config.indicatorFactory != null) {
            // A factory may return null, and then no indicator is added.
            indicator = config.indicatorFactory.create(context, viewPager, config);
        } else {
            NumberPageIndicator number = new NumberPageIndicator(context);
            number.setViewPager(viewPager, config);
            indicator = number;
        }
        if (indicator != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.topMargin = CommonUtils.dp2px(24);
            addView(indicator, lp);
        }
        viewPager.setCurrentItem(config.startPosition, false);
    }

    public void onShow(DialogInterface dialog) {
        // Returns to config.position, the last selected page, not startPosition.
        viewPager.setCurrentItem(config.position, false);
    }

    public void dismiss(Dialog dialog) {
        // With no dialog in config, taps still reach onImageListener but close nothing.
        if (dialog != null) dialog.dismiss();
    }

    /** Leaves the viewer for the detail its "more" page leads to. */
    public void leaveForDetail(String detail) {
        dismiss(config.dialog);
        // onEventListener is called after the dismiss request.
        if (config.onEventListener != null) config.onEventListener.onEvent(detail);
    }

    /** Shows the image of the url in the page: from the memory or disk cache, else downloaded with the ring moving. */
    void loadInto(ImageView imageView, FrameLayout page, String url, int position) {
        // A configured imageLoader takes over fully: no cache lookup, ring or downloadListener
        // call.
        if (config.imageLoader != null) {
            config.imageLoader.load(imageView, url);
            return;
        }
        // Each page gets its own downloader; memory is checked before disk, and only a miss in
        // both starts a download.
        ImageDownloader downloader = new ImageDownloader();
        Bitmap cached = downloader.getFromMemory(url);
        if (cached == null) cached = downloader.loadFromDisk(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        RingLoadingView ring = loadingAdapter.createView(getContext());
        page.addView(ring, new LayoutParams(ring.getLayoutParams().width, ring.getLayoutParams().height, Gravity.CENTER));
        // Each listener posts its view changes, so they run on the UI thread whichever thread the
        // downloader calls from.
        downloader.setProgressListener((progress, total) -> post(() -> loadingAdapter.updateProgress(ring, progress)));
        // On error only the ring goes; the image stays empty and downloadListener is not told.
        downloader.setErrorListener(e -> post(() -> page.removeView(ring)));
        downloader.setCompleteListener(() -> {
            // Read from the disk cache inside the completion listener, before posting; a null
            // bitmap leaves the ImageView cleared.
            Bitmap bitmap = downloader.loadFromDisk(url);
            post(() -> {
                page.removeView(ring);
                imageView.setImageBitmap(bitmap);
                if (config.downloadListener != null) {
                    config.downloadListener.onDownloaded(url, downloader.getCacheFile(url).getAbsolutePath());
                }
            });
        });
        downloader.download(url);
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Four urls with hasExtraPage give 5 pages, the last at index 4.
            return config.urls.size() + (config.hasExtraPage ? 1 : 0);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page;
            if (position >= config.urls.size()) {
                page = config.itemViewProvider.onCreate();
            } else {
                FrameLayout frame = new FrameLayout(getContext());
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(config.scaleType.imageScaleType);
                imageView.setOnClickListener(v -> {
                    // onImageListener gets the tapped view and page index before the dialog is
                    // dismissed.
                    if (config.onImageListener != null) config.onImageListener.onImageClick(v, position);
                    dismiss(config.dialog);
                });
                // A long click is consumed only when a listener exists and returns true.
                imageView.setOnLongClickListener(v -> config.onLongClickListener != null && config.onLongClickListener.onLongClick(v, position));
                frame.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loadInto(imageView, frame, config.urls.get(position), position);
                page = frame;
            }
            // Detaching first matters because addView throws for a view that already has a parent,
            // as a reused provider view might.
            if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page view is its own key object, matching isViewFromObject's identity test.
            container.removeView((View) object);
        }
    }
}
