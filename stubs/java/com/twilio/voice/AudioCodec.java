// Stand-in for Twilio Programmable Voice for Android (com.twilio:voice-android): the served AAR
// needs native libraries and Twilio's cloud. Only the members the app uses; see stubs/java/com/twilio/README.md.
package com.twilio.voice;

public abstract class AudioCodec {
    private final String name;

    protected AudioCodec(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
