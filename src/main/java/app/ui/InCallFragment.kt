/*
 * Shows the in-call screen for one call and drives its timer, audio toggles, proximity wake lock
 * and foreground notification service. newInstance packs the number, name and direction into
 * arguments. onCreateView binds the views, and onViewStateRestored reads the arguments, wires the
 * buttons and fills in the caller text. startCall depends on the incoming flag and name read
 * there, so it gives correct output only after that step. endCall is the single teardown path: it
 * stops the timer chain, releases the wake lock, runs the caller's callback, stops the service and
 * finishes the task.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.account.CallManager
import app.account.ContactManager
import app.network.AppLog
import app.network.AppUi
import app.network.ColorHelper
import app.res2.DrawableRes
import app.res2.IdResources
import app.res2.LayoutResources
import app.res2.StringResources
import jp.brinefen.app.CallActivity
import jp.brinefen.app.TalkingService

/**
 * 通話中画面
 */
class InCallFragment : Fragment() {
    companion object Factory {
        /**
         * フラグメント生成
         *
         * @param callNumber    通話相手の電話番号
         * @param callName      通話相手の名前
         * @param inComing      true=着信通話
         */
        fun newInstance(callNumber: String, callName: String, inComing: Boolean) = InCallFragment().apply {
            // These keys must match the ones read back in onViewStateRestored; a mismatch silently
            // falls back to empty strings or false.
            val args = Bundle()
            args.putString("callNumber", callNumber)
            args.putString("callName", callName)
            args.putBoolean("inComing", inComing)
            arguments = args
        }
    }

    // 通話相手の名前
    private lateinit var nameView: TextView

    // 通話相手の電話番号
    private lateinit var numberView: TextView

    // ロゴ
    private lateinit var logoView: ImageView

    // 無音アイコン
    private lateinit var silentButton: ImageView

    // キーパッドアイコン
    private lateinit var keypadButton: ImageView

    // スピーカーアイコン
    private lateinit var speakerButton: ImageView

    // 通話終了アイコン
    private lateinit var hangupButton: ImageView

    // タイマー
    private lateinit var timerView: TextView

    // 通話終了時のコールバック
    lateinit var endCallback: () -> Unit

    // 着信通話か
    private var incoming = false

    // 近接センサーによる画面オフ
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Opens the keypad screen in the fragment container and gives it a teardown callback. That
     * callback marks the call terminated, disconnects by sid and passes this fragment's
     * endCallback to endCall, so endCallback must be set before the keypad triggers it.
     */
    private fun confirmHangup() {
        val dialer = KeypadFragment.companion.newInstance()
        dialer.endCallback = {
            CallManager.getInstance().callTerminated = true
            CallManager.getInstance().disconnect(CallManager.getInstance().getCall()?.sid)
            endCall(endCallback)
        }
        val fm = requireActivity().supportFragmentManager
        AppUi.showFragment(fm, dialer, true, IdResources.fragment_container)
    }

    /**
     * 機能アイコンとイベントハンドラを関連付け
     */
    private fun setupButtons() {
        // キーパッドアイコン
        keypadButton.setOnClickListener {
            confirmHangup()
        }

        // 無音アイコン
        silentButton.setOnClickListener {
            toggleMute()
        }

        // スピーカーアイコン
        speakerButton.setOnClickListener {
            toggleSpeaker()
        }

        // 受話器アイコン
        AppUi.bindTouchClick(hangupButton) {
            // Unlike the keypad path, this passes an empty lambda, so endCallback is not run when
            // hanging up from here.
            CallManager.getInstance().callTerminated = true
            CallManager.getInstance().disconnect(CallManager.getInstance().getCall()?.sid)
            endCall {}
        }

        // 無音切り替え状態をオフにする
        muted = false

        // スピーカー切り替え状態をオフにする
        speakerOn = false
    }

    /**
     * Chooses which of name and number to show. Example: number "+81312345678" with name equal to
     * it and no contact match leaves the name "+81312345678" and the number "0312345678", which
     * differ, so the number stays visible.
     */
    private fun updateCallerInfo() {
        if (!incoming) {
            // 発信の場合はタイマーに呼び出し中マークを表示
            timerView.text = "${getString(StringResources.ringing_mark)} 00:00:00"
        }

        // 通話相手の名前と電話番号
        val numberString1 = callNumber.replace("+81", "0")
        // Replace swaps every "+81" in the string, not only a leading one.
        var nameString = callName
        // 電話帳の連絡先?
        if (callNumber == nameString) {
            val name2 = ContactManager.getInstance().resolveDisplayName(ContactManager.normalizeNumber(callNumber), "", false)
            if (0 < name2.length) {
                nameString = name2
            }
        }
        var numberString3 = numberString1
        if (numberString1 == nameString.replace("-", "")) {
            // 電話番号と名前が同じなら番号は表示しない
            numberString3 = ""
        }
        // indexOf gives -1 when absent and 0 when the name starts with the number, so both show
        // the name; only a match at index 1 or later blanks it.
        if (0 == nameString.length || 1 > nameString.indexOf(callNumber)) {
            nameView.text = nameString
        } else {
            // 名前の途中に電話番号が含まれる場合は名前を表示しない
            nameView.text = ""
        }
        numberView.text = numberString3
        // The name stays visible only when it is non-empty and differs both from the shown number
        // and from that number's normalized form; every other case hides it.
        if (0 < nameView.text.length) {
            if ((numberView.text != nameView.text)) {
                val nameString2 = AppLog.normalizeNumber(numberView.text.toString())
                if (nameString2 != nameView.text) {
                    return
                }
            }
        }
        nameView.visibility = View.INVISIBLE
    }

