// Stand-in for Twilio Programmable Voice for Android (com.twilio:voice-android): the served AAR
// needs native libraries and Twilio's cloud. Only the members the app uses; see stubs/java/com/twilio/README.md.
package com.twilio.voice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectOptions {
    private final String accessToken;
    private final Map<String, String> params;
    private final List<AudioCodec> preferredAudioCodecs;

    ConnectOptions(Builder builder) {
        accessToken = builder.accessToken;
        params = builder.params;
        preferredAudioCodecs = builder.codecs;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public List<AudioCodec> getPreferredAudioCodecs() {
        return preferredAudioCodecs;
    }

    public static class Builder {
        final String accessToken;
        Map<String, String> params = new HashMap<>();
        List<AudioCodec> codecs = new ArrayList<>();

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder params(Map<String, String> params) {
            this.params = new HashMap<>(params);
            return this;
        }

        public Builder preferAudioCodecs(List<AudioCodec> codecs) {
            this.codecs = new ArrayList<>(codecs);
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
