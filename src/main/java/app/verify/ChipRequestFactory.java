package app.verify;

import android.os.Bundle;

import java.io.Serializable;

import config.ChipReadOptions;

/**
 * Factory for creating {@link ChipRequestParams} instances from various sources.
 *
 * <p>Supports creating from an Android {@link Bundle} or a {@link ChipReadOptions}.
 */
public abstract class ChipRequestFactory {

    /**
     * Missing keys fall back to defaults: getInt gives 0, getBoolean false, getString null. Absent
     * credentials become a new EmptyStore.
     */
    public static ChipRequestParams fromBundle(Bundle data) {
        Serializable functionData = data.getSerializable(ChipExtraKey.FUNCTION_TYPE.key);
        // Fall back to IDENTIFY_ID_CHIP if the serialized value is not an IdentifyMode.
        IdentifyMode functionType = (functionData instanceof IdentifyMode) ? (IdentifyMode) functionData : IdentifyMode.IDENTIFY_ID_CHIP;
        Serializable credentialsData = data.getSerializable(ChipExtraKey.CREDENTIALS.key);
        EmptyStore credentials = (credentialsData instanceof EmptyStore) ? (EmptyStore) credentialsData : new EmptyStore();
        return new ChipRequestParams(
                functionType,
                data.getInt(ChipExtraKey.DOCUMENT_TYPE_JPKI.key),
                data.getInt(ChipExtraKey.VERIFICATION_METHOD_JPKI.key),
                data.getString(ChipExtraKey.BASE64_TARGET_DATA.key),
                data.getBoolean(ChipExtraKey.ENABLED_CHIP_FORGOT_PIN.key),
                credentials
        );
    }

    /**
     * Always IDENTIFY_ID_CHIP. The document type is passed as its enum ordinal, so reordering that
     * enum changes the value.
     */
    public static ChipRequestParams fromSessionInfo(ChipReadOptions model) {
        return new ChipRequestParams(
                IdentifyMode.IDENTIFY_ID_CHIP,
                model.getDocumentType().ordinal(),
                model.getVerificationMethod().getValue(),
                model.getTargetData(),
                model.isForgotPinEnabled(),
                EmptyStore.instance
        );
    }
}
