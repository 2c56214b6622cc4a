/*
 * Moves the liveness tracker's card capture step forward in response to an event, then calls
 * advance on the tracked flow. Only events mapping to 0 or 1 are handled, and only while the step
 * is a card capture state; anything else returns without advancing.
 */
package app.verify;

public final class StepAdvancer {
    public final LivenessFlowTracker tracker;

    public StepAdvancer(final LivenessFlowTracker tracker) {
        this.tracker = tracker;
    }

    public final void onEvent(final int newEvent) {
        VerificationFlow2 verificationFlow2;

        // Event 0 moves steps mapped to 3, 7 and 11 to 5, 9 and 13. Event 1 moves them to 6, 10
        // and 14 and sets the first, second or third progress to 1. For example, step 7 with event
        // 1 becomes 10 with second progress 1.
        switch (StateMapper.map(newEvent)) {


            case 0:

                verificationFlow2 = this.tracker.state;

                if (!CaptureStates.isCardCaptureState(verificationFlow2.step)) {
                    return;
                }

                int currStep = verificationFlow2.step;

                switch (StateMapper.map(currStep)) {
                    case 3:
                        verificationFlow2.step = 5;
                        break;

                    case 7:
                        verificationFlow2.step = 9;
                        break;

                    case 11:
                        verificationFlow2.step = 13;
                        break;
                }
                break;


            case 1:

                verificationFlow2 = this.tracker.state;

                if (!CaptureStates.isCardCaptureState(verificationFlow2.step)) {
                    return;
                }

                currStep = verificationFlow2.step;
                switch (StateMapper.map(currStep)) {
                    case 3:
                        verificationFlow2.step = 6;
                        verificationFlow2.setFirstProgress(1);
                        break;


                    case 7:
                        verificationFlow2.step = 10;
                        verificationFlow2.setSecondProgress(1);
                        break;

                    case 11:
                        verificationFlow2.step = 14;
                        verificationFlow2.setThirdProgress(1);
                        break;
                }

                break;


            default:
                return;
        }

        // This is also reached with the step unchanged when a card capture step maps to none of 3,
        // 7 or 11.
        verificationFlow2.advance();
    }
}
