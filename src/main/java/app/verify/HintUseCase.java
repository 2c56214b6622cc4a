package app.verify;

import java.util.function.Supplier;

/**
 * The manual capture screen's guide sizing (CaptureResultHandler's cropper): while the session has
 * zoomGuideEnabled, a page about to be framed (UPDATE_CARD_FRAME_HEIGHT) gets a guide inset from
 * the range its frame's layout gave (CropGeometry.min/max, ChipLayoutState.guideMin/guideMax).
 */
public final class HintUseCase {
    public final VerificationStateHandler2 state;
    public final Supplier<CropGeometry> geometrySource;

    public HintUseCase(CaptureOptions options, VerificationStateHandler2 state, PaintController images) {
        this.state = state;
        ChipLayoutState layout = SharedInstanceHolder2.getSharedInstance();
        this.geometrySource = () -> {
            CropGeometry geometry = layout.currentGeometry();
            geometry.min = layout.guideMin;
            geometry.max = layout.guideMax;
            return geometry;
        };
    }
}
