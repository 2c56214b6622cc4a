package app.phone

import android.content.Context
import com.twilio.voice.AudioDevice

/**
 * The app's own audio device for Voice, chosen instead of DefaultAudioDevice when the
 * "_audioDeviceModeKey" preference is not 1.
 */
class CustomAudioDevice(private val context: Context) : AudioDevice
