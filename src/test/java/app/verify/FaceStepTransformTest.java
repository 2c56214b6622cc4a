/*
 * Walks every step each Transformer accepts and pins its successor. ChipStateTransition inserts a
 * review stage after FACE_FRONT, while StateMapper2 goes from FACE_FRONT straight to
 * VERIFICATION_START. Steps outside a flow throw IllegalStateException, which rejects checks, and
 * both transformers map COMPLETE to itself. Only enum steps are involved, so the tests run without
 * Robolectric.
 */
package app.verify;

import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** The two face-capture step transformers that VerificationStarter2 gives the state machine. */
public class FaceStepTransformTest {

    @Test
    public void theReviewFlowPassesThroughTheReviewStep() {
        Transformer t = new ChipStateTransition();
        assertSame(FaceCaptureStep.INIT_END, t.transform(FaceCaptureStep.INIT_START));
        assertSame(FaceCaptureStep.FACE_FRONT, t.transform(FaceCaptureStep.INIT_END));
        // A photo in review stays in review: transform returns the same step until it is confirmed
        // or retaken.
        assertSame(FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_IN_REVIEW, t.transform(FaceCaptureStep.FACE_FRONT));
        assertSame(FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_IN_REVIEW, t.transform(FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_IN_REVIEW));
        // Confirming leads on to verification, while retaking goes back to the front photo.
        assertSame(FaceCaptureStep.VERIFICATION_START, t.transform(FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_CONFIRMED));
        assertSame(FaceCaptureStep.FACE_FRONT, t.transform(FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_RETAKE));
        assertSame(FaceCaptureStep.VERIFICATION_WAIT_COMPLETED, t.transform(FaceCaptureStep.VERIFICATION_START));
        assertSame(FaceCaptureStep.COMPLETE, t.transform(FaceCaptureStep.VERIFICATION_WAIT_COMPLETED));
        // COMPLETE maps to itself, so transforming again at the end does not move the flow.
        assertSame(FaceCaptureStep.COMPLETE, t.transform(FaceCaptureStep.COMPLETE));
        // Muscle and flash steps are rejected by this flow.
        rejects(t, FaceCaptureStep.FACE_MUSCLE);
        rejects(t, FaceCaptureStep.FACE_FLASH);
    }

    @Test
    public void theDirectFlowGoesFromTheFrontPhotoToVerification() {
        Transformer t = new StateMapper2();
        assertSame(FaceCaptureStep.INIT_END, t.transform(FaceCaptureStep.INIT_START));
        assertSame(FaceCaptureStep.FACE_FRONT, t.transform(FaceCaptureStep.INIT_END));
        // With no review stage, the front photo goes straight to verification.
        assertSame(FaceCaptureStep.VERIFICATION_START, t.transform(FaceCaptureStep.FACE_FRONT));
        assertSame(FaceCaptureStep.VERIFICATION_WAIT_COMPLETED, t.transform(FaceCaptureStep.VERIFICATION_START));
        assertSame(FaceCaptureStep.COMPLETE, t.transform(FaceCaptureStep.VERIFICATION_WAIT_COMPLETED));
        assertSame(FaceCaptureStep.COMPLETE, t.transform(FaceCaptureStep.COMPLETE));
        // The review step this flow skips is rejected, not passed through.
        rejects(t, FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_IN_REVIEW);
        rejects(t, FaceCaptureStep.FACE_FLASH);
    }

    /**
     * Fails the test if transform returns anything for the step; only an IllegalStateException
     * counts as a rejection, and any other exception propagates and errors the test.
     */
    private static void rejects(Transformer t, FaceCaptureStep step) {
        try {
            t.transform(step);
            fail(step + " has no next step here");
        } catch (IllegalStateException expected) {
            // The flow never stands on this step.
        }
    }
}
