// Stand-in for Twilio AudioSwitch (com.twilio:audioswitch): routes call audio between earpiece,
// speaker and headsets. Only the members the app uses; see stubs/java/com/twilio/README.md.
package com.twilio.audioswitch;

import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Reports the earpiece as the only device and starts/stops routing without touching hardware. */
public final class AudioSwitch {
    /** The devices AudioSwitch can route to; the stand-in knows only the earpiece. */
    public static class AudioDevice {
        private final String name;

        AudioDevice(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final AudioManager.OnAudioFocusChangeListener focusListener;
    private final AudioDevice earpiece = new AudioDevice("Earpiece");
    private boolean started;
    private boolean active;

    public AudioSwitch(Context context, boolean loggingEnabled, AudioManager.OnAudioFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void start(Function2<? super List<? extends AudioDevice>, ? super AudioDevice, Unit> listener) {
        started = true;
        listener.invoke(Collections.singletonList(earpiece), earpiece);
    }

    public void stop() {
        deactivate();
        started = false;
    }

    public void activate() {
        active = started;
    }

    public void deactivate() {
        active = false;
    }
}
