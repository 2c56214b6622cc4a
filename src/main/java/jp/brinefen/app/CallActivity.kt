/*
 * Hosts the screen for one voice call and picks its behavior from the integer "callAction" extra:
 * place an outgoing call, show the ringing screen for an invite, answer, or reject/cancel. Every
 * created instance adds itself to a shared companion list, so the static methods can find an
 * activity by call SID and drive its fragments from outside. Answering and placing a call both end
 * in showOngoingCall. It swaps in the in-call fragment and registers a status callback with
 * CallManager that updates answered and callSid as the connection changes.
 */
package jp.brinefen.app

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.account.CallHistoryManager
import app.account.CallManager
import app.account.CallNotifier
import app.account.ConnectionState
import app.account.PermissionHelper
import app.network.AppLog
import app.network.AppUi
import app.network.ErrorMessage
import app.network.SublineApi
import app.phone.CallStateListener
import app.res2.R
import app.ui.IncomingCallFragment
import app.ui.InCallFragment
import com.twilio.voice.CallInvite
import jp.brinefen.app.fcm.FBMService

class CallActivity : FragmentActivity() {

    /**
     * onCreate compares these codes with the "callAction" extra. A missing extra reads as 0, which
     * matches no branch, so onCreate then only prepares audio and registers the instance.
     */
    enum class CallAction(val code: Int) {
        OutGoing(1),
        Incoming(2),
        Answer(3),
        Reject(4),
        Cancel(5)
    }

    companion object {

        // 通話切断用にActivityを保持
        private val activeActivities = ArrayList<CallActivity>()

        /**
         * Acts on the first activity whose callSid matches and does nothing if none matches. It
         * closes whichever fragment is present, finishes the task and drops the activity from the
         * list. An outgoing call keeps callSid as "" until it connects, so passing "" matches such
         * an activity.
         */
        fun endCall(callSid: String) {
            AppLog.trace()
            val callAct = activeActivities.filter { it.callSid == callSid }
            if (callAct.isNotEmpty()) {
                callAct[0].incomingFragment?.finishCall()
                callAct[0].callFragment?.endCall {}
                callAct[0].finishAndRemoveTask()
                activeActivities.remove(callAct[0])
            }
        }

        /**
         * Moves an existing activity to the in-call screen; answered and pendingAnswer are set
         * first, and showOngoingCall then resets connected to false.
         */
        fun connectCall(callSid: String, isIncoming: Boolean) {
            val callAct = activeActivities.filter { it.callSid == callSid }
            if (callAct.isEmpty()) {
                return
            }
            callAct[0].answered = true
            callAct[0].pendingAnswer = true
            callAct[0].showOngoingCall(callAct[0].number, callAct[0].callName, isIncoming)
        }

        /**
         * Reports true once any registered activity has had its in-call fragment's endCallback
         * run, since that callback is the only place connected becomes true.
         */
        fun hasConnectedCall():Boolean {
            return activeActivities.any { it.connected }
        }

        fun removeActivity(callActivity: CallActivity) {
            activeActivities.remove(callActivity)
        }

    }

    /**
     * answered is set by connectCall and the Answer branch, then updated by the status callback;
     * connected is cleared each time showOngoingCall builds a fragment.
     */
    var answered = false
    var pendingAnswer = false
    var connected = false

    private var callInvite: CallInvite? = null
    private var permissionController: CallStateListener? = null
    var incomingFragment: IncomingCallFragment? = null
        private set
    var callFragment: InCallFragment? = null
        private set
    /**
     * Incoming calls take this from the invite; outgoing calls leave it "" until the first
     * Connected status fills it in.
     */
    private var callSid = ""
    private var number = ""
    private var callName = ""
    private var externalCallId = ""

