/*
 * Hangs up the app's call when the phone line goes off-hook during an app call. On construction it
 * looks up the telephony and telecom services and registers itself for call-state changes, but
 * only if READ_PHONE_STATE is already granted; without it no events ever arrive. On an off-hook
 * event it checks for a pending invite, and on Android 9 and later it also needs TelecomManager to
 * report a call in progress. The callback must be assigned before any off-hook event reaches the
 * disconnect path.
 */
package app.phone

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.account.CallManager

/**
 * 電話回線の通話開始を検知してアプリ通話を切断する
 *
 */
class CallStateListener(private val activity: FragmentActivity): PhoneStateListener() {

    private var telephonyManager: TelephonyManager?

    private var telecomManager: TelecomManager?

    init
    {
        telephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Registration happens once, here; if permission is granted later, this instance still
            // receives nothing.
            telephonyManager?.listen(this, PhoneStateListener.LISTEN_CALL_STATE)
        }
        telecomManager = activity.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    }

    /**
     * This is read only when disconnecting; if it is still unassigned then, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: () -> Unit

    // 電話回線が通話状態に変わった
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        // Ringing and idle states are ignored; only the transition to off-hook can end the app
        // call.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            val isInCall: Boolean
            // From API 28 both conditions must hold: a pending invite with isInCall false leaves
            // the call alone. Below 28 the pending invite alone decides.
            isInCall = if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
                // isInCall needs READ_PHONE_STATE, so a revoked permission skips the whole check
                // instead of throwing.
                if (ContextCompat.checkSelfPermission(
                        activity.applicationContext,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) return
                val telecomManager = this.telecomManager ?: return
                telecomManager.isInCall && CallManager.getInstance().hasPendingInvite()
            } else {
                CallManager.getInstance().hasPendingInvite()
            }
            if (isInCall) {
                // hangUp: the SDK call is disconnected by its sid, and the call screen is told
                // through callback.
                CallManager.getInstance().disconnect(CallManager.getInstance().getCall()?.sid, callback)
            }
        }
    }

}
