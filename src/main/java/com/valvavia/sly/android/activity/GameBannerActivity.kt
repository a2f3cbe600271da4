/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive as a JSON array in the
 * intent, along with the index to open first. initData parses the URLs, builds a MyPageAdapter
 * that creates one PhotoView per URL inside vpf_photo, and shows an "n/total" counter. Page
 * changes pass through pageChangeListener to showPosition, which updates the counter and
 * currentPosition. Tapping an image closes the screen. A long press opens a bottom menu whose save
 * entry asks for storage permissions, loads the bitmap with Glide and writes it to the album. The
 * "source" extra records whether a view was passed, so finish can replay the same fade.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.photoview.PhotoView
import com.valvavia.sly.android.view.photoview.ViewPagerFixed
import kotlinx.android.synthetic.main.activity_game_banner.*
import com.permissionx.guolindev.PermissionX
import com.bumptech.glide.request.target.CustomTarget

class GameBannerActivity : BaseActivity() {

    companion object {
        private const val EXTRA_POSITION = "position"
        private const val EXTRA_BANNER = "banner"

        /**
         * The view is used only as a flag: when it is non-null, the activity opens with a fade-in
         * and the "source" extra tells finish to use the same animation when closing.
         */
        fun start(activity: Activity, position: Int, bannerList: String, view: View? = null) {
            val intent = Intent(activity, GameBannerActivity::class.java).apply {
                putExtra(EXTRA_POSITION, position)
                putExtra(EXTRA_BANNER, bannerList)
                putExtra("source", view != null)
            }
            if (view != null) {
                activity.startActivity(
                    intent, ActivityOptionsCompat.makeCustomAnimation(
                        activity, android.R.anim.fade_in, R.anim.fast_fade_out
                    ).toBundle()
                )
            } else {
                activity.startActivity(intent)
            }
        }
    }

    private var pageAdapter: MyPageAdapter? = null
    private var selectedPage = 0
    private var currentPosition = 0
    private var bannerUrls: ArrayList<String>? = null

    override fun initData() {
        setUpToolbarWithDefaults("", false, showRightView = false)

        bannerUrls = getBannerUrls()
        currentPosition = intent.getIntExtra(EXTRA_POSITION, 0)
        setupPager()
        showPosition(currentPosition)
    }

    override fun finish() {
        // The flag is read before super.finish, and overridePendingTransition is called after it,
        // because the transition has to be set once finish has been requested.
        val fromView = intent.getBooleanExtra("source", false)
        super.finish()
        if (fromView) {
            overridePendingTransition(android.R.anim.fade_in, R.anim.fast_fade_out)
        }
    }

    private fun getBannerUrls(): ArrayList<String>? {
        // Gson parses the extra into a raw ArrayList; for a JSON array of strings the elements are
        // Strings, which is what the unchecked cast relies on.
        return GsonUtils.fromJson(intent.getStringExtra(EXTRA_BANNER), ArrayList::class.java) as ArrayList<String>?
    }

    private fun setupPager() {

        vpf_photo.setOnPageChangeListener(pageChangeListener)
        // Keeps one page on each side of the current page alive, so neighbouring images are
        // already loaded when swiped to.
        vpf_photo.offscreenPageLimit = 1
        pageAdapter = MyPageAdapter(bannerUrls)
        vpf_photo.adapter = pageAdapter
        vpf_photo.pageMargin = resources.getDimensionPixelOffset(R.dimen.dp_10)
        vpf_photo.setM_bSwip(false)
        back_img.setOnClickListener {
            onBackPressed()
        }
        // Jumps to the requested page without animation, so the gallery opens directly on the
        // chosen image.
        vpf_photo.setCurrentItem(currentPosition, false)
    }

    override fun applyImmersionBar() {
        ImmersionBar
            .with(this)
            .statusBarDarkFont(false, 0.2f)
            .fitsSystemWindows(false)
            .init()
    }

