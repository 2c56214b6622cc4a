package app.mynumber.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

/**
 * The activity's NFC reader: initialize finds the adapter (11001 when the device has none, 11002
 * when NFC is off), start routes discovered tags to the activity by foreground dispatch, so that
 * they arrive as new intents for VelbeBexClient.setIntent.
 */
public final class ReaderSession {

    private NfcAdapter adapter;

    public int initialize(Activity activity) {
        adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            return 11001;
        }
        if (!adapter.isEnabled()) {
            return 11002;
        }
        return 0;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        adapter.enableForegroundDispatch(activity, pending, null, null);
    }
}
