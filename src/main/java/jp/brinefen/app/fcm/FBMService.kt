/*
 * Receives Firebase Cloud Messaging pushes and routes them to call, news or missed-call
 * notifications, and to the Twilio Voice SDK for call invites. onMessageReceived reads the title,
 * the body and the JSON in the subline field. A tel entry starts a call or shows a call
 * notification, a news entry shows news, and any other titled message shows a missed call and
 * stops. Every other message, including those from the tel and news branches, then goes to
 * Voice.handleMessage, whose listener holds a wake lock for an invite and posts or cancels the
 * incoming-call notification. The companion keeps the wake lock and the last notification id
 * across messages.
 */
package jp.brinefen.app.fcm

import android.os.PowerManager
import app.account.AccountManager
import app.account.CallManager
import app.account.ContactManager
import app.account.DeviceInfo
import app.account.CallNotifier as IncomingCallNotifier
import app.account.NotificationHelper2
import app.network.AppLog
import app.notify.CallNotifier
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.twilio.voice.MessageListener
import com.twilio.voice.Voice
import jp.brinefen.app.MainActivity
import org.json.JSONObject

class FBMService : FirebaseMessagingService() {

    /**
     * Companion state outlives each service instance, so a wake lock taken for one message can be
     * released by the next invite or by any caller of releaseWakeLock.
     */
    companion object {
        private var wakeLock: PowerManager.WakeLock? = null
        private var lastNotifyId: Int = -1
        fun releaseWakeLock() {
            AppLog.trace()
            val wl = wakeLock
            // release() throws on a lock that is not held, hence the isHeld check; clearing the
            // field makes a repeated call do nothing.
            if (wl != null && wl.isHeld) {
                wl.release()
            }
            wakeLock = null
        }
    }

