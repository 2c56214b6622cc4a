package app.verify;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

/**
 * Foreground dispatch of NFC tags to one activity: start routes every tag the device finds to it
 * as a new intent (onNewIntent), stop ends that. Both must run while the activity is resumed. A
 * device without NFC has no adapter, and both do nothing.
 */
public final class TagDispatch {
    public final Activity activity;
    public final NfcAdapter adapter;

    public TagDispatch(Activity activity) {
        this.activity = activity;
        this.adapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void start() {
        if (adapter == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        adapter.enableForegroundDispatch(activity, pending, null, null);
    }

    public void stop() {
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }
}
