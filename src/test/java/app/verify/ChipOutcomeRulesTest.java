/*
 * Checks two chip error mappings: ErrorEvents.fromResultCode turns a card library result code into
 * an ErrorDetail whose errorCode is an ErrorCode ordinal, and the two reporters turn a session's
 * recorded error into what the caller receives. The session helper builds a ScanStatusManager
 * whose holder carries the error, or none. Each reporter's execute writes its outcome into the
 * object it was given: the registry's store for CardErrorReporter, the holder's params for
 * ChipErrorReporter.
 */
package app.verify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import national.id.chip.ChipResultCode;
import national.id.chip.ChipScanResultCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules that turn a card library result into a chip error, and a chip session's error into
 * the outcome the caller reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ChipOutcomeRulesTest {

    /**
     * Turns a mapped result back into its ErrorCode by indexing values() with the stored ordinal;
     * a code that maps to null, such as 0, would throw NullPointerException here.
     */
    private static ErrorCode code(int resultCode) {
        return ErrorCode.values()[ErrorEvents.fromResultCode(resultCode, null).errorCode];
    }

    @Test
    public void cardResultCodesBecomeChipErrors() {
        // Result code 0 yields no detail at all, so callers must check for null before reading
        // errorCode.
        assertNull(ErrorEvents.fromResultCode(0, null));
        // Kept whole rather than passed through code(), because besides its error this result
        // carries a subCode of 2.
        ErrorDetail wrongPin = ErrorEvents.fromResultCode(13302, null);
        assertEquals(ErrorCode.IC_CHIP_PIN_INVALID, ErrorCode.values()[wrongPin.errorCode]);
        assertEquals(2, wrongPin.subCode);
        assertEquals(ErrorCode.IC_CHIP_PIN_INVALID, code(12007));
        assertEquals(ErrorCode.IC_CHIP_LOCKED, code(13200));
        assertEquals(ErrorCode.IC_CHIP_PIN_UNUSABLE, code(13400));
        assertEquals(ErrorCode.IC_CHIP_NOT_CONNECTED, code(12001));
        assertEquals(ErrorCode.IC_CHIP_DISCONNECTED, code(13500));
        assertEquals(ErrorCode.IC_CHIP_READ_FAILED, code(13999));
        assertEquals(ErrorCode.UNSUPPORTED_DEVICE_NFC, code(11001));
        assertEquals(ErrorCode.NFC_DISABLED, code(11002));
        assertEquals(ErrorCode.IC_CHIP_NOT_AVAILABLE, code(17004));
        // A code not listed falls back to UNEXPECTED rather than null.
        assertEquals(ErrorCode.UNEXPECTED, code(99999));
    }

    /**
     * Builds a session whose holder records the given error with its requestId; a null error
     * leaves errorInfo null, which the reporters read as no error.
     */
    private static ScanStatusManager session(ErrorCode error, int requestId) {
        ScanStatusManager status = new ScanStatusManager(ErrorReporterProvider.get());
        status.holder.errorInfo = error == null ? null : new ApduRequest(error, requestId);
        return status;
    }

    /**
     * Runs CardErrorReporter once on a fresh session and returns the RequestBuilder2 it left in
     * the registry's store, the object the interactive caller reads.
     */
    private static RequestBuilder2 interactive(ErrorCode error) {
        DefaultRegistry registry = new DefaultRegistry();
        new CardErrorReporter(null, ErrorReporterProvider.get(), session(error, -1), registry, new ChipStateHolder()).execute();
        return registry.store;
    }

    @Test
    public void anInteractiveSessionsErrorIsTheOutcomeItsCallerReads() {
        // With no error recorded, the interactive outcome is a user cancel with code SE80001.
        assertEquals(ChipScanResultCode.USER_CANCEL, interactive(null).resultCode);
        assertEquals("SE80001", interactive(null).errorCode);
        assertEquals(ChipScanResultCode.IC_CHIP_LOCKED, interactive(ErrorCode.IC_CHIP_LOCKED).resultCode);
        assertEquals("SE20001", interactive(ErrorCode.IC_CHIP_PIN_UNUSABLE).errorCode);
        assertEquals(ChipScanResultCode.IC_CHIP_EXPIRED, interactive(ErrorCode.IC_EXPIRED_DATE).resultCode);
        assertEquals("SE21205", interactive(ErrorCode.IC_EXPIRED_DATE).errorCode);
        assertEquals(ChipScanResultCode.IC_CHIP_FORGOT_PIN, interactive(ErrorCode.IC_CHIP_FORGOT_PIN).resultCode);
        assertEquals("SE24001", interactive(ErrorCode.IC_CHIP_FORGOT_PIN).errorCode);
        assertEquals(ChipScanResultCode.UNSUPPORTED_DEVICE_NFC, interactive(ErrorCode.UNSUPPORTED_DEVICE_NFC).resultCode);
        assertEquals(ChipScanResultCode.MAINTENANCE, interactive(ErrorCode.MAINTENANCE).resultCode);
        // A wrong PIN has no result of its own on this path: it is reported as a generic ERROR
        // with SE90000, unlike the non-interactive path below.
        assertEquals(ChipScanResultCode.ERROR, interactive(ErrorCode.IC_CHIP_PIN_INVALID).resultCode);
        assertEquals("SE90000", interactive(ErrorCode.IC_CHIP_PIN_INVALID).errorCode);
    }

    @Test
    public void aNonInteractiveSessionsErrorKeepsTheTriesLeft() {
        EmptyStateProvider holder = new EmptyStateProvider();
        // The requestId of 2 given to the session comes back unchanged as params.requestId.
        new ChipErrorReporter(null, ErrorReporterProvider.get(), session(ErrorCode.IC_CHIP_PIN_INVALID, 2), holder, new ChipStateHolder()).execute();
        assertEquals(ChipResultCode.IC_CHIP_PIN_INVALID, holder.params.resultCode);
        assertEquals("SE20015", holder.params.errorCode);
        assertEquals(2, holder.params.requestId);

        // The same holder is reused, and each execute replaces the resultCode read afterwards, so
        // each assertion sees only the latest run.
        new ChipErrorReporter(null, ErrorReporterProvider.get(), session(ErrorCode.IC_CHIP_READ_FAILED, -1), holder, new ChipStateHolder()).execute();
        assertEquals(ChipResultCode.IC_CHIP_READ_ERROR, holder.params.resultCode);
        assertEquals("SE22052", holder.params.errorCode);
        // No error means USER_CANCEL on this path too.
        new ChipErrorReporter(null, ErrorReporterProvider.get(), session(null, -1), holder, new ChipStateHolder()).execute();
        assertEquals(ChipResultCode.USER_CANCEL, holder.params.resultCode);
    }
}