    /**
     * Firebase hands over a new push token: it is kept (DeviceInfo, "DevicePushToken") and, once
     * logged in, registered for incoming calls at once.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        DeviceInfo.companion.getInstance().pushToken = token
        AccountManager.getInstance(applicationContext).saveDevicePushToken()
        // Without an account token the push token is only saved; registerForIncoming runs only for
        // a logged-in account, and its result is only logged.
        if (AccountManager.getInstance(applicationContext).token.isNotEmpty()) {
            CallManager.getInstance(applicationContext).registerForIncoming { result, error ->
                AppLog.log("registerForIncoming: ${result.name} ${error.message}")
            }
        }
    }

    /**
     * Called when a message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        AppLog.debug("RemoteMessage:[" + remoteMessage + "]")
        if (remoteMessage.data.isNotEmpty()) {
            val dataMap = remoteMessage.data
            // toInt keeps the low 32 bits of the millisecond clock, so the id may be negative; it
            // differs for messages received in different milliseconds.
            val notifyId = System.currentTimeMillis().toInt()
            // Maps with fewer than two entries skip the title and body handling and go straight to
            // Voice.handleMessage.
            if (dataMap.values.size >= 2) {
                var title = dataMap["title"]
                var body = dataMap["body"]
                if (title != null && body != null) {
                    val sublineData = dataMap["subline"]
                    val sublineJson = if (sublineData != null) {
                        // JSONObject throws JSONException when subline is not valid JSON, and that
                        // exception leaves onMessageReceived.
                        JSONObject(sublineData)
                    } else {
                        null
                    }
                    // アイコンURL
                    var iconUrl = ""
                    if (sublineJson != null) {
                        if (sublineJson.has("icon") == true) {
                            // A non-string icon value leaves the URL empty.
                            iconUrl = (sublineJson.get("icon") as? String) ?: ""
                        }
                    }
                    if (sublineJson != null && sublineJson.has("tel")) {
                        // 着信
                        val telJson = sublineJson.get("tel") as JSONObject
                        var telNumber = (telJson.get("number") as? String) ?: ""
                        var telName = (telJson.get("name") as? String) ?: ""
                        var telExternalCallId = (telJson.get("externalCallId") as? String)?: ""
                        telNumber = ContactManager.normalizeNumber(telNumber)
                        // The lookup uses the normalized number; when it gives back only the
                        // number itself, the name is left empty.
                        if (telName.isEmpty()) {
                            telName = ContactManager.getInstance(this).resolveDisplayName(telNumber, "", false)
                            if (telName == telNumber) {
                                telName = ""
                            }
                        }

                        val mainActivity = MainActivity.getInstance()
                        // If MainActivity has started, the call opens at once; otherwise a
                        // notification is shown that opens the call screen when tapped.
                        if (mainActivity != null && mainActivity.isStarted()) {
                            mainActivity.startCall(telNumber, telName, telExternalCallId)
                        } else {
                            val notifier = CallNotifier.getInstance()
                            notifier.showNotification(
                                applicationContext,
                                title,
                                body,
                                notifyId,
                                telNumber,
                                telName,
                                telExternalCallId,
                                iconUrl)
                        }
                    }
                    else if (sublineJson != null && sublineJson.has("news")) {
                        // ニュース情報
                        val newsJson = sublineJson.get("news") as JSONObject
                        // The news object likewise needs all four keys, and their values go to
                        // showNewsNotification together with the push title and body.
                        val newsTitle = (newsJson.get("title") as? String) ?: ""
                        val newsMessage = (newsJson.get("message") as? String) ?: ""
                        val newsLinkText = (newsJson.get("linkText") as? String) ?: ""
                        val newsLinkUrl = (newsJson.get("linkUrl") as? String) ?: ""
                        val notifier = NotificationHelper2.get(this)
                        notifier.showNewsNotification(
                            title,
                            body,
                            notifyId,
                            iconUrl,
                            newsTitle,
                            newsMessage,
                            newsLinkText,
                            newsLinkUrl)
                    }
                    else {
                        val notificationHelper = IncomingCallNotifier.getInstance(this)
                        // lastNotifyId is passed as the earlier notification's id; the return
                        // skips both updating lastNotifyId and calling Voice.handleMessage.
                        notificationHelper.showMissedCall(title, body, notifyId, lastNotifyId, iconUrl)
                        return
                    }
                }
            }
            val previousNotifyId = lastNotifyId
            // lastNotifyId advances for every message that reaches this point, including tel and
            // news pushes.
            lastNotifyId = notifyId
            val context = this
            // Voice.handleMessage parses Twilio call messages and calls onCallInvite or
            // onCancelledCallInvite; data it does not recognise triggers neither.
            Voice.handleMessage(applicationContext, dataMap, object : MessageListener {

                /**
                 * Called when a call invite is received.
                 * @param callInvite Invite to handle.
                 */
                override fun onCallInvite(callInvite: CallInvite) {
                    AppLog.debug("callInvite.callSid:[" + callInvite.callSid + "], callInvite.from:[" + callInvite.from + "]")
                    // Releasing first keeps at most one lock held when invites arrive back to
                    // back.
                    releaseWakeLock()
                    val pm = getSystemService(POWER_SERVICE) as PowerManager?
                    wakeLock = pm?.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK or
                                PowerManager.ACQUIRE_CAUSES_WAKEUP or
                                PowerManager.ON_AFTER_RELEASE,
                        "myapp:subline_call"
                    )
                    // The timeout is 90 × 60 × 1000 = 5,400,000 ms, or 90 minutes, after which the
                    // system releases the lock if nothing else has.
                    wakeLock?.acquire(90 * 60 * 1000L)
                    val notificationHelper = IncomingCallNotifier.getInstance(context)
                    // The invite uses this message's notifyId, which is the same value now stored
                    // in lastNotifyId for a later cancel message.
                    notificationHelper.showIncomingCall(callInvite, notifyId)
                }

                /**
                 * Called when an invite is cancelled.
                 *
                 * @param cancelledCallInvite The cancelled call invitation.
                 */
                override fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite, callException: CallException?) {
                    AppLog.debug("cancelledCallInvite.callSid:[" + cancelledCallInvite.callSid + "]")
                    val notificationHelper = IncomingCallNotifier.getInstance(context)
                    // This uses the id stored before this message, not the notifyId captured
                    // for this message, so it targets the preceding incoming-call notification.
                    notificationHelper.cancelIncomingCall(cancelledCallInvite, previousNotifyId)
                }

            })
        }
    }
}
