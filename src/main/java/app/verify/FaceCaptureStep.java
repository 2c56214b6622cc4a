/*
 * Steps of the face capture flow in order. isFaceCaptureStep is true for the three capture steps
 * FACE_FRONT, FACE_MUSCLE and FACE_FLASH.
 */
package app.verify;

public enum FaceCaptureStep {
  INIT_START,
  INIT_END,
  FACE_FRONT,
  FACE_MUSCLE,
  REVIEW_IMAGE_FACE_FRONT_IN_REVIEW,
  REVIEW_IMAGE_FACE_FRONT_CONFIRMED,
  REVIEW_IMAGE_FACE_FRONT_RETAKE,
  FACE_FLASH,
  VERIFICATION_START,
  VERIFICATION_WAIT_COMPLETED,
  COMPLETE;

  public final boolean isFaceFlashStep() {
    return this == FACE_FLASH;
  }

  public final boolean isFaceCaptureStep() {
    return this == FACE_FRONT || this == FACE_MUSCLE || this == FACE_FLASH;
  }
}
