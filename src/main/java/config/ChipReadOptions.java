package config;

import app.verify.MyNumberCardType;

/**
 * What a caller asks of a chip identification: the card, the verification method, the data to
 * sign and whether "forgot PIN" is offered (app.verify.ChipRequestFactory.fromSessionInfo turns it
 * into the screens' request).
 */
public final class ChipReadOptions {

    /** The JPKI verification methods, in the order of their codes (complyWa, faceJpki). */
    public enum VerificationMethod {
        COMPLY_WA,
        FACE_JPKI;

        public int getValue() {
            return ordinal();
        }
    }

    private final MyNumberCardType documentType;
    private final VerificationMethod verificationMethod;
    private final String targetData;
    private final boolean forgotPinEnabled;

    public ChipReadOptions(MyNumberCardType documentType, VerificationMethod verificationMethod, String targetData, boolean forgotPinEnabled) {
        this.documentType = documentType;
        this.verificationMethod = verificationMethod;
        this.targetData = targetData;
        this.forgotPinEnabled = forgotPinEnabled;
    }

    public MyNumberCardType getDocumentType() {
        return documentType;
    }

    public VerificationMethod getVerificationMethod() {
        return verificationMethod;
    }

    public String getTargetData() {
        return targetData;
    }

    public boolean isForgotPinEnabled() {
        return forgotPinEnabled;
    }
}
