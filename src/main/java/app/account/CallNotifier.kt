/*
 * Raises and clears alerts for incoming call invites. showIncomingCall builds a CallActivity
 * intent from the invite. From Android 10 it posts a full-screen call notification backed by
 * CallService; on older versions it starts the activity directly. ringIfIdle and stopRinging share
 * the ringtone, the isRinging flag and inCallMode, which records whether another call was already
 * active so the audio mode is left alone. cancelIncomingCall and showMissedCall remove the
 * incoming notification, and the missed-call path posts a history notification and refreshes
 * widgets.
 */
package app.account

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.network.AppLog
import app.network.AppUi
import app.network.ColorHelper
import app.res2.R
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import jp.brinefen.app.CallActivity
import jp.brinefen.app.CallService
import jp.brinefen.app.HistoryWidget
import jp.brinefen.app.MainActivity

/**
 * Normally used through getInstance, so the Context passed on the first call is the one every
 * later call uses.
 */
class CallNotifier(context: Context) {
    private var context: Context
    /**
     * Set to true only after a successful play() in startRinging, and cleared by stopRinging or
     * when ringIfIdle restarts the sound.
     */
    var isRinging = false
        private set
    private var ringtone: Ringtone? = null
    /**
     * Set by startRinging from CallManager.hasActiveCall(). When it is true, ringIfIdle does not
     * switch to MODE_RINGTONE and stopRinging does not restore the audio mode, so the ongoing
     * call's audio is left untouched.
     */
    private var inCallMode = false

    /**
     * 着信通知を表示する
     *
     * @param callInvite 着信情報
     * @param notificationId 着信通知のID
     */
    fun showIncomingCall(callInvite: CallInvite, notificationId: Int) {
        AppLog.log("callInvite.callSid:[${callInvite.callSid}], notificationId:[${notificationId}]")

        // ログアウト処理実行中はException対策のため
        var accountManager = AccountManager.getInstance(context)
        // Returns without any notification or activity while a logout is running and the token is
        // already empty.
        if (accountManager.isLogoutAction() && accountManager.token.length == 0) {
            return
        }

        val intent = buildCallIntent(callInvite, notificationId, CallActivity.CallAction.Incoming.code)
        // From Android 10 (Q), CallActivity is opened through the notification's full-screen
        // intent instead of a direct startActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showIncomingNotification(callInvite, notificationId, intent)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * 着信通知をキャンセルする
     *
     * @param callInvite キャンセル着信情報
     * @param notificationId 着信通知のID
     */
    fun cancelIncomingCall(callInvite: CancelledCallInvite, notificationId: Int) {
        AppLog.log("callInvite.callSid:[${callInvite.callSid}]")

        // Sound and vibration stop, and on Q and later CallService stops, before the notification
        // is removed and CallActivity is told to end the call with this SID.
        stopRinging()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
        CallActivity.endCall(callInvite.callSid)

        // ステータス更新
        val main = Handler(Looper.getMainLooper())
        // Runs 3000 ms later on the main thread; if no MainActivity instance exists then, nothing
        // is refreshed.
        main.postDelayed({
            MainActivity.getInstance()?.refreshCurrentScreen()
        }, 3000)
    }

    /**
     * 着信見逃しを通知する
     *
     * @param title 通知のタイトル
     * @param message 通知の内容
     * @param notificationId 着信見逃し通知のID
     * @param incomingNotificationId 削除する着信通知のID
     * @param icon 通知のアイコン
     */
    fun showMissedCall(title: String, message: String, notificationId: Int, incomingNotificationId: Int, icon: String) {
        AppLog.log("notificationId:[${notificationId}], title:[$title], message[$message], icon[$icon]")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 着信通知の削除
        notificationManager.cancel(incomingNotificationId)

        // Android 8.0 以降は NotificationChannel が必要
        val chanelResId = R.string.missed_chanel_id
        // Stays null below Android 8.0 and is passed as-is to NotificationHelper2.showNotification
        // together with the history-screen intent.
        var chanel: NotificationChannel? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chanel = NotificationChannel("chanel_missed_call", context.getString(chanelResId), NotificationManager.IMPORTANCE_DEFAULT)
            chanel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            chanel.enableVibration(false)
            chanel.enableLights(true)
            chanel.lightColor = Color.RED
            chanel.setShowBadge(true)
        }
        // Tapping the missed-call notice opens MainActivity on the history menu item.
        val intent = refreshMainActivity(context)
        NotificationHelper2.get(context).showNotification(title, message, notificationId, icon, notificationManager, intent, chanel)
        HistoryWidget.companion.updateAllWidgets(context)
    }

