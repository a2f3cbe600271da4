/*
 * Lets a manager switch four society manager permissions (kick, announcement, intro, nameplate)
 * and saves them to the server. initViews reads the society number and a JSON permission bean from
 * the arguments, and initData mirrors the bean onto the four switches. Each switch click writes 1
 * or 0 into the bean, then calls showLoading, which serializes the bean and posts it with
 * ParamSigner-signed parameters. AssignPermissionCallback routes the reply to its target, and this
 * fragment's onResult then posts SocietyInfoEvent.
 */
package com.valvavia.sly.android.fragment.society

import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.SocietyPermissionBean
import com.valvavia.sly.android.databinding.FragmentSocietyAssignPermissionBinding
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.event.SocietyInfoEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.HotSocietyView
import ok.BaseView
import ok.HttpClient
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import java.util.HashMap

class SocietyAssignPermissionFragment : VbBaseFragment<FragmentSocietyAssignPermissionBinding>(), View.OnClickListener {
    private var mSocietyNo: String? = null
    private var mPermission: SocietyPermissionBean? = null

    /**
     * The first matching branch wins, so a target matching several types gets only the earlier
     * handler, and a target matching none is ignored.
     */
    private class AssignPermissionCallback(private val target: BaseView, private val requestCode: Int) : ResponseCallback<ResponseItem<Any>>(target, requestCode) {
        override fun onSuccess(responseItem: ResponseItem<Any>?, target: BaseView?) {
            Log.i("requestData", "onSuccess after ${Any::class.java}")
            when (target) {
                is VbBaseActivity<*> -> target.onResult(responseItem, requestCode)
                is BaseSearchFragment<*> -> target.updateSocietyRecommendation(responseItem, requestCode)
                is InsertSocietyCardPopup -> target.handleRecommendResult(responseItem)
                is HotSocietyView -> target.updateData(responseItem, requestCode)
                is SocietyPostBase -> target.onResult(responseItem, requestCode)
                is VbBaseFragment<*> -> target.onResult(responseItem, requestCode)
                is TeamMessageActivity -> target.onMemberLevelsLoaded(responseItem, requestCode)
                is PersonMainActivity -> target.onRequestResult(responseItem, requestCode)
                is RequestListener -> target.onResult(responseItem, requestCode)
            }
        }

