/*
 * Plays back one downloaded call recording or answering message in a dialog-style fragment.
 * newInstance creates the fragment, registers it as the companion's current instance and attaches
 * its arguments. onCreateView binds the views; onActivityCreated then reads the arguments, wires
 * listeners, fills the labels, switches the audio mode and calls loadAudio. loadAudio fetches the
 * file on an IO coroutine, trying MP3 first and then WAV, prepares the MediaPlayer, and only then
 * reveals the play button. Pressing play sets isPlaying, which drives a 50 ms polling loop that
 * moves the seek bar; dismissPlayer or onDestroy restores the saved audio mode and releases the
 * player, and isFinished stops that cleanup from running twice.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import app.account.AudioFormat
import app.account.RecordingMode
import app.network.AppLog
import app.network.AppUi
import app.network.ErrorMessage
import app.network.SublineApi
import app.res2.DrawableRes
import app.res2.IdResources
import app.res2.LayoutResources
import app.res2.StringResources
import jp.brinefen.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

class AudioPlayerFragment : DialogFragment() {
    // ビュー部品
    private lateinit var contentView: View
    private lateinit var titleIcon: ImageView
    private lateinit var titleView: TextView
    private lateinit var shareButton: ImageButton
    private lateinit var dateTimeView: TextView
    private lateinit var nameView: TextView
    private lateinit var fromNumberView: TextView
    private lateinit var progressTimeView: TextView
    private lateinit var remainingTimeView: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var closeButton: Button
    private lateinit var playingButton: ImageButton
    private lateinit var progressBar: ProgressBar

    // メディアプレーヤー
    private val mediaPlayer = MediaPlayer()

    // 再生中フラグ
    private var isPlaying = false

    // 引数
    private var recType: RecordingMode? = null
    private var dateTime: String? = null
    private var name: String? = null
    private var fromNumber: String? = null
    private var recUrl: String? = null
    /**
     * Length in seconds, multiplied by 1000 wherever it is compared with player positions in
     * milliseconds; it only feeds the time labels, while seekBar.max comes from the player itself.
     */
    private var duration = 0

    /**
     * Stays null until a download succeeds, and the share button ignores taps while it is null.
     */
    private var fileUri: Uri? = null

    // フラグメント形式の終了フラグ
    var isFinished = false
        private set

    // オーディオモード
    private var audioManager: AudioManager? = null
    /**
     * Replaced by the real mode in onActivityCreated before the mode is changed; if onDestroy runs
     * before that, audioManager is still null and nothing is written.
     */
    private var previousAudioMode = -2

    /**
     * The views must already be bound by onCreateView, because setupListeners and updateUi use
     * them; the argument keys read here must match those written in newInstance.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            recType = RecordingMode.companion.fromCode(requireArguments().getInt("recType"))
            dateTime = requireArguments().getString("dateTime")
            name = requireArguments().getString("name")
            recUrl = requireArguments().getString("recUrl")
            fromNumber = requireArguments().getString("fromNumber")
            duration = requireArguments().getInt("duration")
        }
        setupListeners()
        updateUi()
        // Widens the dialog window to full screen width before showsDialog is turned off.
        val window = dialog?.window
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.apply { attributes = params as WindowManager.LayoutParams }
        setShowsDialog(false)
        // The current mode is saved before switching to in-communication so that both exit paths
        // can restore it.
        audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        previousAudioMode = audioManager!!.mode
        audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
        // This must run after updateUi, because loadAudio builds the cache file name from the date
        // text that updateUi sets.
        loadAudio()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutResources.dialog_audio, container, false).apply {
            titleIcon = findViewById(IdResources.audio_title_image)
            titleView = findViewById(IdResources.audio_title)
            shareButton = findViewById(IdResources.audio_share)
            dateTimeView = findViewById(IdResources.audio_date)
            nameView = findViewById(IdResources.audio_name)
            fromNumberView = findViewById(IdResources.audio_number)
            progressTimeView = findViewById(IdResources.audio_progresstime)
            remainingTimeView = findViewById(IdResources.audio_remainingtime)
            seekBar = findViewById(IdResources.audio_seek)
            playingButton = findViewById(IdResources.audio_play)
            progressBar = findViewById(IdResources.audio_progress)
            closeButton = findViewById(IdResources.audio_close)
            // Lets the root view take focus, so the key listener in setupListeners can receive
            // volume-key events.
            isFocusableInTouchMode = true
        }
        contentView = view
        return view
    }

    private fun updateUi() {
        if (recType == RecordingMode.Answering) {
            titleIcon.setImageResource(DrawableRes.ic_answering)
            titleView.text = getString(StringResources.answering_title)
        } else {
            titleIcon.setImageResource(DrawableRes.ic_recording)
            titleView.text = getString(StringResources.recording_title)
        }
        // The spinner stays visible and the play button stays hidden until loadAudio has prepared
        // the player.
        progressBar.visibility = View.VISIBLE
        playingButton.visibility = View.GONE
        dateTimeView.text = dateTime
        nameView.text = name
        // Hides the number when it would only repeat the name, including when both are null;
        // INVISIBLE keeps its layout space.
        if (name == fromNumber) {
            fromNumberView.visibility = View.INVISIBLE
        } else {
            fromNumberView.text = fromNumber
        }
        resetProgressViews()
    }

    /**
     * Each tick posts the next one 50 ms later only while isPlaying holds, so pausing ends the
     * chain at its next tick.
     */
    private fun scheduleProgressUpdate() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isPlaying) return@postDelayed
            try {
                val pos = mediaPlayer.currentPosition
                seekBar.progress = pos
                progressTimeView.text = formatTime(pos.toLong())
                // For example, with duration 30 and pos 12500 the label shows "-" plus
                // formatTime(17500), that is 17 whole seconds.
                remainingTimeView.text = "-" + formatTime((duration * 1000 - pos).toLong())
                scheduleProgressUpdate()
            } catch (e: IOException) {
            }
        }, 50)
    }

    private fun resetProgressViews() {
        progressTimeView.text = formatTime(0)
        remainingTimeView.text = "-" + formatTime(duration * 1000L)
        seekBar.progress = 0
    }

    private fun loadAudio() {
        try {
            shareButton.backgroundTintList = MainActivity.colorStateOff
            CoroutineScope(Dispatchers.IO).launch {
                // The file name comes from the displayed date text with "/", ":" and spaces
                // stripped, so "ab/cd ef:gh" becomes "abcdefgh".
                var localFileName = dateTimeView.text.toString().replace("/", "")
                localFileName = localFileName.replace(":", "")
                localFileName = localFileName.replace(" ", "")
                val subLineApiForRecordingPlay = SublineApi(requireContext())
                var tempFile = File(context?.cacheDir.toString(), "SUBLINE_$localFileName.${AudioFormat.Mp3.extension}")
                var result = subLineApiForRecordingPlay.downloadFileAsync(
                        tempFile,
                        "$recUrl.${AudioFormat.Mp3.extension}",
                        HashMap()
                )
                // MP3 が取得できなければ WAV を試す
                if (!result) {
                    // tempFile is reassigned so that the FileProvider URI below points at
                    // whichever format was actually downloaded.
                    tempFile = File(context?.cacheDir.toString(), "SUBLINE_$localFileName.${AudioFormat.Wav.extension}")
                    result = subLineApiForRecordingPlay.downloadFileAsync(
                            tempFile,
                            "$recUrl.${AudioFormat.Wav.extension}",
                            HashMap()
                    )
                }
                // The fragment may have been detached during the download, and requireContext
                // would then throw, so the coroutine stops here.
                if (activity == null) return@launch
                if (result) {
                    // The authority must match a FileProvider configured for the app package, or
                    // getUriForFile throws and the coroutine fails.
                    fileUri = FileProvider.getUriForFile(
                        requireContext(),
                        requireActivity().applicationContext.packageName + ".provider",
                        tempFile
                    )
                    try {
                        // prepare blocks until the file is ready, which is why it runs on the IO
                        // dispatcher. seekBar.max is taken from the player's own duration in
                        // milliseconds, so seek bar progress maps directly onto seekTo positions.
                        mediaPlayer.setDataSource(requireContext(), fileUri!!)
                        mediaPlayer.prepare()
                        seekBar.max = mediaPlayer.duration
                        // Visibility and tint changes are posted to the main thread because this
                        // coroutine runs on IO.
                        CoroutineScope(Dispatchers.Main).launch {
                            progressBar.visibility = View.GONE
                            playingButton.visibility = View.VISIBLE
                            shareButton.backgroundTintList = MainActivity.colorStateOn
                        }
                    } catch (e: Exception) {
                        // If setDataSource or prepare fails, an error dialog is shown whose button
                        // closes the player.
                        if (activity == null) return@launch
                        AppUi.showMessage(
                                requireContext(),
                                ErrorMessage(getString(StringResources.other_error)),
                                false
                        ) { _, _ -> dismissPlayer() }
                    }
                } else {
                    // Reached when neither the MP3 nor the WAV download succeeded.
                    AppUi.showMessage(
                            requireContext(),
                            ErrorMessage(getString(StringResources.download_error)),
                            false
                    ) { _, _ -> dismissPlayer() }
                }
            }
        } catch (e: IOException) {
        }
    }

    private fun setupListeners() {
        // The volume keys act on STREAM_MUSIC explicitly and consume the event; every other key
        // returns false and passes through.
        contentView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                true
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                true
            } else false
        }
        shareButton.setOnClickListener {
            if (fileUri != null) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.setDataAndType(fileUri, "audio/*")
                intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
                AppLog.log("startActivity uri:[${fileUri!!.path}]")
            }
        }
        // Resetting the seek bar to 0 matters because play seeks to seekBar.progress, so the next
        // play starts from the beginning.
        mediaPlayer.setOnCompletionListener {
            resetProgressViews()
            playingButton.setBackgroundResource(DrawableRes.ic_play)
            isPlaying = false
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set by the polling loop arrives with fromUser false, so only drags by
                // the user move the playback position.
                if (fromUser) {
                    mediaPlayer.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // 未使用
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // 未使用
            }
        })
        playingButton.setOnClickListener {
            if (isPlaying) {
                mediaPlayer.pause()
                playingButton.setBackgroundResource(DrawableRes.ic_play)
                isPlaying = false
            } else {
                playingButton.setBackgroundResource(DrawableRes.ic_pause)
                playingButton.invalidate()
                // Seeking first applies any position the user chose while paused, or the zero left
                // by completion.
                mediaPlayer.seekTo(seekBar.progress)
                mediaPlayer.start()
                isPlaying = true
                scheduleProgressUpdate()
            }
        }
        closeButton.setOnClickListener { dismissPlayer() }
    }

    /**
     * Restores the audio mode, stops playback if needed, releases the player and dismisses.
     * Setting isFinished last stops onDestroy from releasing the player again.
     */
    private fun dismissPlayer() {
        audioManager?.mode = previousAudioMode
        if (isPlaying) {
            // stopIfPlaying acts on the companion's current instance, which need not be this
            // fragment.
            stopIfPlaying()
            mediaPlayer.stop()
            isPlaying = false
        }
        mediaPlayer.release()
        dismiss()
        isFinished = true
        MainActivity.setReady(false)
    }

    override fun onDestroy() {
        // Leaving without the close button still restores the audio mode and releases the player.
        if (!isFinished) {
            audioManager?.mode = previousAudioMode
            isPlaying = false
            mediaPlayer.release()
            isFinished = true
        }
        super.onDestroy()
    }

    companion object {
        /**
         * register runs first, so current is non-null just afterwards and the arguments are always
         * attached; the keys must match those read in onActivityCreated.
         */
        fun newInstance(
            recType: RecordingMode,
            dateTime: String?,
            name: String?,
            fromNumber: String?,
            recUrl: String?,
            duration: Int
        ): AudioPlayerFragment {
            register(AudioPlayerFragment())
            val d = current
            if (d != null) {
                val args = Bundle()
                args.putString("dateTime", dateTime)
                args.putInt("recType", recType.code)
                args.putString("name", name)
                args.putString("recUrl", recUrl)
                args.putString("fromNumber", fromNumber)
                args.putInt("duration", duration)
                d.arguments = args
            }
            return current!!
        }

        /**
         * Truncates to whole seconds before formatting, so 1999 ms is shown as 1 second.
         */
        fun formatTime(millis: Long): String = AppLog.formatDuration((millis / 1000).toInt())

        /**
         * Holds only the most recent fragment; each newInstance call replaces it.
         */
        private var currentInstance: AudioPlayerFragment? = null
        val current: AudioPlayerFragment?
            get() = currentInstance

        fun register(d: AudioPlayerFragment) {
            currentInstance = d
        }

        /**
         * Stops only the registered instance, and only while it is playing; it updates that
         * instance's button and flag but does not release its player.
         */
        fun stopIfPlaying() {
            val d = current
            if (d != null && d.isPlaying) {
                d.mediaPlayer.stop()
                d.playingButton.setBackgroundResource(DrawableRes.ic_play)
                d.isPlaying = false
            }
        }
    }
}
