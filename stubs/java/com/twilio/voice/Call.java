// Stand-in for Twilio Programmable Voice for Android (com.twilio:voice-android): the served AAR
// needs native libraries and Twilio's cloud. Only the members the app uses; see stubs/java/com/twilio/README.md.
package com.twilio.voice;

import java.util.Set;
import java.util.UUID;

/** A call of the stand-in: placed calls ring then connect; accepted invites connect. */
public class Call {
    public enum State { CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED }

    public enum CallQualityWarning { HIGH_RTT, HIGH_JITTER, HIGH_PACKET_LOSS, LOW_MOS, CONSTANT_AUDIO_INPUT_LEVEL }

    public interface Listener {
        void onConnectFailure(Call call, CallException callException);
        void onRinging(Call call);
        void onConnected(Call call);
        void onReconnecting(Call call, CallException callException);
        void onReconnected(Call call);
        void onDisconnected(Call call, CallException callException);
        default void onCallQualityWarningsChanged(Call call, Set<CallQualityWarning> currentWarnings, Set<CallQualityWarning> previousWarnings) {}
    }

    private final String sid;
    private final String to;
    private final String from;
    private final Listener listener;
    private State state = State.CONNECTING;
    private final StringBuilder digits = new StringBuilder();

    Call(String to, String from, Listener listener) {
        this(null, to, from, listener);
    }

    Call(String sid, String to, String from, Listener listener) {
        this.sid = sid != null ? sid : "CA" + UUID.randomUUID().toString().replace("-", "");
        this.to = to;
        this.from = from;
        this.listener = listener;
    }

    /** Rings first for a placed call, then connects, on the main looper. */
    void start(boolean ring) {
        Voice.main.post(() -> {
            if (state == State.DISCONNECTED) return;
            if (ring) {
                state = State.RINGING;
                listener.onRinging(this);
            }
            Voice.main.post(() -> {
                if (state == State.DISCONNECTED) return;
                state = State.CONNECTED;
                listener.onConnected(this);
            });
        });
    }

    public String getSid() {
        return sid;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public State getState() {
        return state;
    }

    /** Digits sent while connected; kept in order. */
    public synchronized void sendDigits(String value) {
        digits.append(value);
    }

    /** The DTMF digits the far end has received, in order (the stand-in plays the far end). */
    public synchronized String getReceivedDigits() {
        return digits.toString();
    }

    public synchronized void disconnect() {
        if (state == State.DISCONNECTED) return;
        state = State.DISCONNECTED;
        Voice.main.post(() -> listener.onDisconnected(this, null));
    }

    /** The far end hangs up: the call ends as disconnect() ends it. */
    public void hangUpFarEnd() {
        disconnect();
    }
}
