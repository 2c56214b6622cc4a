package app.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The document capture state's gates (VerificationState.tryAdvance), driven by the capture
 * fragment's index mapper (ErrorCodeMapper): view and camera first, then the front capture, and
 * nothing moves while a step record is pending.
 */
public class VerificationStateTest {

    @Test
    public void advancesOnlyThroughOpenGates() {
        VerificationState state = new VerificationState();
        state.indexMapper = new ErrorCodeMapper();

        state.viewReady = true;
        state.tryAdvance();
        assertEquals("waits for the camera as well as the view", 1, state.state);

        state.cameraReady = true;
        state.tryAdvance();
        assertEquals(2, state.state);
        state.tryAdvance();
        assertEquals(3, state.state);

        state.tryAdvance();
        assertEquals("waits for the front capture to finish", 3, state.state);

        state.frontProgress.cardCaptureFlow = 13;
        state.verificationStep = new LivenessStepRecord(VerificationErrorCode.UNEXPECTED);
        state.tryAdvance();
        assertEquals("held while a step record is pending", 3, state.state);
        assertFalse(state.isComplete());

        state.verificationStep = null;
        state.tryAdvance();
        assertEquals(7, state.state);
        assertTrue(state.isComplete());

        state.tryAdvance();
        assertEquals("waits for the diagonal capture", 7, state.state);
        state.diagonalProgress.cardCaptureFlow = 13;
        state.tryAdvance();
        assertEquals(15, state.state);
    }
}
