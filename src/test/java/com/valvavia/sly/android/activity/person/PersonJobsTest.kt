package com.valvavia.sly.android.activity.person

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BlackListActivity
import com.valvavia.sly.android.activity.MyBillActivity
import com.valvavia.sly.android.activity.RedPacketsDetailActivity
import com.valvavia.sly.android.activity.FollowsAndFansActivity
import com.valvavia.sly.android.activity.InviteIntimacyActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SignActivity
import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.fragment.outfit.AvatarSettingFragment
import com.valvavia.sly.android.fragment.FansListFragment
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.valvavia.sly.android.common.NativePayHelper
import standin.backend.BackendServer
import java.nio.file.Paths

/** Person part: screens started the way the app starts them, the backend stand-in answering from seeds/person.json. */
@RunWith(RobolectricTestRunner::class)
class PersonJobsTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(Paths.get(javaClass.getResource("/seeds/person.json")!!.toURI()))
        ApiRequests.apiBase = backend.baseUrl()
        SharedPreferenceUtil.setToken("tok-person")
    }

    @After
    fun stopBackend() = backend.close()

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun sent(path: String) = backend.requests().filter { it.path == path }

    /** The views with [id] in the laid-out rows of every list under [view]. */
    private fun <V : View> rowViews(view: View, id: Int): List<V> {
        val found = mutableListOf<V>()
        fun walk(v: View) {
            if (v is RecyclerView) {
                v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
                v.layout(0, 0, 1080, v.measuredHeight)
                (0 until v.childCount).mapNotNullTo(found) { v.getChildAt(it).findViewById<V>(id) }
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    private fun rows(view: View, id: Int) = rowViews<TextView>(view, id).map { it.text.toString() }

    @Test
    fun fansOpenFromThePersonPageAndList() {
        val host = host()
        PersonMainActivity.start(host, "42")
        val person = opened(host, PersonMainActivity::class.java)
        person.findViewById<View>(R.id.tv_fans).performClick()
        val lists = opened(person, FollowsAndFansActivity::class.java)

        fun fansTab() = lists.supportFragmentManager.fragments.filterIsInstance<FansListFragment>().first().requireView()
        waitFor { rows(fansTab(), R.id.iv_title).isNotEmpty() }
        assertEquals(listOf("Mei", "Ren"), rows(fansTab(), R.id.iv_title))
        val asked = sent("/japi/yoo/follow/fan/list").first { it.query.orEmpty().contains("relationType=2") }
        assertTrue(asked.query.orEmpty().contains("followerId=42"))
    }

    @Test
    fun blackListShowsUsersAndRemovesOne() {
        val host = host()
        BlackListActivity.start(host)
        val black = opened(host, BlackListActivity::class.java)

        waitFor { rows(black.window.decorView, R.id.tv_user_name).isNotEmpty() }
        assertEquals(listOf("Kai"), rows(black.window.decorView, R.id.tv_user_name))

        rowViews<View>(black.window.decorView, R.id.btn_remove).first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        listOfNotNull(black.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView)
            .firstNotNullOf { it.findViewById<View>(com.synenix.cloudgame.R.id.btn_ok) }.performClick()
        waitFor { rows(black.window.decorView, R.id.tv_user_name).isEmpty() }

        assertTrue(sent("/japi/yoo/from/blacklist/remove").first().body.orEmpty().contains("userId=77"))
        assertEquals(emptyList<String>(), rows(black.window.decorView, R.id.tv_user_name))
    }

    @Test
    fun medalWallShowsTheMedalsAndTheirConditions() {
        val host = host()
        // MyFragment's medal row: PersonMedalWallActivity.start(activity, uid, null).
        PersonMedalWallActivity.start(host, 42L, null)
        val wall = opened(host, PersonMedalWallActivity::class.java)

        waitFor { rows(wall.window.decorView, R.id.medal_name).isNotEmpty() }
        assertEquals(listOf("Night Owl", "Sharpshooter"), rows(wall.window.decorView, R.id.medal_name))
        assertEquals(listOf("Play after midnight", "Win ten rounds"), rows(wall.window.decorView, R.id.medal_des))
        assertTrue(sent("/japi/yoo/medal/wall").first().query.orEmpty().contains("userId=42"))
    }

    @Test
    fun signInShowsTheStreakAndSignsIn() {
        val host = host()
        SignActivity.start(host)
        val sign = opened(host, SignActivity::class.java)
        val title = sign.findViewById<TextView>(R.id.sign_title)

        waitFor { title.text.toString() == "Daily sign-in" }
        assertEquals("今日签到可获赠时长 30分钟", sign.findViewById<TextView>(R.id.sign_message).text.toString())
        assertEquals("2", sign.findViewById<TextView>(R.id.sign_day_count).text.toString())

        sign.findViewById<View>(R.id.sign_btn).performClick()
        waitFor { sent("/japi/yoo/latest/signin").isNotEmpty() }
        assertEquals(1, sent("/japi/yoo/latest/signin").size)
    }

    @Test
    fun billsListTheUsersOrders() {
        val host = host()
        // AppUtil opens the bills on the gift-records tab; the orders tab is a tap away.
        MyBillActivity.start(host, 2, 1)
        val bills = opened(host, MyBillActivity::class.java)
        bills.findViewById<View>(R.id.tab_order).performClick()

        waitFor { rows(bills.window.decorView, R.id.order_title).isNotEmpty() }
        assertEquals(listOf("Monthly pass"), rows(bills.window.decorView, R.id.order_title))
        assertEquals(listOf("30.00"), rows(bills.window.decorView, R.id.order_amount))
    }

    @Test
    fun redPacketDetailShowsHowManyWereClaimed() {
        val host = host()
        // A gift record row of a red packet: RedPacketsDetailActivity.start(activity, related_id).
        RedPacketsDetailActivity.start(host, 7)
        val detail = opened(host, RedPacketsDetailActivity::class.java)

        waitFor { detail.binding?.tvSummary?.text?.isNotEmpty() == true }
        assertEquals("已领取1/3个", detail.binding?.tvSummary?.text?.toString())
        assertEquals("已领取", detail.binding?.tvReceiveLabel?.text?.toString())
        assertTrue(sent("/japi/yoo/red/packet/detail").first().query.orEmpty().contains("redId=7"))
    }

    @Test
    fun giftWallTabShowsTheGiftsReceived() {
        val host = host()
        PersonMainActivity.start(host, "42")
        val person = opened(host, PersonMainActivity::class.java)
        person.findViewById<View>(R.id.tab_gift_wall).performClick()

        waitFor { rows(person.window.decorView, R.id.gift_name).isNotEmpty() }
        assertEquals(listOf("Rose", "Comet"), rows(person.window.decorView, R.id.gift_name))
        assertTrue(sent("/api/v3/user/other/profiles").first().query.orEmpty().contains("userId=42"))
    }

    @Test
    fun intimacyInviteShowsTheFriendCardAndItsStock() {
        val host = host()
        // IntimateFriendFragment opens it with the other user's id, avatar and name.
        InviteIntimacyActivity.start(host, android.os.Bundle().apply {
            putString("user_id", "42")
            putString("user_name", "Lin")
        })
        val invite = opened(host, InviteIntimacyActivity::class.java)

        waitFor { invite.binding?.tvRemain?.text?.toString() == "余2" }
        assertEquals("Lin", invite.binding?.tvUserName?.text?.toString())
        assertEquals("Friend Card", invite.binding?.tvGoodsTitle?.text?.toString())
        assertEquals("余2", invite.binding?.tvRemain?.text?.toString())
        assertTrue(sent("/japi/yoo/section/goods").first().query.orEmpty().contains("key=friendship_gift_goods"))
    }

    @Test
    fun payingForMembershipByWechatEndsUnpaidWithoutTheClient() {
        val host = host()
        MyBillActivity.start(host, 0)
        val screen = opened(host, MyBillActivity::class.java)
        // The member page's H5 hands its order to the native pay helper (WebViewPopupV2).
        NativePayHelper.instance.startPay(screen, """{"goods_code":"vip_month","goods_num":"1","pay_method":"2"}""")
        shadowOf(Looper.getMainLooper()).idle()

        val toast = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
        assertEquals("未发现\"微信客户端\"，请安装后重试", toast)
        assertTrue(sent("/japi/yoo/goods/order/create").isEmpty())
    }

    @Test
    fun outfitScreenListsTheFramesAndWearsOne() {
        val host = host()
        // MyFragment's outfit row: MineOutfitSettingActivity.start(activity).
        MineOutfitSettingActivity.start(host)
        val outfit = opened(host, MineOutfitSettingActivity::class.java)
        val frames = outfit.supportFragmentManager.fragments.filterIsInstance<AvatarSettingFragment>().first()

        waitFor { rows(frames.requireView(), R.id.avatar_border_name).size == 2 }
        assertEquals(listOf("默认", "Star Ring"), rows(frames.requireView(), R.id.avatar_border_name))

        frames.binding!!.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Star Ring", frames.binding!!.tvName.text.toString())
        // The button drops taps within 500 ms of the clock's start; a device has been up longer.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        frames.binding!!.bottomLayout.actionButtonLayout.performClick()
        waitFor { sent("/japi/yoo/avatar/frame/use").isNotEmpty() }
        val body = sent("/japi/yoo/avatar/frame/use").first().body.orEmpty()
        assertTrue(body, body.contains("id=5") && body.contains("ordinal=0"))
    }
}
