package app.verify;

/**
 * The face screen's settings, taken from its arguments: whether the review screen is shown, and the
 * verification type, whose endpoint receives the final face request.
 */
public final class ServerConfig {
    public final boolean showReview;
    public final FaceVerificationType type;

    public ServerConfig(boolean showReview, FaceVerificationType type) {
        this.showReview = showReview;
        this.type = type;
    }
}
