// Stand-in for Twilio Programmable Voice for Android (com.twilio:voice-android): the served AAR
// needs native libraries and Twilio's cloud. Only the members the app uses; see stubs/java/com/twilio/README.md.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration answers at once; connect returns a call that rings and then connects on the main
 * looper; handleMessage turns push data (twi_message_type twilio.voice.call / twilio.voice.cancel)
 * into a CallInvite or CancelledCallInvite.
 */
public abstract class Voice {
    public enum RegistrationChannel { FCM, GCM }

    static String edge = "roaming";
    static AudioDevice audioDevice;
    static final Handler main = new Handler(Looper.getMainLooper());
    /** Twilio's side: push tokens registered for incoming calls, each with its access token. */
    static final Map<String, String> registrations = new HashMap<>();
    static ConnectOptions lastConnect;

    Voice() {}

    public static String getVersion() {
        return "6.9.0-standin";
    }

    public static void setEdge(String value) {
        edge = value;
    }

    public static String getEdge() {
        return edge;
    }

    public static void setAudioDevice(AudioDevice device) {
        audioDevice = device;
    }

    public static AudioDevice getAudioDevice() {
        return audioDevice;
    }

    public static void register(String accessToken, RegistrationChannel channel, String fcmToken, RegistrationListener listener) {
        if (accessToken == null || accessToken.isEmpty()) {
            listener.onError(new RegistrationException(20101, "Invalid Access Token", ""), accessToken, fcmToken);
        } else {
            synchronized (registrations) {
                registrations.put(fcmToken, accessToken);
            }
            listener.onRegistered(accessToken, fcmToken);
        }
    }

    public static void unregister(String accessToken, RegistrationChannel channel, String fcmToken, UnregistrationListener listener) {
        if (accessToken == null || accessToken.isEmpty()) {
            listener.onError(new RegistrationException(20101, "Invalid Access Token", ""), accessToken, fcmToken);
        } else {
            synchronized (registrations) {
                registrations.remove(fcmToken);
            }
            listener.onUnregistered(accessToken, fcmToken);
        }
    }

    /** What Twilio's side holds: the push tokens registered for incoming calls. */
    public static Map<String, String> registrations() {
        synchronized (registrations) {
            return new HashMap<>(registrations);
        }
    }

    /** What Twilio's side received with the last placed call: token, params (To, ...) and codecs. */
    public static ConnectOptions lastConnectOptions() {
        return lastConnect;
    }

    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        lastConnect = options;
        Call call = new Call(options.getParams().get("To"), null, listener);
        call.start(true);
        return call;
    }

    public static boolean handleMessage(Context context, Map<String, String> data, MessageListener listener) {
        String type = data.get("twi_message_type");
        if ("twilio.voice.call".equals(type)) {
            listener.onCallInvite(new CallInvite(data));
            return true;
        }
        if ("twilio.voice.cancel".equals(type)) {
            listener.onCancelledCallInvite(new CancelledCallInvite(data), null);
            return true;
        }
        return false;
    }
}
