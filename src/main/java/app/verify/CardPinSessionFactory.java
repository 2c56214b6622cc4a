package app.verify;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.velbebex.VelbeBexClient;

/**
 * Builds the he chip screen's card session (ChipVerificationFragment.onAttach): the card library's
 * client on the host activity, the device's NFC adapter, and the chip worker on which the reads
 * run; card events go to the given listener. As NfcSupportFactory does for the wa reader.
 */
public abstract class CardPinSessionFactory {
    public static CardPinSession create(FragmentActivity activity, CardStateListener listener) {
        if (!(activity instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("Context used in iTrust must be AppCompatActivity.");
        }
        VelbeBexClient client = new VelbeBexClient((AppCompatActivity) activity);
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        PackageManager packageManager = activity.getPackageManager();
        return new CardPinSession(ProcessorRegistry.chipProcessing(), client, listener, new PatternUtils(), nfcAdapter, packageManager, new DebugLogger());
    }
}
