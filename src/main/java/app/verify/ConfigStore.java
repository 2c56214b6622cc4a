/*
 * Holder for one FaceDetectionConfig, which stays null until the public field is assigned.
 */
package app.verify;

public final class ConfigStore {
    public FaceDetectionConfig auth;

    public final FaceDetectionConfig getAuth() {
        return this.auth;
    }
}