    private fun showPosition(position: Int) {
        if (bannerUrls != null) {
            // Positions are zero-based, so position 2 in a list of 5 shows "3/5".
            tv_index.text = "${position + 1}/${bannerUrls!!.size}"
        }
        if(currentPosition != position){
            currentPosition = position
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_game_banner
    internal inner class MyPageAdapter(mUrl: ArrayList<String>?) : PagerAdapter() {
        private var urls: ArrayList<String>? = null
        /**
         * instantiateItem indexes urls by position, so pageCount must not exceed the size of urls;
         * it starts at that size, or 0 when urls is null.
         */
        private var pageCount = 0

        init {
            this.urls = mUrl
            pageCount = urls?.size ?: 0
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Removes the page view that instantiateItem returned as the key for this position.
         */
        override fun destroyItem(container: View, position: Int, `object`: Any) {
            (container as ViewPagerFixed).removeView(`object` as PhotoView)
        }

        override fun finishUpdate(container: View) {
        }

        fun setPageCount(pageCount: Int) {
            this.pageCount = pageCount
        }

        fun getPageCount(): Int {
            return pageCount
        }

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Builds a PhotoView for the URL at this position, adds it to the container and returns
         * the view itself as the page key, which is why isViewFromObject compares by identity. If
         * any step throws, the message is logged and the view is still returned, even if it was
         * never added to the container.
         */
        override fun instantiateItem(container: View, position: Int): Any {
            LogUtils.i("GameBannerActivity <instantiateItem> position:$position container:$container")
            val pv = PhotoView(this@GameBannerActivity)
            try {
                pv.setBackgroundColor(Color.BLACK)
                pv.setmPhotoUrl(urls!![position])
                pv.scaleType = ImageView.ScaleType.CENTER_INSIDE
                pv.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                pv.setOnViewTapListener { view, x, y ->
                    finish()
                }

                // Returning true consumes the long press, so it does not also count as a tap.
                pv.setOnLongClickListener { v ->
                    XPopup.Builder(pv.context)
                        .isLightStatusBar(true).asBottomList(
                            null,
                            arrayOf("保存图片", "取消"), null, -1,
                            { _, cont ->
                                if("保存图片" == cont){
                                    // The save entry is matched by its label text; storage
                                    // permissions are requested before anything is written.
                                    PermissionX.init(this@GameBannerActivity)
                                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .request { granted, grantedList, deniedList ->
                                        if (granted) {
                                            // Loads the image again through Glide as a bitmap;
                                            // DiskCacheStrategy.DATA reuses the downloaded source
                                            // data if it is cached on disk.
                                            Glide.with(pv.context)
                                                .asBitmap()
                                                .load(pv.getmPhotoUrl())
                                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                                .into(object : CustomTarget<Bitmap>() {
                                                    override fun onLoadCleared(placeholder: Drawable?) {
                                                    }
                                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                        // save2Album returns null when the save fails, and
                                                        // that case shows the failure toast.
                                                        val savedFile = ImageUtils.save2Album(resource, Bitmap.CompressFormat.JPEG)
                                                        if (savedFile != null) {
                                                            ToastUtils.showSuccess("已保存到相册")
                                                        } else {
                                                            showToast("保存失败")
                                                        }
                                                    }
                                                })
                                        } else {
                                            showToast(getString(R.string.permission_storage))
                                        }
                                    }
                                }
                            }, R.layout.bottom_list_view,
                            R.layout.bottom_list_item_view).show()
                    true
                }
                // Loads the displayed image into the page view; this is separate from the bitmap
                // load used for saving.
                GlideImageLoader.getInstance().loadImage(
                    this@GameBannerActivity, pv.getmPhotoUrl(), pv
                )
                (container as ViewPagerFixed).addView(pv)
            } catch (e: Exception) {
                LogUtils.i("GameBannerActivity <instantiateItem> exception:" + e.message)
            } catch (e: Throwable) {
            }

            return pv
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes ViewPager rebuild every page whenever the adapter reports that
            // its data has changed.
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * Keeps selectedPage in sync with the pager and updates the counter through showPosition.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            selectedPage = position
            showPosition(selectedPage)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }
}