    // 通話経過時間（秒）
    private var tickCount: Int = 0

    // 呼び出し中か通話の経過時間かのマーク
    private var statusText: String = ""

    // 1秒ごとにタイマー表示を更新
    private fun tickTimer()
    {
        // Checking the flag here is what ends the self-rescheduling chain after endCall.
        if (callEnded) {
            return
        }
        // Post-increment means the first displayed value is formatted from 0, and each later tick
        // adds one second.
        val timeStr = AppLog.formatDuration(tickCount++)
        if (::timerView.isInitialized) {
            timerView.text = "$statusText $timeStr"
        }
        // Each tick posts the next one 1000 ms later on the main looper, so the display advances
        // about once per second until callEnded is set.
        Handler(Looper.getMainLooper()).postDelayed(
            { tickTimer() },
            1000
        )
    }

    // 通話相手の電話番号
    private var callNumber: String = ""

    // 通話相手の名前
    private var callName: String = ""

    // タイマーを開始して通話中の通知を出す
    fun startCall() {
        // Incoming calls get the incoming label; outgoing calls keep the ringing mark shown beside
        // the time.
        statusText = if (incoming) {
            context?.getString(StringResources.incoming_call_intent) ?: ""
        } else {
            context?.getString(StringResources.ringing_mark) ?: ""
        }
        tickCount = 0
        Handler(Looper.getMainLooper()).postDelayed(
            { tickTimer() },
            1000
        )

        // From Android 8 the notification service must run in the foreground; a detached fragment
        // skips starting it.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            if (context == null) return
            val intent = Intent(context, TalkingService::class.java)
            intent.putExtra("notificationId", 1)
            intent.putExtra("callInvite", CallManager.getInstance().getCallInvite())
            intent.putExtra("callName", callName)
            requireActivity().startForegroundService(intent)
        }
    }

    // 無音切り替え状態
    private var muted = false

    // スピーカー切り替え状態
    private var speakerOn = false

    // 無音を切り替え
    private fun toggleMute() {
        // マイクの無音切り替え
        val audioMgr = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The icon and the microphone state are switched together so the button always reflects
        // the current mute state.
        if (muted) {
            muted = false
            // マイクオン
            audioMgr.setMicrophoneMute(false)
            silentButton.setImageResource(DrawableRes.ic_mic_on)
        } else {
            muted = true
            // マイクオフ
            silentButton.setImageResource(DrawableRes.ic_mic_off)
            audioMgr.setMicrophoneMute(true)

        }
    }

    // スピーカーを切り替え
    private fun toggleSpeaker() {
        val audioMgr = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The audio mode is forced to in-call before each speaker change, so routing switches
        // within call audio.
        audioMgr.setMode(AudioManager.MODE_IN_CALL)
        if (speakerOn) {
            speakerOn = false
            // スピーカーオフ
            audioMgr.setSpeakerphoneOn(false)
            speakerButton.setImageResource(DrawableRes.ic_speaker_off)
        } else {
            speakerOn = true
            // スピーカーオン
            audioMgr.setSpeakerphoneOn(true)
            speakerButton.setImageResource(DrawableRes.ic_speaker_on)
        }
    }

    /**
     * Views are bound by now, so button wiring and caller text can run; a missing arguments bundle
     * leaves the empty defaults.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (null != arguments) {
            val args = requireArguments()
            callNumber = args.getString("callNumber") ?: ""
            callName = args.getString("callName") ?: ""
            incoming = args.getBoolean("inComing")
        }

        if (AppUi.isDarkMode(requireContext())) {
            // ダークモード用のロゴに差し替え
            logoView.setBackground(ColorHelper.getDrawable(resources, DrawableRes.logo_dark, requireContext().theme))
        }

        setupButtons()
        updateCallerInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(LayoutResources.fragment_in_call, container, false)
        nameView = view.findViewById(IdResources.in_call_name)
        numberView = view.findViewById(IdResources.in_call_number)
        timerView = view.findViewById(IdResources.in_call_time)
        logoView = view.findViewById(IdResources.in_call_logo)
        silentButton = view.findViewById(IdResources.in_call_silent)
        keypadButton = view.findViewById(IdResources.in_call_keypad)
        speakerButton = view.findViewById(IdResources.in_call_speaker)
        hangupButton = view.findViewById(IdResources.in_call_hangup)
        return view
    }

    override fun onResume() {
        super.onResume()
        val powerManager = requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager
        // The proximity lock is created once per fragment and reused; the isHeld check keeps
        // repeated resumes from acquiring it twice.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "VoiceAppTalking")
        }
        wakeLock?.apply {
            if (!isHeld) {
                acquire()
            }
        }
    }

    // 通話終了済みか
    private var callEnded: Boolean = false

    /**
     * Setting callEnded first stops the timer at its next tick even if the rest of teardown
     * returns early.
     */
    fun endCall(callback: () -> Unit) {
        callEnded = true
        wakeLock?.apply {
            if (isHeld) {
                wakeLock?.apply {
                    release()
                }
            }
        }
        // The callback runs before the service stops and before the activity finishes.
        callback.invoke()
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            // A detached fragment returns here, so the service, activity list and task are left
            // untouched.
            if (context == null) return
            val intent = Intent(context, TalkingService::class.java)
            requireActivity().stopService(intent)
        }
        // The host must be a CallActivity; any other host makes this cast throw.
        CallActivity.removeActivity(requireActivity() as CallActivity)
        requireActivity().finishAndRemoveTask()
    }
}
