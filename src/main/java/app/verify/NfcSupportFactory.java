/*
 * Builds a ChipReader from an activity. It gathers a scheduler from ProcessorRegistry, a
 * VelbeBexClient, a shared EmptyHolder, a result factory, the NFC adapter, the package manager and
 * a new logger, and passes them to the reader together with the caller's listener.
 */
package app.verify;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.velbebex.VelbeBexClient;

public abstract class NfcSupportFactory {
    public static ChipReader create(FragmentActivity activity, CardStateListener cardStateListener) {
        SchedulerProvider scheduler = ProcessorRegistry.imageProcessing(3);
        // VelbeBexClient takes an AppCompatActivity, so any other activity throws
        // IllegalArgumentException before the client is built.
        if(!(activity instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("Context used in iTrust must be AppCompatActivity.");
        } else {
            VelbeBexClient itrustClient = new VelbeBexClient((AppCompatActivity)activity);
            // Lazily creates the process-wide EmptyHolder, so every reader built afterwards shares
            // the same instance.
            if(AppState2.instance == null) {
                AppState2.instance = new EmptyHolder();
            }

            EmptyHolder emptyHolder = AppState2.instance;
            ChipResultFactory version = new ChipResultFactory();

            // NfcAdapter.getDefaultAdapter returns null on devices without NFC, and that null is
            // passed on to the reader.
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            PackageManager packageManager = activity.getPackageManager();
            DebugLogger logger = new DebugLogger();

            return new ChipReader(
                    scheduler,
                    itrustClient,
                    emptyHolder,
                    cardStateListener,
                    version,
                    nfcAdapter,
                    packageManager,
                    logger
            );
        }
    }
}
