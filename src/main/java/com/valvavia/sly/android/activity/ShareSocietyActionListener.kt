/*
 * Implements the two share actions for a game or room card. sendCard turns the card JSON into a
 * CardGiveBean and opens the follow picker. showConfirmPopup asks before posting to the user's
 * society group through ShareSocietyClickListener.
 */
package com.valvavia.sly.android.activity

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.dialog.ShareSocietyConfirmPopup
import listeners.MessageShareListener

/**
 * 分享"游戏"或"房间"：发送卡片，或弹出分享到公会群的确认弹窗
 */
class ShareSocietyActionListener(private val cardJson: JsonObject, private val mBaseActivity: BaseActivity,
                                 private val mGameId: Long, private val mType: Int,
                                 private val mMySociety: MySocietyBean?) : MessageShareListener {
    override fun sendCard() {
        val cardGiveBean = CardGiveBean()
        cardGiveBean.url = cardJson["links"].asString
        cardGiveBean.title = cardJson["chatTitle"].asString
        cardGiveBean.image = cardJson["gameLogo"].asString
        cardGiveBean.description = cardJson["chatDescription"].asString
        // 仅数组或基本类型可取整数值，取不到时默认为1
        val associatedType = cardJson["associatedType"]
        var type: Int? = null
        // Examples: 3 or "3" gives 3, and a one-element array [2] gives 2. "abc" throws and falls
        // back to 1, and a missing key or a JSON object also gives 1.
        if (associatedType is JsonArray || associatedType is JsonPrimitive) {
            try {
                type = associatedType.asInt
            } catch (e: Exception) {
            }
        }
        cardGiveBean.associatedType = type ?: 1

        // mType is passed along unchanged. The same value picks the 游戏 or 房间 label in
        // showConfirmPopup.
        mBaseActivity.showChooseFollowPopup(mGameId, cardGiveBean, mType)
    }

    override fun showConfirmPopup() {
        var popup: ShareSocietyConfirmPopup? = null
        // The popup is built only when the society info, its society and the society name are all
        // non-null. Otherwise popup stays null and nothing is shown.
        mMySociety?.run {
            societyInfoResult?.run {
                society?.run {
                    this.name?.run {
                        // mType 0 labels the share 游戏; any other value labels it 房间.
                        val type = if (mType == 0) "游戏" else "房间"
                        popup = ShareSocietyConfirmPopup(mBaseActivity, type, this)
                    }
                }
            }
        }

        popup?.run {
            // The primary ShareSocietyClickListener constructor is used here, so confirming sends
            // a game card built from the same cardJson.
            setOnMyClickListener(ShareSocietyClickListener(mBaseActivity, cardJson, mMySociety, mGameId))
            showPopup()
        }
    }
}
