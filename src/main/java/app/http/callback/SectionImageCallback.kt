/*
 * Dispatches a section image reply to whichever screen, view, popup or helper requested it. Types
 * are tried in a fixed else-if order, so only the first matching type runs. For some keys the data
 * is also stored as JSON through SharedPreferenceUtil, or its images are preloaded, before any UI
 * is asked to show it. key selects what the reply is for inside the target, and position is echoed
 * back to the targets that take it.
 */
package app.http.callback

import android.content.Context
import ok.BaseView
import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.activity.search.SearchActivity
import com.valvavia.sly.android.activity.society.SocietyRecruitActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.dialog.ExitPopup
import com.valvavia.sly.android.dialog.MemberExpirePopup
import com.valvavia.sly.android.fragment.HomeFragment
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.fragment.RecommendFragmentV2
import com.valvavia.sly.android.fragment.RoomFragment
import com.valvavia.sly.android.fragment.community.CommunityRecommendFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.BannerTwoView
import com.valvavia.sly.android.view.BannerView
import com.valvavia.sly.android.view.CardActivityView
import com.valvavia.sly.android.view.H5HotView
import com.valvavia.sly.android.view.TopBannerView

class SectionImageCallback(view: BaseView?, private val position: Int, val key: String) : ResponseCallback<ResponseItem<SectionImageBean>>(view, position) {
    override fun onSuccess(response: ResponseItem<SectionImageBean>?, target: BaseView?) {
        // BaseRoomActivity is tested before the generic BaseActivity branch. Its float_ad data is
        // therefore saved and still forwarded to dispatchSectionImage, unlike in the BaseActivity
        // case.
        if(target is BaseRoomActivity) {
            if (key=="float_ad") {
                val data = response?.data
                SharedPreferenceUtil.setFloatAd(GsonUtils.toJson(data))
            }
            target.dispatchSectionImage(response, key)
        }else if(target is RoomFragment){
            target.bindBanners(response,key)
        }else if(target is MyFragment){
            target.handleBannerResponse(response,key)
        }else if(target is BaseStartGameActivity){
            target.dispatchSectionImage(response, key)
        }else if(target is SocietyRecruitActivity){
            target.handleBanner(response,key)
        }else if(target is SearchActivity){
            target.handleBanner(response)
        }else if(target is CommunityRecommendFragment){
            target.bindBanner(response as ResponseItem<SectionImageBean?>?,key)
        }else if(target is BaseActivity){
            // In this branch float_ad is only stored, and handleSectionImages is not called for
            // it.
            if(key=="float_ad"){
                val data = response?.data
                SharedPreferenceUtil.setFloatAd(GsonUtils.toJson(data))
            }else if(key == "app_home_dialog"){
                // The dialog data is saved first, then its first image is preloaded, then
                // MainActivity is asked to show the dialog. getOrNull(0) yields null rather than
                // throwing when the image list is empty, and the safe calls give null when it is
                // missing.
                val sectionImageBean = response?.data
                SharedPreferenceUtil.setAppHomeDialog(GsonUtils.toJson(sectionImageBean))
                val context = target as Context
                GlideImageLoader.instance().preload(context,sectionImageBean?.images?.getOrNull(0)?.image)
                if (target is MainActivity) {
                    target.showAppHomeDialog()
                }
            }else if(key == "splash_ad"){
                val data = response?.data
                // The cast to Context must succeed for splash_ad to work. The image preload runs
                // before the JSON is stored.
                AppUtil.preloadFirstValidImage(data, target as Context)
                SharedPreferenceUtil.setSplashAd(GsonUtils.toJson(data))
            }else if(key=="app_exit"){
                // For app_exit and home_tab_h5, a BaseActivity that is not a MainActivity does
                // nothing with the response.
                if (target is MainActivity) {
                    target.showExitPopup(response,key)
                }
            }else if(key=="home_tab_h5"){
                if (target is MainActivity) {
                    target.showSectionDialog(response, key, position)
                }
            }else{
                // Keys not listed above are handed to handleSectionImages unchanged.
                target.handleSectionImages(response, key)
            }
        }else if(target is TopBannerView){
            target.bindSection(response, key)
        }else if(target is BannerView){
            target.bindData(response, key)
        }else if(target is MemberExpirePopup){
            target.updateSection(response,key)
        }else if(target is HomeFragment){
            target.updateSections(response,key,position)
        }else if(target is RecommendFragmentV2){
            target.onImageSectionLoaded(response as ResponseItem<SectionImageBean?>?,key,position)
        }else if(target is H5HotView){
            target.showBanner(response,key,position)
        }else if(target is BannerTwoView){
            target.updateData(response,key)
        }else if(target is CardActivityView){
            target.bindData(response,key)
        }else if(target is CommunityPostBase){
            target.updateLeleRecommend(response)
        }else if(target is ExitPopup){
            target.onResponse(response,position)
        }else if(target is NativePayHelper){
            target.handleSectionImages(response,position)
        }else if(target is RequestListener){
            target.onResponse(response,position)
        }
    }
}
