// Stand-in for Twilio Programmable Voice for Android (com.twilio:voice-android): the served AAR
// needs native libraries and Twilio's cloud. Only the members the app uses; see stubs/java/com/twilio/README.md.
package com.twilio.voice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** The caller gave up before the offer was answered (push data twi_message_type twilio.voice.cancel). */
public class CancelledCallInvite implements Parcelable {
    final Map<String, String> cancelledCallInviteMessage;

    CancelledCallInvite(Map<String, String> message) {
        cancelledCallInviteMessage = new HashMap<>(message);
    }

    public String getFrom() {
        return cancelledCallInviteMessage.get("twi_from");
    }

    public String getTo() {
        return cancelledCallInviteMessage.get("twi_to");
    }

    public String getCallSid() {
        return cancelledCallInviteMessage.get("twi_call_sid");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        new CallInvite(cancelledCallInviteMessage).writeToParcel(dest, flags);
    }

    public static final Creator<CancelledCallInvite> CREATOR = new Creator<CancelledCallInvite>() {
        @Override
        public CancelledCallInvite createFromParcel(Parcel in) {
            return new CancelledCallInvite(CallInvite.readMap(in));
        }

        @Override
        public CancelledCallInvite[] newArray(int size) {
            return new CancelledCallInvite[size];
        }
    };
}
