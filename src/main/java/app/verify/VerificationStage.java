/*
 * Enumerates the stages of a sub-flow and answers predicates about the current one. nextStage
 * walks START, SHOW_TOAST, FACE_FRAME_OFF, then FACE_FRAME_ON, OK, WAITING, END. FACE_FRAME_OFF
 * and END return themselves, so nextStage alone never leaves FACE_FRAME_OFF.
 */
package app.verify;

/**
 * フロー進行に伴う状態管理クラス
 */
public enum VerificationStage implements StageState {


    START,
    SHOW_TOAST,
    FACE_FRAME_OFF,


    FACE_FRAME_ON,
    OK,
    WAITING,
    END;

    @Override
    public final boolean isEarlyStage() {
        // The first four constants are early; OK, WAITING and END are not.
        switch (this) {
            case START:
            case SHOW_TOAST:
            case FACE_FRAME_OFF:
            case FACE_FRAME_ON:
                return true;
        }

        return false;
    }

    @Override
    public final boolean isEnd() {
        return this == END;
    }

    @Override
    public final boolean isInProgress() {

        // START, OK and END are not in progress; the other four are.
        switch (this) {
            case SHOW_TOAST:
            case FACE_FRAME_OFF:
            case FACE_FRAME_ON:
            case WAITING:
                return true;
        }

        return false;
    }

    @Override
    public final boolean isShowToast() {
        return this == SHOW_TOAST;
    }

    @Override
    public final boolean isFaceFrameOff() {
        return this == FACE_FRAME_OFF;
    }

    @Override
    public final boolean isFaceFrameOn() {
        return this == FACE_FRAME_ON;
    }

    @Override
    public final boolean isOk() {
        return this == OK;
    }

    @Override
    public final boolean isWaiting() {
        return this == WAITING;
    }


    @Override
    public final boolean isStart() {
        return this == START;
    }

    @Override
    public StageState nextStage() {
        VerificationStage newStage;
        switch (this) {
            case START:
                newStage = VerificationStage.SHOW_TOAST;
                break;
            case SHOW_TOAST:
                newStage = VerificationStage.FACE_FRAME_OFF;
                break;
            case FACE_FRAME_OFF:
                return this;
            case FACE_FRAME_ON:
                newStage = VerificationStage.OK;
                break;
            case OK:
                newStage = VerificationStage.WAITING;
                break;
            case WAITING:
                newStage = VerificationStage.END;
                break;
            case END:
                return this;

            // No current constant reaches this; a constant added without its own case here throws
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Unknown flow = " + this);
        }

        return newStage;
    }
}