    /**
     * 着信中に外部からの電話が入っていないかチェックし、鳴らす
     */
    fun ringIfIdle() {
        AppLog.trace()

        // 電話アプリの通話状況をチェックする
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // On Android 12 (S) and later the call-state check runs only if READ_PHONE_STATE is
        // granted; without it ringing goes ahead. CALL_STATE_OFFHOOK means a regular phone call is
        // in progress, so no sound or vibration starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 31
            val checkResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            if (checkResult == PackageManager.PERMISSION_GRANTED && telephonyManager.getCallStateForSubscription() == TelephonyManager.CALL_STATE_OFFHOOK) {
                return
            }
        } else {
            if (telephonyManager.callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                return
            }
        }

        // マナーモードの判定
        var isSilentMode = false
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null) {
            isSilentMode =  audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT
            // inCallMode comes from the previous startRinging; MODE_RINGTONE is set only when no
            // call was active then.
            if (!inCallMode) {
                audioManager.mode = AudioManager.MODE_RINGTONE
            }
        }

        // 既存の呼び出し音が設定されていれば停止する
        if (isRinging) {
            if (ringtone != null && ringtone!!.isPlaying()) {
                ringtone!!.stop()
            }
            isRinging = false
        }

        // 呼び出し音再開
        startRinging()
        // startRinging runs in every ringer mode, but vibration is skipped in silent mode and
        // while CallManager reports an active call.
        if (!isSilentMode) {
            if (!CallManager.getInstance().hasActiveCall()) {
                startVibration()
            }
        }
    }

    /**
     * 着信音、バイブレーションを停止させます
     */
    fun stopRinging() {
        AppLog.trace()
        // Undoes the MODE_RINGTONE set in ringIfIdle, except while another call was active at the
        // last ring.
        if (!inCallMode) {
            CallManager.getInstance(context).restoreAudioMode()
        }

        // 着信音の停止
        if (ringtone != null && ringtone!!.isPlaying()) {
            ringtone!!.stop()
        }
        isRinging = false

        // バイブレーションの停止
        stopVibration()
        // Also stops the foreground CallService started by showIncomingNotification, so every stop
        // path ends that service on Q and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intent = Intent(context, CallService::class.java)
            context.stopService(intent)
        }
    }

    /**
     * Picks the caller name. The custom "caller" parameter is kept unless it is empty or matches
     * the normalized from number; in that case device contacts are searched. Example: from
     * +81312345678 becomes 0312345678, and caller 03-1234-5678 normalizes to the same value, so a
     * contact name is looked up. If none is found, the raw caller parameter is used.
     */
    private fun buildCallIntent(callInvite: CallInvite, notificationId: Int, callAction: Int): Intent {
        // 電話番号のパラメーター化
        val custom = callInvite.customParameters
        var caller = custom["caller"] ?: ""
        var from: String = callInvite.from ?: ""
        from = from.replace("+81", "0")
        val normalizedCaller = caller.replace("+81", "0").replace("-", "")
        if (caller.isEmpty() || from == normalizedCaller) {
            caller = ContactManager.getInstance(context).lookupDeviceContactName(context, from)
            if (caller.isEmpty()) caller = custom["caller"] ?: ""
        }
        AppLog.log("caller:[$caller]")

        // CallActivityを呼び出すための Intent を作成します。
        val intent = Intent(context, CallActivity::class.java)
        intent.setAction("android.intent.action.VIEW")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK is needed to start an activity from a non-activity Context; MULTIPLE_TASK lets
        // each launch open its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        intent.putExtra("callInvite", callInvite)
        intent.putExtra("callNotificationId", notificationId)
        intent.putExtra("callAction", callAction)
        // number carries the unnormalized from value, while name carries the name resolved above.
        intent.putExtra("number", callInvite.from)
        intent.putExtra("name", caller)
        return intent
    }

    /**
     * The request code must differ per action (1 answer, 2 reject). getActivity ignores extras
     * when matching intents, so a shared code would return one PendingIntent whose extras
     * FLAG_UPDATE_CURRENT overwrites.
     */
    private fun createPendingIntent(callInvite: CallInvite, notificationId: Int, requestCode: Int, callAction: Int): PendingIntent {
        // PendingIntentのフラグの準備
        val pendingIntentFlags: Int
        // Android 12 requires every PendingIntent to state its mutability explicitly.
        pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getActivity(context, requestCode, buildCallIntent(callInvite, notificationId, callAction), pendingIntentFlags)
    }


    /**
     * 履歴更新ようのアクティビティを呼び出す
     *
     * @return Intent 表示したいアクティビティ情報を持ったIntent
     */
    private fun refreshMainActivity(context: Context): Intent {
        // CLEAR_TOP reuses an existing MainActivity in the task, and viewId selects the history
        // menu item.
        val intent = Intent(context, MainActivity::class.java)
        intent.setAction("android.intent.action.VIEW")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("viewId", R.id.menu_history)
        return intent
    }


    /**
     * Called only on Q and later. Posts a high-importance call notification with answer and reject
     * buttons and a full-screen intent, then starts CallService in the foreground with the same
     * notification and id.
     */
    @SuppressLint("MissingPermission")
    private fun showIncomingNotification(callInvite: CallInvite, notificationId: Int, intent: Intent) {
        AppLog.log("callInvite.callSid:[${callInvite.callSid}], notificationId:[$notificationId]")
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 過去の非通知チャンネルが存在する場合は削除
        if (nm.getNotificationChannel("chanel_incoming_call") != null) {
            nm.deleteNotificationChannel("chanel_incoming_call")
        }

        // 通知チャンネルの作成
        if (nm.getNotificationChannel("chanel_incoming_call_sound") == null) {
            // Created only once, because Android ignores later sound or importance changes to an
            // existing channel. The sound is turned off because ringIfIdle plays the ringtone
            // itself.
            val channel = NotificationChannel("chanel_incoming_call_sound", context.getString(R.string.incoming_call_chanel_name), NotificationManager.IMPORTANCE_HIGH)
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            channel.enableVibration(false) // RingtoneManagerで鳴動させるのでバイブは不要
            channel.enableLights(true)
            channel.lightColor = Color.GREEN
            channel.setShowBadge(true)
            channel.setSound(null, null) // 着信をカスタマイズするので通知音は鳴らさない
            nm.createNotificationChannel(channel)
        }

        // 通知の画像
        val imgIcon: Icon
        val resources = context.resources
        val bmp = ColorHelper.getDrawable(resources, R.drawable.icon_flat)
        // The cast succeeds only if icon_flat resolves to a BitmapDrawable.
        val bmpDrawable = bmp as BitmapDrawable
        val bitmap = bmpDrawable.bitmap
        imgIcon = Icon.createWithBitmap(bitmap)
        val builder: Notification.Builder
        var from: String
        var number: String
        val name: String
        from = callInvite.from ?: ""
        number = from.replace("+81", "0")
        // Name resolved by buildCallIntent, or empty if absent.
        name = intent.getStringExtra("name") ?: ""

        // 通知用のVIEWの作成
        val displayName = if (name.isEmpty() || callInvite.from == name) number else name
        // Falls back to the normalized number when no name was resolved or the name is the raw
        // from value. The result is lowercased for comparison with the five withheld_alias
        // strings.
        val customName =  displayName.lowercase()
        // Stays -1 when no alias matches, and then the display name is shown unchanged.
        val customNameStringId = if (customName == context.getString(R.string.withheld_alias_1)) R.string.withheld_alias_1 else if (customName == context.getString(R.string.withheld_alias_2)) R.string.withheld_alias_2 else if (customName == context.getString(R.string.withheld_alias_3)) R.string.withheld_alias_3 else if (customName == context.getString(R.string.withheld_alias_4)) R.string.withheld_alias_4 else if (customName == context.getString(R.string.withheld_alias_5)) R.string.withheld_alias_5 else -1

        // 通知ヘッダーの文字列
        // 未知の電話番号用のテキスト
        var headText = if (customNameStringId != -1) context.getString(R.string.withheld_number) else displayName
        // Any alias match replaces the header with the withheld_number text.
        AppLog.log("callInvite.from:[${callInvite.from ?: ""}], number:[$number], name:[$headText]")

        // シンプルな着信音通知の設定
        val customView: RemoteViews? = RemoteViews(context.packageName, R.layout.incoming_call_content)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // ANSWER_PHONE_CALLS パーミッション確認
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            val checkResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            // On Android 9 (P) and later, the answer button is hidden when READ_PHONE_STATE is
            // granted, another call is already in progress, and ANSWER_PHONE_CALLS is not granted.
            if (checkResult == PackageManager.PERMISSION_GRANTED &&
                    telecomManager.isInCall &&
                    context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) !=
                    PackageManager.PERMISSION_GRANTED) {
                customView!!.setViewVisibility(R.id.btn_answer, View.GONE) // 応答ボタンの削除
            }
        }

        // アクションの設定
        customView!!.setOnClickPendingIntent(R.id.btn_answer, createPendingIntent(callInvite, notificationId, 1, CallActivity.CallAction.Answer.code))
        customView.setOnClickPendingIntent(R.id.btn_reject, createPendingIntent(callInvite, notificationId, 2, CallActivity.CallAction.Reject.code))
        customView.setTextViewText(R.id.caller_name, headText)

        // 通知の作成
        val flags: Int
        // The full-screen intent is immutable on S and later, unlike the mutable button intents.
        flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 keeps it apart from the answer (1) and reject (2) PendingIntents, which
        // target the same activity.
        val fullScreenPendingIntent = PendingIntent.getActivity(context, 0, intent, flags)
        builder = Notification.Builder(context, "chanel_incoming_call_sound")
        builder.setCustomContentView(customView)
        builder.setStyle(Notification.DecoratedCustomViewStyle())
        builder.setSmallIcon(imgIcon)
        builder.setLargeIcon(AppUi.loadPushIcon(context))
        builder.setCategory(Notification.CATEGORY_CALL)
        // true marks the full-screen intent as high priority, so CallActivity can open over the
        // lock screen.
        builder.setFullScreenIntent(fullScreenPendingIntent, true)
        builder.setAutoCancel(true)

        val notification = builder.build()
        nm.notify(notificationId, notification)
        val intentService = Intent(context, CallService::class.java)
        intentService.putExtra("notificationId", notificationId)
        // startForegroundService requires CallService to call startForeground soon after it
        // starts; the notification and its id are passed as extras for that call.
        intentService.putExtra("notification", notification)

        // FOREGROUND_SERVICEパーミッションが必要
        context.startForegroundService(intentService)
        AppLog.log("startForeground() notificationId:[$notificationId]")
    }

    private fun startRinging() {
        AppLog.trace()
        // Uses the device default ringtone. If getRingtone returns null, nothing plays and
        // isRinging stays false.
        var alarmSound: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        ringtone = RingtoneManager.getRingtone(context, alarmSound)
        if (ringtone != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // Looping exists only from API 28 (P); below that the ringtone plays once.
            ringtone!!.isLooping = true
        }
        // Updated on every start, so stopRinging decides about restoring the audio mode from the
        // call state at the last ring.
        inCallMode = CallManager.getInstance(context).hasActiveCall()
        if (ringtone != null && !ringtone!!.isPlaying) {
            if (!CallManager.getInstance().hasActiveCall()) {
                ringtone?.play()
                isRinging = true
            }
        }
    }

    private fun startVibration() {
        AppLog.trace()
        // バイブレーションの鳴動
        // バイブレーションのパターン
        val vibratePattern = longArrayOf(0, 500, 500)
        // The pattern is 0 ms delay, 500 ms on, 500 ms off. Repeat index 1 loops from the "on"
        // step until cancel() is called.
        var vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if(!vibrator.hasVibrator()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val hasAmplitudeControl: Boolean = vibrator.hasAmplitudeControl()
            if (hasAmplitudeControl) {
                // Full amplitude 255 applies only to the 500 ms "on" step; the other steps are
                // off.
                val amplitudes = intArrayOf(0, 255, 0)
                vibrator!!.vibrate(VibrationEffect.createWaveform(vibratePattern, amplitudes, 1))
            } else {
                vibrator!!.vibrate(VibrationEffect.createWaveform(vibratePattern, 1))
            }
        } else {
            vibrator!!.vibrate(vibratePattern, 1)
        }
    }

    private fun stopVibration() {
        AppLog.trace()
        var vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if(!vibrator.hasVibrator()) {
            return
        }
        // Stops the repeating waveform from startVibration as well as one-shot vibrations.
        vibrator!!.cancel()
    }

    companion object {
        private var instance: CallNotifier? = null
        /**
         * Creates the single instance lazily. A null context on the first call throws, and later
         * calls ignore the argument.
         */
        fun getInstance(context: Context? = null): CallNotifier {
            if (instance == null) {
                instance = CallNotifier(context!!)
            }
            return instance!!
        }
    }

    init {
        this.context = context
    }
}
