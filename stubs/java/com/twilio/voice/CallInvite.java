// Stand-in for Twilio Programmable Voice for Android (com.twilio:voice-android): the served AAR
// needs native libraries and Twilio's cloud. Only the members the app uses; see stubs/java/com/twilio/README.md.
package com.twilio.voice;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * An incoming call offer from push data: twi_call_sid, twi_from, twi_to and twi_params
 * (URL-encoded custom parameters, e.g. "caller=Yamada").
 */
public class CallInvite implements Parcelable {
    final Map<String, String> callInviteMessage;
    final Map<String, String> customParameters = new HashMap<>();

    CallInvite(Map<String, String> message) {
        callInviteMessage = new HashMap<>(message);
        String params = message.get("twi_params");
        if (params != null && !params.isEmpty()) {
            Uri uri = Uri.parse("?" + params);
            for (String key : uri.getQueryParameterNames()) {
                customParameters.put(key, uri.getQueryParameter(key));
            }
        }
    }

    public String getFrom() {
        return callInviteMessage.get("twi_from");
    }

    public String getTo() {
        return callInviteMessage.get("twi_to");
    }

    public String getCallSid() {
        return callInviteMessage.get("twi_call_sid");
    }

    public Map<String, String> getCustomParameters() {
        return customParameters;
    }

    /** Answers the offer: the returned call connects on the main looper. */
    public synchronized Call accept(Context context, Call.Listener listener) {
        Call call = new Call(getCallSid(), getTo(), getFrom(), listener);
        call.start(false);
        return call;
    }

    /**
     * The context is ignored and the body is empty in this stub, so declining an invite sends
     * nothing and affects no call, unlike the Twilio SDK, which tells Twilio that the invite was
     * rejected.
     */
    public synchronized void reject(Context context) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callInviteMessage.size());
        for (Map.Entry<String, String> e : callInviteMessage.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    static Map<String, String> readMap(Parcel in) {
        Map<String, String> map = new HashMap<>();
        for (int i = in.readInt(); i > 0; i--) {
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    public static final Creator<CallInvite> CREATOR = new Creator<CallInvite>() {
        @Override
        public CallInvite createFromParcel(Parcel in) {
            return new CallInvite(readMap(in));
        }

        @Override
        public CallInvite[] newArray(int size) {
            return new CallInvite[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof CallInvite && callInviteMessage.equals(((CallInvite) o).callInviteMessage);
    }

    @Override
    public int hashCode() {
        return callInviteMessage.hashCode();
    }
}
