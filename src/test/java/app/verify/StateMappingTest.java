/*
 * Checks StateMapper's encoding of enum constants as ints, where a constant's value is its ordinal
 * plus one and 0 stands for null. It also walks the stage machines' nextStage chains, counting
 * steps until a predicate holds, and checks what the last stages return. The chip step enums are
 * checked only through their yes/no questions, one or two per constant.
 */
package app.verify;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The int-for-enum helpers and the flows' stage machines. */
public class StateMappingTest {

    @Test
    public void unboxedValuesAreOrdinalPlusOneAndZeroIsNull() {
        // Trace: value 1 gives ordinal 0, map(4) gives 3, and values(4) lists 1 to 4. matches is
        // true for equal values and false for 3 against 1.
        assertEquals(0, StateMapper.ordinal(1));
        assertEquals(3, StateMapper.map(4));
        assertArrayEquals(new int[]{1, 2, 3, 4}, StateMapper.values(4));
        assertTrue(StateMapper.matches(3, 3));
        assertFalse(StateMapper.matches(3, 1));
        try {
            StateMapper.ordinal(0);
            fail();
        } catch (NullPointerException expected) {
            // 0 stands for a null constant.
        }
        assertFalse(ComplianceMethods.isComplyWa(1));
        assertTrue(ComplianceMethods.isComplyWa(2));
    }

    @Test
    public void faceAndLivenessStagesStepToTheirEnd() {
        StageState stage = FaceCaptureState.START;
        int steps = 0;
        // From START, two nextStage calls reach the face-frame-off stage, and from there nextStage
        // returns the same constant.
        while (!stage.isFaceFrameOff()) {
            stage = stage.nextStage();
            steps++;
        }
        assertEquals(2, steps);
        assertSame(stage, stage.nextStage());
        assertSame(FaceCaptureState.OK, FaceCaptureState.FACE_FRAME_ON.nextStage());
        assertTrue(FaceCaptureState.END.isEnd());

        // The liveness stage waits at FACE_FRAME_OFF, then runs the flash frames to SEND and END.
        assertSame(ReadingFlowState.FACE_FRAME_OFF, ReadingFlowState.FACE_FRAME_OFF.nextStage());
        // From FACE_FRAME_ON, six nextStage calls reach an OK stage, and one more reaches an end
        // stage.
        StageState liveness = ReadingFlowState.FACE_FRAME_ON;
        int flashSteps = 0;
        while (!liveness.isOk()) {
            liveness = liveness.nextStage();
            flashSteps++;
        }
        assertEquals(6, flashSteps);
        assertTrue(liveness.nextStage().isEnd());
        // A flow whose phase is FACE_MUSCLE still reports VerificationStage.START as its current
        // state.
        FlowState2 flow = new FlowState2();
        flow.phase = FaceCaptureStep.FACE_MUSCLE;
        assertSame(VerificationStage.START, flow.currentState());
    }

    @Test
    public void chipStepsAnswerTheReadStateQuestions() {
        // One constant can answer several predicates at once. The second explanation step counts
        // as both reading and active, while the third is waiting and not reading.
        assertTrue(ChipStep.CHIP_READING_EXPLANATION_SECOND.isReading());
        assertTrue(ChipStep.CHIP_READING_EXPLANATION_SECOND.isActive());
        assertTrue(ChipStep.CHIP_READING_EXPLANATION_THIRD.isWaiting());
        assertFalse(ChipStep.CHIP_READING_EXPLANATION_THIRD.isReading());
        assertTrue(ChipStep.CHIP_READING_EXPLANATION_FIRST.isFaceFrameOff());
        assertTrue(ChipStep.SEND_CHIP_DATA.isLast());
        assertTrue(ChipReadingStep.MYNA_READING_GUIDELINE.isFaceFrameOff());
        assertFalse(ChipReadingStep.MYNA_READING_PROCESSING_SECOND.isActive());
        assertTrue(ChipReadingStep.START.isStartOrEnd());
    }
}
