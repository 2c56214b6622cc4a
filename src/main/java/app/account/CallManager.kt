/*
 * Manages one voice call at a time through the Twilio Voice SDK. placeCall gets an access token
 * from the backend and connects, and handleIncomingInvite accepts an invite. Both pass the same
 * callListener, which sets up and tears down audio. onConnected takes audio focus, switches to
 * communication mode and silences a normal ringer. onDisconnected and onConnectFailure undo this
 * through applyFocus(false), restore savedRingerMode and clear the call. Call state, the saved
 * audio mode and the ringer mode live in one shared instance from getInstance, which must first be
 * created with a context. prepareAudio must run before a call connects, because it creates the
 * AudioSwitch that applyFocus starts and stops.
 */
package app.account

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat
import app.network.AppLog
import app.network.ErrorMessage
import app.network.SublineApi
import app.phone.CustomAudioDevice
import app.res2.R
import com.twilio.audioswitch.AudioSwitch
import com.twilio.voice.AudioDevice
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.ConnectOptions
import com.twilio.voice.DefaultAudioDevice
import com.twilio.voice.OpusCodec
import com.twilio.voice.PcmuCodec
import com.twilio.voice.RegistrationException
import com.twilio.voice.RegistrationListener
import com.twilio.voice.UnregistrationListener
import com.twilio.voice.Voice
import jp.brinefen.app.CallActivity
import jp.brinefen.app.CustomApplication
import jp.brinefen.app.HistoryWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * The context given when the shared instance is created is kept for its whole life and used for
 * resources, assets, permission checks and backend requests.
 */
class CallManager(private var context: Context) {

