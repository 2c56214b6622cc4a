package jp.brinefen.app.fcm

import app.account.AccountManager
import app.account.DeviceInfo
import app.network.AppLog
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import jp.brinefen.app.CustomApplication

/**
 * Fetches this device's Firebase Cloud Messaging token and keeps it as DeviceInfo.pushToken and in
 * the "DataSave" preferences ("DevicePushToken").
 */
class FBIDService {
    companion object {
        fun requestToken() {
            val context = CustomApplication.getInstance()
            // Without a Firebase configuration there is no messaging service to ask.
            if (FirebaseApp.getApps(context).isEmpty()) {
                AppLog.log("Firebase is not configured")
                return
            }
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    DeviceInfo.companion.getInstance().pushToken = task.result!!
                    AccountManager.getInstance(context).saveDevicePushToken()
                } else {
                    AppLog.log("token: ${task.exception}")
                }
            }
        }
    }
}
