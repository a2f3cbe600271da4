/*
 * Collects up to three local image paths in a horizontal list, with an add button shown as the
 * adapter footer while slots remain. Tapping the footer requests storage permissions and then
 * opens the Matisse picker, limited to the free slots. Picked paths do not come back through a
 * callback: they arrive as an EventBus EventMessage with code EVENT_ON_ACTIVITY_RESULT carrying a
 * Pair of request code and Intent, which the hosting screen has to post. New paths are appended
 * and the footer is dropped once the list is full. A delete tap removes one path and brings the
 * footer back, and getUploadImages exposes the current paths.
 */
package com.valvavia.sly.android.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R.id as CloudGameViewIds
import com.valvavia.sly.android.R
import com.valvavia.sly.android.eventbus.EventMessage
import com.valvavia.sly.android.util.ToastUtils
import com.bumptech.glide.Glide
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import kotlin.jvm.JvmOverloads
import kotlin.Pair
import kotlin.collections.ArrayList
import com.permissionx.guolindev.PermissionX
import com.zhihu.matisse.Matisse
import org.greenrobot.eventbus.EventBus

class PhotoAddView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Request code passed to forResult and matched in onReceiveEvent, so the forwarded result
         * must carry the same value.
         */
        const val REQUEST_PICK_IMAGE = 0x10000
        const val MAX_PHOTOS = 3
    }

    /**
     * Lazy so it is built after init has read darkTheme: it is first touched inside mAdapter's
     * setup, which init triggers only after reading the attribute.
     */
    private val mFooterView: ImageView by lazy {
        ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            this.setImageResource(if (darkTheme) R.drawable.ic_add_photo_dark else R.drawable.ic_add_photo)
        }
    }

    private var darkTheme: Boolean = false

    /**
     * Each item is a file path string, which Glide loads as a File and shows the placeholder for
     * while decoding.
     */
    private val mAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_photo) {
            override fun convert(holder: BaseViewHolder, item: String) {
                Glide.with(context).load(File(item)).placeholder(R.mipmap.place_holder)
                    .into(holder.getView<ImageView>(CloudGameViewIds.iv_photo))
            }

        }.apply {
            addChildClickViewIds(R.id.iv_delete)
            // Keeps the add button visible even when the list holds no photos.
            footerWithEmptyEnable = true
            mFooterView.setOnClickListener { requestPickPhotos() }
            addFooterView(mFooterView)
            // Only the delete view is registered for child clicks, so any child click here removes
            // that row.
            setOnItemChildClickListener { adapter, view, position ->
                removeAt(position)
                // The footer is re-added on a 150 ms delay posted to this view. The check is
                // repeated inside the post, so two quick deletes cannot add it twice.
                if (data.size < MAX_PHOTOS && !hasFooterLayout()) {
                    postDelayed({ if (!hasFooterLayout()) addFooterView(mFooterView) }, 150)
                }
            }
        }
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PhotoAddView)
        // Index 0 is the first attribute of the PhotoAddView styleable; when it is unset, the
        // light icon is used.
        darkTheme = ta.getBoolean(0, false)
        ta.recycle()
        layoutManager = LinearLayoutManager(getContext(), HORIZONTAL, false)
        addItemDecoration(SpacingDecoration(SizeUtils.dp2px(10f), HORIZONTAL, false))
        adapter = mAdapter
        // Registering in init lets results arrive even before the view is attached.
        EventBus.getDefault().register(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers after a detach. The guard avoids EventBus's error on registering the same
        // subscriber twice, since init has already registered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMessage) {
        // Any other event code is ignored.
        when (event.code) {
            "EVENT_ON_ACTIVITY_RESULT" -> {
                (event.data as? Pair<*, *>)?.let {
                    // A missing or non-Int request code ends the handler.
                    val requestCode = it.first as? Int ?: return
                    // A result that is not a non-empty ArrayList of paths leaves the list
                    // unchanged.
                    if (requestCode == REQUEST_PICK_IMAGE) {
                        (Matisse.obtainPathResult(it.second as? Intent) as? ArrayList<String>)?.takeIf { it.isNotEmpty() }?.let { uris ->
                            mAdapter.addData(uris)
                            // Example: one existing photo plus two picked gives three, so the
                            // footer is removed. No photos plus two picked gives two, and the
                            // footer is added back if it is absent.
                            if (mAdapter.data.size == MAX_PHOTOS) {
                                mAdapter.removeFooterView(mFooterView)
                            } else if (!mAdapter.hasFooterLayout()) {
                                mAdapter.addFooterView(mFooterView)
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }

    fun requestPickPhotos() {
        PermissionX.init(context as? FragmentActivity)
            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // The free slots bound the picker: with one photo already added, at most two
                    // more can be chosen.
                    openImagePicker(MAX_PHOTOS - mAdapter.data.size)
                } else {
                    ToastUtils.showWarning(context.getString(R.string.permission_storage))
                }
            }
    }

    fun openImagePicker(availableImageCount: Int) {
        // context must be an Activity, and the result is delivered to that activity under
        // REQUEST_PICK_IMAGE, not to this view.
        Matisse.from(context as Activity)
            .choose(MimeType.ofImage())
            .theme(R.style.Matisse_Dracula)
            .countable(false)
            .captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, context.getPackageName() + ".fileprovider", "examplecorp"))
            .capture(true)
            .maxSelectable(availableImageCount)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .addFilter(ImageSizeFilter())
            .restrictOrientation(-1)
            .thumbnailScale(0.85f)
            .originalEnable(true)
            .maxOriginalSize(10)
            .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
            .forResult(REQUEST_PICK_IMAGE)
    }

    /**
     * 图片最大10M
     */
    class ImageSizeFilter : com.zhihu.matisse.filter.Filter() {
        override fun filter(context: Context?, item: Item?): IncapableCause? {
            // Sizes are compared in bytes against 10 × 1,048,576 = 10,485,760. An item of exactly
            // that size passes, one byte more is rejected with the message, and a null item
            // passes.
            return if (item != null && item.size > 1048576L * 10) {
                IncapableCause("图片最大支持10M！")
            } else {
                null
            }
        }

        /**
         * Matisse applies the filter only to items of these four image types, so other formats
         * skip the size check.
         */
        override fun constraintTypes(): MutableSet<MimeType> {
            return mutableSetOf(
                MimeType.JPEG,
                MimeType.PNG,
                MimeType.BMP,
                MimeType.WEBP
            )
        }
    }

    /**
     * Returns the paths in display order, taken straight from the adapter's data.
     */
    fun getUploadImages(): List<String> = mAdapter.data
}
