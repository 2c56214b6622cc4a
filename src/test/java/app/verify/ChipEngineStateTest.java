/*
 * Tests set FlowState fields by hand, then call advanceStep or one of the handlers built around a
 * StepPresenter, and check the fields afterwards. StepPresenter owns the FlowState in its state
 * field, and SessionResetter, Resetter, SessionStateHandler and CameraErrorHandler all act on it
 * through the presenter they are given.
 */
package app.verify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The he chip engine's state: how FlowState's stages move on, and what StepPresenter records. */
@RunWith(RobolectricTestRunner.class)
public class ChipEngineStateTest {

    @Test
    public void stagesMoveOnlyWhenTheirConditionHolds() {
        FlowState state = new FlowState();
        // A new FlowState moves to stage 1 with nothing else set.
        state.advanceStep();
        assertEquals(1, state.stage);
        state.faceSeen = true;
        state.primaryError = new ApduRequest(ErrorCode.IC_CHIP_READ_FAILED, 0);
        // Stage 1 needs faceSeen set and primaryError null before it moves on; with an error set
        // it stays put.
        state.advanceStep();
        assertEquals("a primary error freezes the flow", 1, state.stage);
        state.primaryError = null;
        state.advanceStep();
        assertEquals(2, state.stage);
        // Stage 2 goes on to 3 with no further field set.
        state.advanceStep();
        assertEquals(3, state.stage);

        // Stage 3 walks its steps: the second explanation (5) waits for one consume.
        state.nextStage = 5;
        // With nextStage 5 and consumed false, advanceStep leaves nextStage unchanged.
        state.advanceStep();
        assertEquals(5, state.nextStage);
        state.consumed = true;
        // One consume is used up: consumed goes back to false and nextStage jumps from 5 to 11
        // while the stage stays 3.
        state.advanceStep();
        assertFalse(state.consumed);
        assertEquals(11, state.nextStage);
        assertEquals(3, state.stage);
        // Once nextStage is 11, the next advance finishes stage 3.
        state.advanceStep();
        assertEquals(4, state.stage);
    }

    @Test
    public void aResetStartsTheFlowOverAndLetsItLeaveTheFirstStage() {
        StepPresenter store = new StepPresenter(ErrorReporterProvider.get());
        FlowState state = store.state;
        state.stage = 4;
        state.nextStage = 7;
        state.primaryError = new ApduRequest(ErrorCode.IC_CHIP_READ_FAILED, 0);
        // The reset clears primaryError and sets nextStage back to 1.
        new SessionResetter(store).reset();
        assertNull(state.primaryError);
        assertEquals(1, state.nextStage);
        // faceSeen was never set on this state, yet one advance reaches stage 2, so after the
        // reset stage 1's condition holds.
        state.advanceStep();
        assertEquals(2, state.stage);
    }

    @Test
    public void theEngineResetDropsTheStateTheCardInputAndTheGuideVideo() throws Exception {
        StepPresenter store = new StepPresenter(ErrorReporterProvider.get());
        // old is kept only to set stage 4; the check reads store.state again, so it holds whether
        // the reset rewinds the same FlowState or puts in a new one.
        FlowState old = store.state;
        old.stage = 4;
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        NfcVideoDownloader video = new NfcVideoDownloader(context, null, new FileDownloader());
        java.io.File movie = new java.io.File(context.getCacheDir(), "sdkvideotemp.mp4");
        // A cached guide video file and downloadState 2 give the reset a file to delete and a
        // state to set back to 0.
        movie.createNewFile();
        video.downloadState = 2;
        Settings2 input = new Settings2();
        input.cardData = new ChipApiRequest("aW5mbw==", "c2ln", "cGFyYW1z", null, "20340715");
        // The card input has data and a birth date input type, both of which the reset must clear.
        input.birthDateInputType = 1;
        new Resetter(store, video, input).reset();
        assertEquals(1, store.state.stage);
        assertFalse(movie.exists());
        assertEquals(0, video.downloadState);
        assertNull(input.cardData);
        assertEquals(0, input.birthDateInputType);
    }

    @Test
    public void aRetryAtTheCardCaptureStepStartsTheCaptureOverAndOnlyThere() {
        StepPresenter store = new StepPresenter(ErrorReporterProvider.get());
        FlowState state = store.state;
        state.stage = 3;
        state.nextStage = 10;
        // At nextStage 10 the capture retry counter is set back to 1 and enabled again, while
        // nextStage itself stays at 10.
        state.retryCounter.cardCaptureFlow = 7;
        state.retryCounter.enabled = false;
        SessionStateHandler handler = new SessionStateHandler(store);
        handler.handleState(2);
        assertEquals(1, state.retryCounter.cardCaptureFlow);
        assertTrue(state.retryCounter.enabled);
        assertEquals("the default policy gives no next step", 10, state.nextStage);

        state.nextStage = 9;
        state.retryCounter.cardCaptureFlow = 7;
        // The same event at nextStage 9 leaves the counter at 7.
        handler.handleState(2);
        assertEquals("other steps ignore the event", 7, state.retryCounter.cardCaptureFlow);
    }

    @Test
    public void cameraEventsBecomeTheFlowsResultAndOthersLeaveIt() {
        StepPresenter store = new StepPresenter(ErrorReporterProvider.get());
        CameraErrorHandler handler = new CameraErrorHandler(store);
        // handleCameraResult(2) records no error, while 5 and 7 record the two codes checked
        // below, each replacing the one before.
        handler.handleCameraResult(2);
        assertNull(store.state.primaryError);
        handler.handleCameraResult(5);
        assertEquals(ErrorCode.CAMERA_PERMISSION_REFUSED_NOW, store.state.primaryError.session);
        handler.handleCameraResult(7);
        assertEquals(ErrorCode.MULTI_WINDOW_UNSUPPORTED, store.state.primaryError.session);
    }

    @Test
    public void failureRecordsTheCodeAndTheLabeledText() {
        StepPresenter presenter = new StepPresenter(ErrorReporterProvider.get());
        // onStepSuccess stores the given code as primaryError without a name.
        presenter.onStepSuccess(ErrorCode.MAINTENANCE);
        ApduRequest ok = presenter.state.primaryError;
        assertSame(ErrorCode.MAINTENANCE, ok.session);
        assertNull(ok.name);

        // onStepFailure copies getDisplayName and getDescription from an exception that implements
        // Labeled into the recorded ApduRequest.
        class Failure extends Exception implements Labeled {
            public String getDisplayName() { return "PIN"; }
            public String getDescription() { return "2 tries left"; }
        }
        presenter.onStepFailure(ErrorCode.IC_CHIP_PIN_INVALID, new Failure());
        ApduRequest failed = presenter.state.primaryError;
        assertSame(ErrorCode.IC_CHIP_PIN_INVALID, failed.session);
        assertEquals("PIN", failed.name);
        assertEquals("2 tries left", failed.description);
    }
}