    override fun onBackPressed () {
        // 通話中は戻る禁止
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        AppLog.trace()
        setContentView(R.layout.activity_call)
        // Runs before any branch, so audio is prepared for every action, reject and cancel
        // included.
        CallManager.getInstance(this).prepareAudio(this)

        // When the listener's callback fires, the in-call fragment's call is ended; nothing
        // happens if no call screen has been shown yet.
        permissionController = CallStateListener(this)
        permissionController?.callback = {
            callFragment?.endCall {}
        }
        // Registered before the extras are read, so the duplicate check in the Incoming branch
        // counts this instance too.
        activeActivities.add(this)

        val intent = intent
        callInvite = intent.getParcelableExtra<CallInvite>("callInvite")
        callSid =  callInvite?.callSid ?: ""
        number = intent.getStringExtra("number") ?: ""
        callName = intent.getStringExtra("name") ?: ""
        externalCallId = intent.getStringExtra("externalCallId") ?: ""
        val notificationId = intent.getIntExtra("callNotificationId", 0)
        val callAction = intent.getIntExtra("callAction", 0)

        // 発信
        if (callAction == CallAction.OutGoing.code) {
            AppLog.debug(CallAction.OutGoing.name)
            startOutgoingCall(number, callName, externalCallId)
            // The id goes to placeCall once and is then cleared from the field.
            externalCallId = ""
        }
        // 着信
        else if (callAction == CallAction.Incoming.code) {
            AppLog.debug(CallAction.Incoming.name)
            val callAct = activeActivities.filter { it.callSid == callSid }
            // With two entries for the same SID, index 1 is this instance, because it was just
            // appended; the newer duplicate is finished and the earlier screen stays.
            if (callAct.size >= 2) {
                AppLog.debug("duplicate create CallActivity")
                callAct[1].finishAndRemoveTask()
                activeActivities.remove(callAct[1])
                return
            }

            // From API 27 the activity itself can show over the lock screen and wake the display;
            // older versions need the equivalent window flags.
            if (27 <= Build.VERSION.SDK_INT) {
                setTurnScreenOn(true)
                setShowWhenLocked(true)
            } else {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                )
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            // The invite is force-unwrapped, so an Incoming action without a "callInvite" extra
            // throws here.
            incomingFragment = IncomingCallFragment.newInstance(number, callName, callInvite!!)
            incomingFragment?.setOnDismiss {
                FBMService.releaseWakeLock()
                cancelNotification(notificationId)
            }
            AppUi.showFragment(supportFragmentManager, incomingFragment!!, true, R.id.container, null, AppUi.AnimationType.None, false)

        }
        // (着信後)応答
        else if (callAction == CallAction.Answer.code) {
            AppLog.debug(CallAction.Answer.name)
            CallNotifier.getInstance(this).stopRinging()
            cancelNotification(notificationId)

            // An already active call is flagged as terminated and disconnected before the new
            // invite is accepted.
            if (CallManager.getInstance().hasActiveCall()) {
                CallManager.getInstance().callTerminated = true
                CallManager.getInstance()
                    .disconnect(CallManager.getInstance().getCall()?.sid)
            }

            // The callback accepts the invite once the microphone permission is held; request code
            // 1 must match the one passed to handleGrantResult in onRequestPermissionsResult.
            PermissionHelper.getInstance(this).ensurePermission(
                Manifest.permission.RECORD_AUDIO,
                1
            ) {
                CallManager.getInstance()
                    .handleIncomingInvite(this@CallActivity, callInvite!!)
            }

            // The in-call screen is shown right away, without waiting for the permission result.
            answered = true
            pendingAnswer = true
            FBMService.releaseWakeLock()
            showOngoingCall(number, callName, true)
        }
        // 着信後|発信中の応答前に、キャンセル or 拒否
        else if (callAction == CallAction.Reject.code || callAction == CallAction.Cancel.code) {
            AppLog.debug("${CallAction.Reject.name} or ${CallAction.Cancel.name}")
            CallNotifier.getInstance(this).stopRinging()
            cancelNotification(notificationId)

            FBMService.releaseWakeLock()
            // Only the user's reject declines the invite; a cancel means the caller has hung up.
            if (callAction == CallAction.Reject.code) callInvite?.reject(this)
            incomingFragment?.finishCall()
            removeActivity(this)
            finishAndRemoveTask()
        }
    }

    override fun onDestroy() {

        // Runs whenever the activity is destroyed, whatever action it was started with.
        CallManager.getInstance().muteVolumeStream(this)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.getInstance(this).handleGrantResult(requestCode, permissions, grantResults, 1)
        {
            CallManager.getInstance().handleIncomingInvite(this@CallActivity, callInvite!!)
        }
    }

    /**
     * 0 is the default when the extra is absent and is treated as having no notification to
     * cancel.
     */
    private fun cancelNotification(notificationId: Int) {

        AppLog.trace()
        if (notificationId != 0) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }
    }

    private fun startOutgoingCall(phone: String, displayName: String, callId: String) {

        // Turns a percent-encoded plus back into "+" for the number on screen, e.g. "%2B123"
        // becomes "+123"; placeCall still receives the raw phone string.
        val number = Regex("%2B").replace(phone, "+")
        // Without microphone permission no call is placed, and the dialog's button finishes the
        // task.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            val message = getString(R.string.unauthorized_mic)
            AppUi.showAlertDialog(
                this,
                ErrorMessage(message),
                true,
                DialogInterface.OnClickListener { _, _ -> finishAndRemoveTask() }
            )
            return
        }

        // SUCCESS leaves the screen as is; CANCEL ends the in-call screen silently; any other code
        // ends it and also shows errMsg.
        CallManager.getInstance().placeCall(phone, callId)
        { resultCode, errMsg ->
            when (resultCode) {
                SublineApi.ResultCode.SUCCESS -> {}
                SublineApi.ResultCode.CANCEL -> callFragment?.endCall { }
                else -> {
                    callFragment?.endCall { }
                    AppUi.showMessage(this, errMsg)
                }
            }
        }

        // The call screen is shown right after placeCall is invoked, not after its result arrives.
        showOngoingCall(number, displayName, false)
    }

    fun showOngoingCall(number: String, name: String, isIncoming: Boolean) {
        connected = false
        callFragment = InCallFragment.newInstance(number, name, isIncoming)
        // This is the only place connected becomes true.
        callFragment!!.endCallback = {
            connected = true
        }
        AppUi.showFragment(supportFragmentManager, callFragment!!, false, R.id.container, null, AppUi.AnimationType.None, true)

        // Connected marks the call answered, records the SID and starts the fragment's call.
        // DisConnected clears answered and, if call history is initialized, schedules a history
        // refresh. Every other state just clears answered.
        CallManager.getInstance().setCallStatusCallback { sid: String, status: ConnectionState, _: ErrorMessage ->

            AppLog.debug("sid:[$sid], status[${status.name}]")

            when (status) {
                ConnectionState.Connected -> {
                    answered = true
                    // Only outgoing calls need this, since incoming ones got their SID from the
                    // invite; a later Connected event keeps the first SID.
                    if (!isIncoming && callSid.isEmpty()) {
                        callSid = sid
                    }
                    callFragment?.startCall()
                }
                ConnectionState.DisConnected -> {
                    if (CallHistoryManager.isInitialized()) {
                        // The refresh is posted to the main looper and runs 3000 ms later.
                        Handler(Looper.getMainLooper()).postDelayed({
                            MainActivity.refreshHistory()
                        }, 3000)
                    }
                    answered = false
                }
                else -> {
                    answered = false
                }
            }
        }
    }
}
