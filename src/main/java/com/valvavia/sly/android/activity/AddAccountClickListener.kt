/*
 * Handles the confirm button of the add-account popup. It checks that a name and a password were
 * typed, then builds a MyAccountDBInfo for the current game. It stores the record only if no saved
 * account has the same game id and name. The game id, name and icon come from the room bean when
 * the activity is a BaseRoomActivity, and from the game detail otherwise. The password is
 * RSA-encrypted with the public key held in AppUtil.accountPublic; when that key is absent,
 * nothing is saved on this click and a new key is requested instead.
 */
package com.valvavia.sly.android.activity

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.EncodeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.db.AccountDBManager
import com.valvavia.sly.android.db.MyAccountDBInfo
import com.valvavia.sly.android.dialog.AddAccountPopup
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import listeners.ViewClickListener

internal class AddAccountClickListener(
    private val popup: AddAccountPopup,
    private val activity: BaseStartGameActivity
) : ViewClickListener() {

    override fun onViewClick(view: View?) {
        if (view?.id == R.id.ok_tv) {
            if (TextUtils.isEmpty(popup.getAccountName())) {
                ToastUtils.showWarning("请输入账号")
                return
            }
            if (TextUtils.isEmpty(popup.getAccountPassword())) {
                ToastUtils.showWarning("请输入密码")
                return
            }
            val cGame = MyAccountDBInfo()
            if (activity is BaseRoomActivity) {
                // A missing room, game or id falls back to id 0, so both the duplicate check and
                // the stored row then use game id 0.
                cGame.gameId = activity.getGameRoomBean()?.game?.id ?: 0
                cGame.gameName = activity.getGameRoomBean()?.game?.name
                cGame.iconUrl = activity.getGameRoomBean()?.game?.logo
            } else {
                cGame.gameId = activity.getGameDetail()?.id?.toLong() ?: 0L
                cGame.gameName = activity.getGameDetail()?.name
                cGame.iconUrl = activity.getGameDetail()?.logo
            }
            cGame.type = 1
            cGame.accountName = popup.getAccountName()
            val selectAccount = AccountDBManager.getInstance()?.queryAccount(cGame.gameId, cGame.accountName)
            if (selectAccount == null) {
                val accountPublic = AppUtil.accountPublic
                if (accountPublic != null) {
                    // The stored key is Base64 text, so it is decoded to raw bytes first. It is
                    // then used with a 512-bit key size and PKCS#1 padding, and the Base64 result
                    // is stored as a UTF-8 string together with the key version and the plain
                    // password length.
                    val publicKey = EncodeUtils.base64Decode(accountPublic.publicKey)
                    val rsaBytes = EncryptUtils.encryptRSA2Base64(
                        popup.getAccountPassword().toByteArray(charset("UTF-8")),
                        publicKey,
                        512,
                        "RSA/None/PKCS1Padding"
                    )
                    cGame.accountPassword = String(rsaBytes, charset("UTF-8"))
                    cGame.rsaVersion = accountPublic.version
                    cGame.passwordLength = popup.getAccountPassword().length
                }
                // In this code the password is set only when a public key was available, so this
                // check also decides between saving and requesting the key.
                if (!TextUtils.isEmpty(cGame.accountPassword)) {
                    AccountDBManager.getInstance()?.insertAccount(cGame)
                    val videoPlayer = activity.getSlyVideoPlayer()
                    // The newly saved account is handed straight to the player to start the game
                    // with it.
                    videoPlayer?.startGameWithAccount(cGame)
                } else {
                    ApiRequests.requestAccountPublic(activity)
                }
            } else {
                ToastUtils.showWarning("该账号已添加，无需重复添加")
            }
        }
    }
}
