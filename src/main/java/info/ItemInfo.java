package info;

import android.app.Dialog;
import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.soltetor.imageviewer.view.util.ScaleType;

import java.util.ArrayList;
import java.util.List;

import callback.ImageLoader;
import callback.PageChangeListener;
import download.DownloadListener;
import indicator.IndicatorFactory;
import listener.ImageListener;
import provider.ItemViewProvider;

/** The settings of one image viewer, collected by the builder and read by its DialogView. */
public class ItemInfo {
    public final Context context;
    public List<String> urls = new ArrayList<>();
    public int position;
    public int startPosition;
    public ViewPager.PageTransformer pageTransformer;
    public ImageLoader imageLoader;
    public IndicatorFactory indicatorFactory;
    public ImageListener onImageListener;
    public PageChangeListener onPageChangeListener;
    public ImageListener.LongClickListener onLongClickListener;
    public ImageListener.EventListener onEventListener;
    public ScaleType scaleType = ScaleType.FIT_CENTER;
    public DownloadListener downloadListener;
    /** Whether a last "more" page follows the images. */
    public boolean hasExtraPage;
    /** What the "more" page leads to. */
    public String detail;
    public Dialog dialog;
    public ItemViewProvider itemViewProvider;

    public ItemInfo(Context context) {
        this.context = context;
    }

    public void setItemViewProvider(ItemViewProvider provider) {
        this.itemViewProvider = provider;
    }

    /** Makes the settings fit together before showing: a list, a position in it, a "more" page only with its view. */
    public void prepare() {
        if (urls == null) urls = new ArrayList<>();
        startPosition = Math.max(0, Math.min(startPosition, urls.size() - 1));
        position = startPosition;
        if (itemViewProvider == null) hasExtraPage = false;
    }
}
