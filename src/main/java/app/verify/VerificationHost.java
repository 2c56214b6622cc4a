package app.verify;

/**
 * The activity a face screen runs in (FaceVerificationActivity); the screen's presenter finishes
 * it with the session's result.
 */
public interface VerificationHost {
}
