package app.verify;

import android.os.Bundle;

public abstract class BundleReader {
    public static ScreenArguments fromBundle(Bundle bundle) {
        // A missing key gives null for each serializable value and false for the two booleans, the
        // Bundle defaults.
        ChipVerifyMode functionType = (ChipVerifyMode) bundle.getSerializable(ChipDataTag.FUNCTION_TYPE.qualifiedName);
        IdDocumentType documentType = (IdDocumentType) bundle.getSerializable(ChipDataTag.DOCUMENT_TYPE.qualifiedName);
        CaptureMode verificationMethod = (CaptureMode) bundle.getSerializable(ChipDataTag.VERIFICATION_METHOD.qualifiedName);
        bundle.getSerializable(ChipDataTag.EXTRANEOUS_CHIP_DATA.qualifiedName);
        boolean isCaptureBack = bundle.getBoolean(ChipDataTag.IS_CAPTURE_BACK.qualifiedName);
        boolean showReviewScreen = bundle.getBoolean(ChipDataTag.SHOW_REVIEW_SCREEN.qualifiedName);
        // The three enums and two flags read above go into ScreenArguments, with null in the
        // fourth position.
        return new ScreenArguments(functionType, documentType, verificationMethod, null, isCaptureBack, showReviewScreen);
    }
}
