/*
 * Steps of a face capture flow, kept as a state machine. nextStage() moves START to SHOW_TOAST to
 * FACE_FRAME_OFF, and FACE_FRAME_ON to OK to END. FACE_FRAME_OFF and END return themselves, so
 * leaving FACE_FRAME_OFF takes an assignment from elsewhere. The transition and query methods
 * switch on ordinals, so reordering the constants changes their meaning.
 */
package app.verify;

public enum FaceCaptureState implements StageState {
  START,
  SHOW_TOAST,
  FACE_FRAME_OFF,
  FACE_FRAME_ON,
  OK,
  END;

  @Override
  public final StageState nextStage() {
    StageState next;
    switch (this.ordinal()) {
      case 0:
        next = SHOW_TOAST;
        break;
      case 1:
        next = FACE_FRAME_OFF;
        break;
      case 2:
      case 5:
        next = this;
        break;
      case 3:
        next = OK;
        break;
      case 4:
        next = END;
        break;
      default:
        throw new IllegalArgumentException("Unknown flow = " + this);
    }

    return next;
  }

  @Override
  public final boolean isEnd() {
    return this.ordinal() == 5;
  }

  @Override
  public final boolean isInProgress() {
    // True for SHOW_TOAST, FACE_FRAME_OFF and FACE_FRAME_ON; isEarlyStage below covers only the
    // last two.
    return this.ordinal() == 1 || this.ordinal() == 2 || this.ordinal() == 3;
  }

  @Override
  public final boolean isEarlyStage() {
    return this.ordinal() == 2 || this.ordinal() == 3;
  }

  @Override
  public final boolean isOk() {
    return this == OK;
  }

  @Override
  public final boolean isFaceFrameOff() {
    return this == FACE_FRAME_OFF;
  }

  @Override
  public final boolean isWaiting() {
    return false;
  }

  @Override
  public final boolean isStart() {
    return this == START;
  }

  @Override
  public final boolean isShowToast() {
    return this == SHOW_TOAST;
  }

  @Override
  public final boolean isFaceFrameOn() {
    return this == FACE_FRAME_ON;
  }
}
