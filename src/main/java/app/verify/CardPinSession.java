/*
 * Sends PINs for card-print and residence-card reads to the chip client and checks that the reader
 * starts up. Any failing result code is turned into an ErrorDetail through ErrorEvents with the
 * config holder. Start-up failures reach eventSink.onCardDone through a task posted on store. PIN
 * failures call eventSink.onCardCanceled directly on the calling thread. The two NFC checks only
 * read the adapter and the package manager.
 */
package app.verify;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import app.velbebex.VelbeBexClient;
import app.mynumber.params.PinKey;

import java.util.Objects;

public final class CardPinSession {
    public final DebugLogger logger;

    public final VelbeBexClient chipApi;

    public final CardStateListener eventSink;

    public final PatternUtils converter;

    public final ChipReaderCallback store;

    public final PackageManager packageManager;

    public final NfcAdapter nfcAdapter;

    /**
     * The constructor does not set this, so ErrorEvents.fromResultCode receives whatever was
     * assigned before checkCardStatus or requestPin runs.
     */
    public StateHolder config;

    public CardPinSession(
        SchedulerProvider store,
        VelbeBexClient chipApi,
        CardStateListener eventSink,
        PatternUtils converter,
        NfcAdapter nfcAdapter,
        PackageManager packageManager,
        DebugLogger logger
    ) {
        this.store = store;
        this.chipApi = chipApi;
        this.eventSink = eventSink;
        this.converter = converter;
        this.nfcAdapter = nfcAdapter;
        this.packageManager = packageManager;
        this.logger = logger;
    }

    public void checkCardStatus() {
        DebugLogger debugLogger = this.logger;
        Objects.requireNonNull(debugLogger);
        ErrorDetail errorDetail = ErrorEvents.fromResultCode(this.chipApi.initializeReader(), this.config);
        if (errorDetail != null) {
            this.store.post(() -> eventSink.onCardDone(errorDetail));
        }
    }

    public void requestPin(int pinType, String pin) {
        DebugLogger debugLogger = this.logger;
        Objects.requireNonNull(debugLogger);
        PinKey target;
        // Switch values 1 and 2 both send the same RESIDENCECARD_PIN key. Any other value throws
        // before setPin is called, so no PIN leaves this method.
        switch (StateMapper.ordinal(pinType)) {
            case 0:
                target = PinKey.MYNUMBERCARD_CARDPRINTINFO_PIN;
                break;
            case 1:
            case 2:
                target = PinKey.RESIDENCECARD_PIN;
                break;
            default:
                throw new IllegalArgumentException("Unknown pin target: ".concat(PinNames.nameOf(pinType)));
        }
        ErrorDetail errorDetail = ErrorEvents.fromResultCode(this.chipApi.setPin(target, pin), this.config);
        if (errorDetail != null) {
            this.eventSink.onCardCanceled(errorDetail);
        }
    }

    public boolean isNfcEnabled() {
        // A null adapter counts as disabled instead of throwing.
        return this.nfcAdapter != null && this.nfcAdapter.isEnabled();
    }

    public boolean hasNfcFeature() {
        return this.packageManager.hasSystemFeature("android.hardware.nfc");
    }
}
