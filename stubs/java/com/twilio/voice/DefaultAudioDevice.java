// Stand-in for Twilio Programmable Voice for Android (com.twilio:voice-android): the served AAR
// needs native libraries and Twilio's cloud. Only the members the app uses; see stubs/java/com/twilio/README.md.
package com.twilio.voice;

public class DefaultAudioDevice implements AudioDevice {
    private boolean echoCanceler = true;
    private boolean noiseSuppressor = true;

    public void setUseHardwareAcousticEchoCanceler(boolean use) {
        echoCanceler = use;
    }

    public void setUseHardwareNoiseSuppressor(boolean use) {
        noiseSuppressor = use;
    }

    public boolean useHardwareAcousticEchoCanceler() {
        return echoCanceler;
    }

    public boolean useHardwareNoiseSuppressor() {
        return noiseSuppressor;
    }
}
