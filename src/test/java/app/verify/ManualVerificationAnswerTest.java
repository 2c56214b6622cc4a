/*
 * Exercises ChipDependencies.verify and DocumentVerificationObserver against a fresh
 * VerificationStateHandler2, whose state records the outcome. setUp clears the singletons and
 * replaces SharedState.current with an empty list, because verify reads the pages from that shared
 * list and one test's items would otherwise reach the next. The tests read the requested flag to
 * see whether a verification request is outstanding. verify leaves it false while a page is
 * pending or has failed, a finished answer keeps it set, and a failing answer clears it.
 */
package app.verify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The manual capture's VERIFY_START step (ChipDependencies.verify) and the reading of the server's
 * answer (DocumentVerificationObserver): the verification waits for the pages' uploads, a failed
 * upload ends the session with NETWORK_ERROR, a finished document check makes the result ready, and
 * the answer's labels pick the failure (OCR fields before document quality) and the hint.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualVerificationAnswerTest {
    private VerificationStateHandler2 store;
    private ChipDependencies verification;

    @Before
    public void setUp() {
        SingletonReset.clearAll();
        SharedState.current = new ItemList();
        store = new VerificationStateHandler2(ErrorReporterProvider.get());
        verification = new ChipDependencies(ProcessorRegistry.networkMain(1), ProcessorRegistry.imageProcessing(1),
                SdkFactory.getInstance(RuntimeEnvironment.getApplication()), store, ErrorReporterProvider.get());
    }

    /**
     * Builds a status-200 answer whose ScanConfig carries only the completed array and the labels,
     * with every other field null or false. A null completed array is also accepted, as the last
     * case of the label test shows.
     */
    private static FaceAttributeCheck answer(int[] completed, String... labels) {
        return new FaceAttributeCheck(new ScanConfig(completed, null, false, null, false, null, null, null, labels), 200);
    }

    @Test
    public void theVerificationWaitsForTheUploadsAndAFailedUploadIsANetworkError() {
        // A freshly created front page is not yet uploaded, so verify neither sends a request nor
        // records a step.
        ItemState front = new ItemState(LensFacing.FRONT);
        SharedState.current.items.add(front);
        verification.verify();
        assertFalse(verification.requested);
        assertNull(store.state.verificationStep);
        // With the page's status set to 3, the next verify records NETWORK_ERROR and still leaves
        // requested false.
        front.status = 3;
        verification.verify();
        assertFalse(verification.requested);
        assertEquals(VerificationErrorCode.NETWORK_ERROR, store.state.verificationStep.step);
    }

    @Test
    public void aFinishedDocumentCheckMakesTheResultReady() {
        // requested is set by hand as though verify had sent the request. An answer with completed
        // {1} and the passport label then makes the result ready with no error step, and the flag
        // stays set.
        verification.requested = true;
        new DocumentVerificationObserver(verification).onSuccess(answer(new int[]{1}, "passport"));
        assertTrue(store.state.resultReady);
        assertNull(store.state.verificationStep);
        assertTrue(verification.requested);
    }

    @Test
    public void theLabelsPickTheFailureAndTheHintAndLetARetryAskAgain() {
        verification.requested = true;
        // Trace: completed is empty; dp_cropped is a quality label and the two ov_ labels are OCR
        // fields. The step comes out as AUTO_VERIFICATION_FAILURE, the hint holds the two OCR
        // fields in label order, and requested is cleared.
        new DocumentVerificationObserver(verification).onSuccess(answer(new int[]{}, "dp_cropped", "ov_expire_date", "ov_id_number"));
        assertFalse(store.state.resultReady);
        assertEquals(VerificationErrorCode.AUTO_VERIFICATION_FAILURE, store.state.verificationStep.step);
        assertEquals(Arrays.asList(OcrField.OV_EXPIRE_DATE, OcrField.OV_ID_NUMBER), store.state.hint.fields);
        assertFalse(verification.requested);

        // The step is cleared by hand so the next answer's step can be read. With only dp_ labels,
        // dp_small wins over dp_cropped and the hint has no fields.
        store.state.verificationStep = null;
        new DocumentVerificationObserver(verification).onSuccess(answer(null, "dp_small", "dp_cropped"));
        assertEquals(VerificationErrorCode.DOCUMENT_QUALITY_SMALL, store.state.verificationStep.step);
        assertEquals(Collections.emptyList(), store.state.hint.fields);
    }
}
