package app.verify;

/**
 * The pictures the manual capture screen shows over the preview (CaptureResultHandler's
 * overlayImages): the shared PaintController.
 */
public final class PermissionUseCase {
    public final PaintController imageStore;

    public PermissionUseCase(PaintController imageStore) {
        this.imageStore = imageStore;
    }
}
