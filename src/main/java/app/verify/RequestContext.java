/*
 * Immutable carrier that groups a face detection config with its callback and a retry count.
 */
package app.verify;

public final class RequestContext {
    public final FaceDetectionConfig request;
    public final Placeholder callback;
    public final int retryCount;

    public RequestContext(FaceDetectionConfig request, Placeholder callback, int retryCount) {
        this.request = request;
        this.callback = callback;
        this.retryCount = retryCount;
    }

}
