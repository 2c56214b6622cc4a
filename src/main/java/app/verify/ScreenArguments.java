/*
 * Arguments for the chip verification screen. toBundle flattens them into a Bundle keyed by each
 * ChipDataTag's qualified name.
 */
package app.verify;

import android.os.Bundle;

public final class ScreenArguments {

    public final ChipVerifyMode function;
    public final CaptureMode verificationMethod;
    public final IdDocumentType documentType;
    public final boolean isCaptureBack;
    public final boolean showReviewScreen;

    public ScreenArguments(ChipVerifyMode chipVerifyMode, IdDocumentType idDocumentType, CaptureMode captureMode, SerializableBase serializable, boolean isCaptureBack, boolean showReviewScreen) {
        this.function = chipVerifyMode;
        this.documentType = idDocumentType;
        this.verificationMethod = captureMode;
        this.isCaptureBack = isCaptureBack;
        this.showReviewScreen = showReviewScreen;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChipDataTag.FUNCTION_TYPE.qualifiedName, this.function);
        bundle.putSerializable(ChipDataTag.DOCUMENT_TYPE.qualifiedName, this.documentType);
        bundle.putSerializable(ChipDataTag.VERIFICATION_METHOD.qualifiedName, this.verificationMethod);
        // The extraneous chip data key is written with a null value, so a reader finds the key
        // present but gets null.
        bundle.putSerializable(ChipDataTag.EXTRANEOUS_CHIP_DATA.qualifiedName, null);
        // Both booleans are always written. A reader asking for them never falls back to
        // putBoolean's missing-key default of false.
        bundle.putBoolean(ChipDataTag.IS_CAPTURE_BACK.qualifiedName, this.isCaptureBack);
        bundle.putBoolean(ChipDataTag.SHOW_REVIEW_SCREEN.qualifiedName, this.showReviewScreen);
        return bundle;
    }
}