    companion object {
        private var instance: CallManager? = null
        /**
         * Only the first call needs a context: it builds the instance and fetches both system
         * services from that context. Later calls ignore the argument. A first call without a
         * context fails on the non-null assertion.
         */
        fun getInstance(context: Context? = null): CallManager {
            // シングルトンインスタンスが存在しない場合は新しく作成する
            if (instance == null) {
                instance = CallManager(context!!)
                instance!!.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                instance!!.notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            return instance!!
        }
    }

    /**
     * Set only by getInstance; applyFocus returns early when it is null, but other methods assert
     * it is non-null.
     */
    private var audioManager: AudioManager? = null
    /**
     * Replaced on every focus attempt, including scheduled retries, so applyFocus(false) abandons
     * whichever request was built last.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    private var notificationManager: NotificationManager? = null
    private var callInvite: CallInvite? = null
    /**
     * Assigned in prepareAudio. startBluetooth and stopBluetooth use it, so applyFocus with the
     * Bluetooth preference on throws UninitializedPropertyAccessException if prepareAudio has not
     * run.
     */
    private lateinit var audioSwitch: AudioSwitch
    private var call: Call? = null

    /**
     * Set true by onConnected when the call has a non-null from, set false by placeCall and
     * disconnect, and also settable through setHasCallFrom.
     */
    private var hasCallFrom: Boolean = false // リモートからきているかどうか
    /**
     * When false at an error-free disconnect on API 24+, the disconnect tone plays before
     * teardown; setting it true skips the tone. Every connect, disconnect and failure callback
     * resets it to false.
     */
    var callTerminated = false
    /**
     * Only one of this field and defaultAudioDevice is set by configureAudioDevice. prepareAudio
     * configures a device only while both are null, so it happens once per instance.
     */
    private var audioDevice: AudioDevice? = null
    private var defaultAudioDevice: DefaultAudioDevice? = null
    private var callStatusCallback: ((String, ConnectionState, ErrorMessage) -> Unit)? = null
    /**
     * -2 means no mode is saved. saveAudioMode records only when it sees -2 and restoreAudioMode
     * resets it to -2, so repeated focus requests keep the first mode seen.
     */
    private var previousAudioMode = -2
    /**
     * Empty until registerForIncoming succeeds. It is the token later passed to Voice.unregister,
     * and a successful backend DELETE in unregisterDevice replaces it.
     */
    private var registrationToken: String = ""
    /**
     * Sent as the connect parameters. Entries persist between calls and are overwritten key by
     * key; getCallParams returns this same map.
     */
    private val callParams = hashMapOf<String, String>()
    /**
     * -1 means nothing is saved. onConnected stores the mode before silencing, and the disconnect
     * and failure handlers restore it and reset the field to -1.
     */
    private var savedRingerMode: Int = -1

    /*
     * Listener for the state of calls placed or accepted by this manager
     */
    private val callListener: Call.Listener = createCallListener()

    /*
     * Audio focus changes reported by AudioSwitch are not handled
     */
    private fun ignoreAudioEvent(focusChange: Int) {
    }

    /**
     * The "_audioDeviceModeKey" preference, default 1, chooses the device. A value of 1 installs
     * DefaultAudioDevice with the hardware echo canceler and noise suppressor turned off. Any
     * other value installs CustomAudioDevice. Voice.setAudioDevice registers the device globally,
     * so it applies to every later call.
     */
    private fun configureAudioDevice(applicationContext: Context) {
        val hoge = CustomApplication.getInstance().getSharedPreferences("DataSave", Context.MODE_PRIVATE).getInt("_audioDeviceModeKey", 1)
        if (hoge == 1) {
            defaultAudioDevice = DefaultAudioDevice()
            defaultAudioDevice!!.setUseHardwareAcousticEchoCanceler(false)
            defaultAudioDevice!!.setUseHardwareNoiseSuppressor(false)
            Voice.setAudioDevice(defaultAudioDevice!!)
            return
        } else {
            audioDevice = CustomAudioDevice(applicationContext)
            Voice.setAudioDevice(audioDevice!!)
        }
    }

    /**
     * Requests transient focus for voice-communication speech and accepts delayed gain. A FAILED
     * result with retryCount of at least 1 schedules another attempt on the main looper after 300
     * ms, with the count reduced by one. Example: applyFocus passes 5, which allows up to six
     * attempts across 1500 ms of delays. A delayed-grant result is not FAILED, so it is never
     * retried.
     */
    private fun requestFocusWithRetry(retryCount: Int) {
        val playback = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(playback)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener { focusChange -> onAudioFocusChange(focusChange) }
            .build()
        val focusRequest =
            audioManager!!.requestAudioFocus(audioFocusRequest!!)
        if (focusRequest == AudioManager.AUDIOFOCUS_REQUEST_FAILED && 1 <= retryCount) {
            // FocusAcquisitionに失敗している場合、しばらくしてリトライする
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ retryFocusRequest(retryCount) }, 300)
        }
    }

    /**
     * Any focus change, gain or loss alike, unmutes the microphone and turns the speakerphone off;
     * the value of focusChange is never inspected.
     */
    private fun onAudioFocusChange(focusChange: Int) {
        // オーディオフォーカスの変化時に実行されます
        // マイクのミュートを解除する
        audioManager!!.isMicrophoneMute = false
        // スピーカーフォンをオフにする
        audioManager!!.isSpeakerphoneOn = false
    }

    private fun retryFocusRequest(retryCount: Int) {
        // audio focus status; FAILEDで周期的にrequestFocusのリトライ
        requestFocusWithRetry(retryCount - 1)
    }

    private fun saveAudioMode() {
        AppLog.trace()
        if (previousAudioMode == -2) {
            previousAudioMode = audioManager!!.mode
            AppLog.log(previousAudioMode.toString())
        }
    }

    /**
     * On Android 12 and later without BLUETOOTH_CONNECT, it returns without touching AudioSwitch.
     * Otherwise it stops device monitoring and deactivates routing.
     */
    private fun stopBluetooth() {
        AppLog.trace()
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        audioSwitch.stop()
        audioSwitch.deactivate()
    }

    /**
     * Uses the same permission guard as stopBluetooth. It starts AudioSwitch with an empty
     * device-change listener and then activates routing to the selected device.
     */
    private fun startBluetooth() {
        AppLog.trace()
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        audioSwitch.start { audioDevices, audioDevice ->
        }
        audioSwitch.activate()
    }

    /**
     * Drops the current call and invite, runs the optional callback, resets hasCallFrom and
     * refreshes the history widgets. The SDK call is disconnected only when sid matches the call's
     * sid. With a null or different sid, the Call reference is simply cleared.
     */
    fun disconnect(sid: String? = null, callback : (() -> Unit)? = null) {
        AppLog.trace()

        if (call != null) {
            if (call!!.state == Call.State.CONNECTING) {
                // 接続中の場合は一定時間待ってから切断する
                try {
                    // Blocks whichever thread called disconnect for 1500 ms. An interrupt only
                    // prints the stack trace and carries on.
                    Thread.sleep(1500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            // sidが一致する場合のみ切断する
            if (sid != null) {
                if (call?.sid == sid){
                    call!!.disconnect()
                    AppLog.log("Call.disconnect() sid:[$sid]")
                }
            }

            // This local sid shadows the parameter and holds the current call's own sid, so
            // CallActivity is told to end this call even when the argument did not match.
            val sid = call!!.sid
            sid?.let {
                if (it.isNotEmpty()) {
                    CallActivity.endCall(it)
                }
            }
            call = null
        }
        if (callInvite != null) {
            callInvite = null
        }
        callback?.invoke()
        hasCallFrom = false
        // Widgets are refreshed on every disconnect, even when there was no call or invite.
        HistoryWidget.companion.updateAllWidgets(context)
    }

    /**
     * The "_useBlueTooth" preference, default true, is read on each call. Gaining focus starts
     * AudioSwitch, saves the audio mode, requests focus and enters MODE_IN_COMMUNICATION.
     * Releasing focus restores the mode first, abandons focus and then stops AudioSwitch. Below
     * API 26 the deprecated stream request is used, and the microphone and speaker are reset
     * immediately instead of through the focus listener.
     */
    private fun applyFocus(setFocus: Boolean) {
        AppLog.log("setFocus:[$setFocus]")
        val hoge = CustomApplication.getInstance().getSharedPreferences("DataSave", Context.MODE_PRIVATE).getBoolean("_useBlueTooth", true)

        if (audioManager == null) return

        if (setFocus) {
            if (hoge) {
                startBluetooth()
            }
            saveAudioMode()
            // request AudioFocus
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                requestFocusWithRetry(5)
            } else {
                @Suppress("DEPRECATION")
                audioManager!!.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)

                // マイクのミュートを解除する
                audioManager!!.isMicrophoneMute = false
                // スピーカーフォンをオフにする
                audioManager!!.isSpeakerphoneOn = false
            }
            // Set straight after the first focus attempt, without waiting for any retry scheduled
            // by requestFocusWithRetry.
            audioManager!!.mode = AudioManager.MODE_IN_COMMUNICATION
        } else {
            restoreAudioMode()
            // release AudioFocus
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                // Null until a focus request has been built on API 26+, so releasing before any
                // request is skipped.
                if (audioFocusRequest != null) {
                    audioManager!!.abandonAudioFocusRequest(audioFocusRequest!!)
                }
            } else {
                @Suppress("DEPRECATION")
                audioManager!!.abandonAudioFocus(null)
            }
            if (hoge) {
                stopBluetooth()
            }
        }
    }

    /**
     * On Android 9 and later it first tries to end any ongoing phone call, ignoring the result. It
     * then accepts the invite at once with callListener. The resulting Call reaches this.call only
     * when onConnected fires.
     */
    fun handleIncomingInvite(context: Context, callInvite: CallInvite) {
        AppLog.log("callInvite.callSid:[${callInvite.callSid}], callInvite.from:[${callInvite.from}], callInvite.to:[${callInvite.to}]")
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            endPhoneCallIfNeeded((context))
        }
        this.callInvite = callInvite
        callInvite.accept(context, callListener)
    }

    /**
     * Get the call instance.
     *
     * @return Call
     */
    fun getCall(): Call? = call

    /**
     * Get the call invite instance.
     *
     * @return CallInvite
     */
    fun getCallInvite(): CallInvite? = callInvite

    /**
     * Get the call context.
     *
     * @return Context
     */
    fun getContext(): Context = context

    /**
     * Returns -1 when no ringer mode is saved.
     */
    fun getSavedRingerMode(): Int = savedRingerMode

    /**
     * Check if there is an active call or a pending invite.
     *
     * @return Boolean
     */
    fun hasActiveCall(): Boolean = call != null || callInvite != null

    /**
     * Check if there is a pending invite.
     *
     * @return Boolean
     */
    fun hasPendingInvite(): Boolean = callInvite != null

    /**
     * Routes the volume keys to the voice-call stream. On Android 10 and later it installs an
     * audio device once per instance. Each call replaces audioSwitch with a new instance whose
     * focus listener ignores events.
     */
    fun prepareAudio(activity: Activity) {
        AppLog.log("Twilio SDK Voice.getVersion():[${Voice.getVersion()}]")

        // 音量ボタンで通話音量を操作する
        if (activity.volumeControlStream != AudioManager.STREAM_VOICE_CALL) {
            activity.volumeControlStream = AudioManager.STREAM_VOICE_CALL
        }
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT &&
            audioDevice == null &&
            defaultAudioDevice == null) {
            configureAudioDevice(activity.applicationContext)
        }
        audioSwitch = AudioSwitch(context, true, ::ignoreAudioEvent)
    }

    fun getCallParams(): HashMap<String, String> = callParams

    fun placeCall(number: String, externalCallId: String, callback: ((SublineApi.ResultCode, ErrorMessage) -> Unit))
    {
        AppLog.log("number:[$number]")

        // 0始まりの番号は+81の国際形式に変換する
        var modifiedNumber = if (number.substring(0, 1) == "0") {
            val hoge = number.substring(1)
            "+81" + hoge.replace("-", "")
        } else { number }

        // Written into the shared map before the token arrives; these become the parameters in
        // ConnectOptions.
        callParams["To"] = modifiedNumber
        callParams["ExternalCallId"] = externalCallId

        val api = SublineApi(context)
        val url = api.buildAuthHeaders()
        // The token request sends an empty body. On failure no call is made, and the callback
        // receives the backend result and message.
        api.requestTextAsync(url, "", context.getString(R.string.url_twilio_token))
        { outRet, outMsg, outData ->
            AppLog.log(outRet.name)
            // A call already connected through CallActivity when the token arrives cancels this
            // one: CANCEL is reported and nothing connects.
            if (CallActivity.hasConnectedCall()) {
                callback(SublineApi.ResultCode.CANCEL, ErrorMessage())
                return@requestTextAsync
            }

            when(outRet){
                SublineApi.ResultCode.SUCCESS -> {
                    val accessToken = outData.getString("token")
                    // The edge is set globally before connecting. Codec preference lists PCMU
                    // ahead of Opus.
                    Voice.setEdge("tokyo")
                    val options = ConnectOptions.Builder(accessToken)
                        .params(callParams)
                        .preferAudioCodecs(listOf(PcmuCodec(), OpusCodec()))
                        .build()
                    // Stored at once, so disconnect and sendDigits can see the call while it is
                    // still connecting; onConnected later stores the same call again.
                    call = Voice.connect(context, options, callListener)
                    hasCallFrom = false
                }
                else -> {}
            }
            callback(outRet, outMsg)
        }
    }

    /**
     * Fails at once with ERROR when no push token exists. Otherwise it posts the OS name and push
     * token on a background coroutine. It then registers the returned token with Voice over the
     * FCM channel and reports through callback only after registration succeeds or fails.
     */
    fun registerForIncoming(callback: ((SublineApi.ResultCode, ErrorMessage) -> Unit)) {
        AppLog.trace()

        val firebaseToken: String = DeviceInfo.companion.getInstance().pushToken
        if(firebaseToken.isEmpty()) {
            callback(SublineApi.ResultCode.ERROR, ErrorMessage(context.getString(R.string.device_token_error)))
            return
        }

        CoroutineScope(Dispatchers.Default).launch {
            val api = SublineApi(context)
            val url = api.buildAuthHeaders()
            val param =
                "{ \"device\":\"" + DeviceInfo.companion.getInstance().getOsName() + "\", \"device_token\":\"" + firebaseToken + "\" }"
            api.requestTextAsync(url, param, context.getString(R.string.url_twilio_token))
            { outRet, outMsg, outData ->
                AppLog.log(outRet.name)
                if (outRet != SublineApi.ResultCode.SUCCESS) {
                    callback(outRet, outMsg)
                    return@requestTextAsync
                }
                if (outData.has("token") == false) {
                    callback(SublineApi.ResultCode.ERROR, ErrorMessage(context.getString(R.string.twilio_token_error)))
                    return@requestTextAsync
                }
                // A missing token value falls back to an empty string, which is then passed to
                // Voice.register.
                registrationToken = AppLog.jsonString(outData, "token") ?: ""
                Voice.register(
                    registrationToken,
                    Voice.RegistrationChannel.FCM,
                    firebaseToken,
                    object : RegistrationListener {
                        override fun onRegistered(accessToken: String, fcmToken: String){
                            AppLog.log("accessToken[***] fcmToken[***]")
                            callback(outRet, outMsg)
                        }
                        override fun onError(registrationException: RegistrationException,
                                             accessToken: String,
                                             fcmToken: String) {
                            AppLog.log("code[${registrationException.errorCode}] message[${registrationException.message}]")
                            // 31301 reports AUTHENTICATION_ERROR with the reboot message. 31409
                            // and 31429 report the backend's original result and message, as if
                            // registration had succeeded. Any other code reports
                            // AUTHENTICATION_ERROR carrying the code and the exception text.
                            when (registrationException.errorCode) {
                                31301 -> {
                                    callback(
                                        SublineApi.ResultCode.AUTHENTICATION_ERROR, ErrorMessage(
                                            context.getString(
                                                R.string.token_register_error_reboot
                                            )
                                        )
                                    )
                                }
                                31409, 31429 -> {
                                    callback(outRet, outMsg)
                                }
                                else -> {
                                    callback(SublineApi.ResultCode.AUTHENTICATION_ERROR, ErrorMessage(
                                        registrationException.errorCode.toString(), registrationException.toString()))
                                }
                            }
                        }
                    })
            }

        }
    }

    /**
     * Public, so it can also run outside applyFocus. It restores the mode only when one was saved,
     * and it always clears the saved value back to -2.
     */
    fun restoreAudioMode(): Unit {
        AppLog.trace()
        if (previousAudioMode != -2) {
            audioManager!!.mode = previousAudioMode
            AppLog.log(previousAudioMode.toString())
        }
        previousAudioMode = -2
    }

    /**
     * Digits are sent only while the call is CONNECTED and are otherwise dropped. Null digits on a
     * connected call throw from the non-null assertion.
     */
    fun sendDigits(digits: String?) {
        AppLog.log("digits:[$digits]")
        if (call != null) {
            if (call!!.state == Call.State.CONNECTED) {
                call!!.sendDigits(digits!!)
            }
        }
    }

    /**
     * Replaces the tracked call without touching audio focus, the ringer or the listener.
     */
    fun setCall(call: Call?) {
        this.call = call
    }

    fun setCallInvite(callInvite: CallInvite?) {
        this.callInvite = callInvite
    }

    /**
     * A value other than -1 is written back to the ringer by the next disconnect or failure,
     * provided notification policy access is granted.
     */
    fun setSavedRingerMode(ringerMode: Int) {
        this.savedRingerMode = ringerMode
    }

    /**
     * Get the call status callback instance.
     *
     * @return Callback returning the call status
     */
    fun getCallStatusCallback(): ((String, ConnectionState, ErrorMessage) -> Unit)? = callStatusCallback

    /**
     * Set the call status callback instance.
     *
     * @param callback Callback returns the call status
     */
    fun setCallStatusCallback(callback: ((String, ConnectionState, ErrorMessage) -> Unit)?) {
        // Receives the call sid, the state and an error. It is invoked from the call listener, and
        // from unregisterDevice with an empty sid.
        this.callStatusCallback = callback
    }

    fun setHasCallFrom(b: Boolean){
        this.hasCallFrom = b
    }

    /**
     * Undoes the volume-key routing set by prepareAudio, and only while the voice-call stream is
     * still selected.
     */
    fun muteVolumeStream(activity: Activity) {
        AppLog.trace()

        if (activity.volumeControlStream == AudioManager.STREAM_VOICE_CALL) {
            activity.volumeControlStream = AudioManager.USE_DEFAULT_STREAM_TYPE
        }
    }

    /**
     * Starts Voice.unregister and the backend DELETE side by side, and neither waits for the
     * other. Only the DELETE result reaches callback: success stores the returned token, and any
     * other result becomes AUTHENTICATION_ERROR with the backend message. An unregister error goes
     * to callStatusCallback instead.
     */
    fun unregisterDevice(callback: ((SublineApi.ResultCode, ErrorMessage) -> Unit)) {
        AppLog.trace()

        // Captured before the DELETE response can replace registrationToken, so both unregister
        // attempts use the token that was registered.
        val currentAccessToken = registrationToken
        val firebaseToken = DeviceInfo.companion.getInstance().pushToken
        val unregistrationListener = object : UnregistrationListener {
            override fun onUnregistered(accessToken: String, fcmToken: String) {
                AppLog.trace()
            }

            override fun onError(registrationException: RegistrationException,
                                 accessToken: String,
                                 fcmToken: String) {
                // One further attempt with the same tokens. Its outcome is ignored, because the
                // backend request runs either way.
                Voice.unregister(currentAccessToken, Voice.RegistrationChannel.FCM, firebaseToken, object: UnregistrationListener {
                    override fun onUnregistered(accessToken: String?, fcmToken: String?) {
                        // 成功しても失敗してもAPIのリクエストは実行する
                    }
                    override fun onError(registrationException: RegistrationException?, accessToken: String?, fcmToken: String?) {
                        // 成功しても失敗してもAPIのリクエストは実行する
                    }
                })

                callStatusCallback?.invoke("", ConnectionState.ERROR, ErrorMessage(registrationException.errorCode.toString(), registrationException.toString()))
            }
        }

        Voice.unregister(currentAccessToken, Voice.RegistrationChannel.FCM, firebaseToken, unregistrationListener)

        CoroutineScope(Dispatchers.Default).launch {
            val api = SublineApi(context)
            val url = api.buildAuthHeaders()

            api.sendRequest(
                url,
                "",
                context.getString(R.string.url_twilio_token),
                SublineApi.HttpMethod.DELETE
            )
            { outRet, outMsg, outData ->
                AppLog.log(outRet.name)

                when (outRet) {

                    SublineApi.ResultCode.SUCCESS -> {
                        registrationToken = outData.getString("token")
                        callback(outRet, outMsg)
                    }

                    else -> {
                        callback(SublineApi.ResultCode.AUTHENTICATION_ERROR, outMsg)
                    }
                }
            }
        }
    }

    //region private methods
    private fun createCallListener(): Call.Listener {
        // One listener instance serves both placed and accepted calls. The ringing, reconnecting
        // and reconnected callbacks only log. State changes happen in onConnected, onDisconnected
        // and onConnectFailure.
        return object : Call.Listener {

            override fun onRinging(call: Call) {
                AppLog.log("call.sid:[${call.sid}]")
            }

            /**
             * Order matters here. Focus and communication mode are applied before the call is
             * stored and the Connected state is reported with the call's sid, which is asserted
             * non-null.
             */
            override fun onConnected(call: Call) {
                AppLog.log("call.sid:[${call.sid}]")
                callTerminated = false
                applyFocus(true)
                this@CallManager.call = call
                this@CallManager.hasCallFrom = if (this@CallManager.call!!.from != null) true else false
                callStatusCallback?.invoke(this@CallManager.call!!.sid!!, ConnectionState.Connected, ErrorMessage())

                // 着信音を制御
                val isGranted = notificationManager!!.isNotificationPolicyAccessGranted
                // Switching to silent needs Do Not Disturb access on newer Android versions, so
                // the ringer is left alone without it.
                if (isGranted) {
                    val ringerMode = audioManager!!.ringerMode
                    // AudioManager.RINGER_MODE_NORMALの場合はミュートにする
                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        // 着信音を無効
                        savedRingerMode = audioManager!!.getRingerMode()
                        // Only a normal ringer is silenced. With vibrate or silent,
                        // savedRingerMode stays -1 and nothing is restored later.
                        audioManager!!.ringerMode = AudioManager.RINGER_MODE_SILENT
                    }
                }
            }

            override fun onReconnecting(call: Call, callException: CallException) {
                AppLog.log("call.sid:[${call.sid}]")
            }

            override fun onReconnected(call: Call) {
                AppLog.log("call.sid:[${call.sid}]")
            }

            /**
             * The invite is cleared in every branch. With an exception, focus is released, ERROR
             * is reported with the code and message, and the call is torn down at once. With no
             * exception on API 24+ and no termination flag, a tone plays and teardown waits for
             * it. Otherwise teardown is immediate.
             */
            override fun onDisconnected(call: Call, callException: CallException?) {
                AppLog.log("call.sid:[${call!!.sid}]")
                callInvite = null
                if (callException != null) {
                    applyFocus(false)
                    callStatusCallback?.invoke(call.sid!!, ConnectionState.ERROR,  ErrorMessage(callException.errorCode.toString(), "", callException.message ?: ""))
                    disconnect()
                } else {
                    if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                        if (callTerminated == false) {
                            val mediaPlayer = MediaPlayer()
                            try {
                                val afd: AssetFileDescriptor =
                                    this@CallManager.context.resources.assets.openFd("audio/disconnect.mp3")
                                // use closes the descriptor once the data source is set; prepare
                                // loads the file synchronously.
                                afd.use { mediaPlayer.setDataSource(it) }
                                mediaPlayer.prepare()
                                val streamVolume = 0.8F
                                mediaPlayer.setVolume(streamVolume, streamVolume)
                                val fileDuration = mediaPlayer.duration
                                mediaPlayer.start()

                                val handler = Handler(Looper.getMainLooper())
                                // Example: an 800 ms tone delays disconnect and focus release by
                                // 800 ms, and the call stays non-null during that window.
                                handler.postDelayed({
                                    disconnect()
                                    mediaPlayer.stop()
                                    this@CallManager.applyFocus(false)
                                    mediaPlayer.release()
                                }, fileDuration.toLong())
                            } catch (e: Exception) {
                                mediaPlayer.release()
                                disconnect()
                                this@CallManager.applyFocus(false)
                            }
                        } else {
                            this@CallManager.applyFocus(false)
                            disconnect()
                        }
                    } else {
                        this@CallManager.applyFocus(false)
                        disconnect()
                    }
                    // Reported immediately, even while the tone-delayed teardown is still pending.
                    callStatusCallback?.invoke(call.sid!!, ConnectionState.DisConnected, ErrorMessage())

                }
                callTerminated = false

                // 着信音を再開する
                val isGranted = notificationManager!!.isNotificationPolicyAccessGranted
                if (isGranted) {
                    if (savedRingerMode != -1) {
                        audioManager!!.ringerMode = savedRingerMode
                        savedRingerMode = -1
                    }
                }
            }

            /**
             * Clears the call and invite directly instead of through disconnect, so the widgets
             * are not refreshed and hasCallFrom keeps its value. ERROR is reported with an empty
             * ErrorMessage; the exception text is only logged.
             */
            override fun onConnectFailure(call: Call, callException: CallException) {
                AppLog.log("call.sid:[${call!!.sid}], error.message:[${callException.message}]")
                applyFocus(false)

                CallActivity.endCall(call.sid ?: "")

                // 着信音を再開する
                val isGranted = notificationManager!!.isNotificationPolicyAccessGranted
                if (isGranted) {
                    if (savedRingerMode != -1) {
                        audioManager!!.ringerMode = savedRingerMode
                        savedRingerMode = -1
                    }
                }
                this@CallManager.call = null
                callInvite = null
                callTerminated = false
                callStatusCallback?.invoke(call.sid ?: "", ConnectionState.ERROR,  ErrorMessage())
            }

            override fun onCallQualityWarningsChanged(call: Call,
                                                      currentWarnings: Set<Call.CallQualityWarning>,
                                                      previousWarnings: Set<Call.CallQualityWarning>) {
                super.onCallQualityWarningsChanged(call, currentWarnings, previousWarnings)
            }
        }
    }

    /**
     * Returns false without READ_PHONE_STATE or a TelecomManager. During an ongoing call it
     * returns false when ANSWER_PHONE_CALLS is missing, and otherwise ends that call. It returns
     * true when there was no call or the call was ended.
     */
    private fun endPhoneCallIfNeeded(context: Context): Boolean {
        AppLog.trace()
        val telecomManager: TelecomManager? =
            context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED || telecomManager == null) {
            return false
        }
        var ret = true
        if (telecomManager.isInCall) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ret = false
            } else {
                telecomManager.endCall()
            }
        }
        return ret
    }
    //endregion

}
