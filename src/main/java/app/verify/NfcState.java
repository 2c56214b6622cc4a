/*
 * Sorts the device's NFC support into three states, each tied to a Results.NfcStatus.
 */
package app.verify;

import android.content.Context;
import android.nfc.NfcAdapter;

public enum NfcState {
    AVAILABLE(Results.NfcStatus.ENABLED),
    UNSUPPORTED(Results.NfcStatus.UNSUPPORTED),
    NFC_OFF(Results.NfcStatus.DISABLED);

    public final Results.NfcStatus status;

    NfcState(Results.NfcStatus resultStatus) {
        this.status = resultStatus;
    }

    /**
     * A device without the NFC feature is UNSUPPORTED. A device with the feature but no default
     * adapter, or with the adapter switched off, is NFC_OFF.
     */
    public static NfcState detect(Context context) {
        if (!context.getPackageManager().hasSystemFeature("android.hardware.nfc")) {
            return UNSUPPORTED;
        }
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
        if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            return AVAILABLE;
        }
        return NFC_OFF;
    }
}