        override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            super.onFailure(call, t)
            // Only these four target types get a null result on failure. For this fragment that
            // null reaches onResult, so SocietyInfoEvent is posted even when the request fails.
            when (target) {
                is VbBaseActivity<*> -> target.onResult<Any>(null, requestCode)
                is BaseSearchFragment<*> -> target.updateSocietyRecommendation<Any>(null, requestCode)
                is VbBaseFragment<*> -> target.onResult<Any>(null, requestCode)
                is RequestListener -> target.onResult<Any>(null, requestCode)
            }
        }

    }

    override fun afterActivityCreated() {
        binding?.swKick?.setOnClickListener(this)
        binding?.swAnnouncement?.setOnClickListener(this)
        binding?.swIntro?.setOnClickListener(this)
        binding?.swNameplate?.setOnClickListener(this)
    }

    override fun initData() {
        // If mPermission is null, every comparison is null == 1, which is false, so all switches
        // start unchecked.
        binding?.swKick?.isChecked = mPermission?.kick == 1
        binding?.swAnnouncement?.isChecked = mPermission?.announcement == 1
        binding?.swIntro?.isChecked = mPermission?.intro == 1
        binding?.swNameplate?.isChecked = mPermission?.nameplate == 1
    }

    override fun showLoading(requestCode: Int) {
        super.showLoading(requestCode)
        // This override also sends the request. With no bean, or an empty result from GsonUtils.toJson,
        // nothing is sent.
        val permissionStr = if (mPermission == null) "" else GsonUtils.toJson(mPermission)
        if (!TextUtils.isEmpty(permissionStr)) {
            sendPermissionRequest(permissionStr!!, requestCode)
        }
    }

    private fun sendPermissionRequest(permissionStr: String, requestCode: Int) {
        // 将管理的限制推送到后台
        val url = ApiRequests.apiUrl("/japi/social/society/setPermission")
        val bodyParams = ArrayMap<String, String>()
        bodyParams["managerPermission"] = permissionStr
        // Without a society number in the arguments, the body carries only managerPermission.
        mSocietyNo?.let { bodyParams["societyNo"] = it }
        val paramsTree = HashMap<String, String>()
        paramsTree.putAll(bodyParams)
        Log.i("requestData", "onSuccess begin ${Any::class.java}")
        // The flag is true only when a non-empty token is stored.
        val params = ParamSigner.addCommonParamsOptionalToken(paramsTree, !TextUtils.isEmpty(SharedPreferenceUtil.token))
        HttpClient.request(url, params, AssignPermissionCallback(this, requestCode))
    }

    override fun initViews() {
        logTag = "SocietyAssPermission"
        // A missing societyNo returns here before the bean is parsed, leaving mPermission null.
        mSocietyNo = arguments?.getString("societyNo") ?: return
        // Malformed JSON is caught and treated as no bean.
        mPermission = try {
            GsonUtils.fromJson(
                arguments?.getString("managerPermission"),
                SocietyPermissionBean::class.java
            )
        } catch (e: Exception) {
            null
        }
        Log.i(logTag, "mSocietyNo=$mSocietyNo, mPermission=${mPermission?.let { ConvertUtils.dumpFields(it) }}")
    }

    /**
     * super runs first, then the event is posted whether responseItem is a result or null.
     */
    override fun <T : Any?> onResult(responseItem: ResponseItem<T>?, requestCode: Int) {
        super.onResult(responseItem, requestCode)
        EventBus.getDefault().post(SocietyInfoEvent())
    }

    override fun onClick(v: View?) {
        // On the first click without a parsed bean, a new one is created. Only the clicked field
        // is set, and the others keep the bean's own values.
        if (mPermission == null) {
            mPermission = SocietyPermissionBean()
        }
        val binding = this.binding
        if (v == binding?.swKick) {
            // A checked switch gives 1 and an unchecked one 0. If v is not a SwitchCompat, the
            // receiver is null and 0 is stored.
            mPermission?.kick = (v as? SwitchCompat).run { if (this?.isChecked == true) 1 else 0 }
        } else if (v == binding?.swAnnouncement) {
            mPermission?.announcement = (v as? SwitchCompat).run { if (this?.isChecked == true) 1 else 0 }
        } else if (v == binding?.swIntro) {
            mPermission?.intro = (v as? SwitchCompat).run { if (this?.isChecked == true) 1 else 0 }
        } else if (v == binding?.swNameplate) {
            mPermission?.nameplate = (v as? SwitchCompat).run { if (this?.isChecked == true) 1 else 0 }
        } else {
            Log.e(logTag, "unknown click")
        }
        Log.i(logTag, "mPermissionStr = ${GsonUtils.toJson(mPermission)}")
        // 0x09_0000 (589824) is passed to the superclass loading logic and then to
        // AssignPermissionCallback, so the reply comes back with the same code.
        showLoading(0x09_0000)
    }

    // The requested delay is ignored; a fixed 750 ms is always used
    override fun showLoadingDelayed(delay: Long) {
        super.showLoadingDelayed(750L)
    }

    companion object {
        /**
         * initViews expects the bundle to hold "societyNo" and a "managerPermission" JSON string.
         * A null bundle leaves both unset.
         */
        fun newInstance(bundle: Bundle? = null): SocietyAssignPermissionFragment {
            val fragment = SocietyAssignPermissionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentSocietyAssignPermissionBinding {
        return FragmentSocietyAssignPermissionBinding.inflate(inflater, parent, attachToParent)
    }
}
