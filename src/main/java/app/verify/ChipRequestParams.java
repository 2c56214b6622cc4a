package app.verify;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Request parameters for a chip read. Every field is final, and toBundle writes each one under its
 * own RequestKeys key.
 */
public final class ChipRequestParams {

  public final IdentifyMode functionType;
  public final int documentType;
  public final int verificationMethod;
  public final String base64TargetData;
  public final boolean enabledChipForgotPin;
  public final @NonNull EmptyStore credentials;

  public ChipRequestParams(
      final IdentifyMode functionType,
      final int documentType,
      final int verificationMethod,
      final String base64TargetData,
      final boolean enabledChipForgotPin,
      final @NonNull EmptyStore credentials) {
    this.functionType = functionType;
    this.documentType = documentType;
    this.verificationMethod = verificationMethod;
    this.base64TargetData = base64TargetData;
    this.enabledChipForgotPin = enabledChipForgotPin;
    this.credentials = credentials;
  }

  /**
   * Linear search by code. A code that matches no DocumentType2 throws IllegalStateException
   * instead of returning null.
   */
  public final DocumentType2 getDocumentType() {
    for (DocumentType2 type : DocumentType2.values()) {
      if (type.code == documentType) {
        return type;
      }
    }
    throw new IllegalStateException(StringConcat.concatInt("Unexpected value: ", documentType));
  }

  /**
   * verificationMethod is an index into StateMapper.valuesOf(2). An out-of-range or negative index
   * is rethrown as IllegalStateException.
   */
  public final int getVerificationMethodCode() {
    try {
      return StateMapper.valuesOf(2)[verificationMethod];
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new IllegalStateException(StringConcat.concatInt("Unexpected ordinal: ", verificationMethod));
    }
  }

  /**
   * Only IDENTIFY_ID_CHIP_NON_INTERACTIVE is non-interactive. Every other mode, including null,
   * counts as interactive.
   */
  public final boolean isInteractive() {
    return !(functionType == IdentifyMode.IDENTIFY_ID_CHIP_NON_INTERACTIVE);
  }

  public final Bundle toBundle() {
    final Bundle bundle = new Bundle();
    bundle.putSerializable(RequestKeys.FUNCTION_TYPE.key, functionType);
    bundle.putInt(RequestKeys.DOCUMENT_TYPE_JPKI.key, documentType);
    bundle.putInt(RequestKeys.VERIFICATION_METHOD_JPKI.key, verificationMethod);
    bundle.putString(RequestKeys.BASE64_TARGET_DATA.key, base64TargetData);
    bundle.putBoolean(RequestKeys.ENABLED_CHIP_FORGOT_PIN.key, enabledChipForgotPin);
    bundle.putSerializable(RequestKeys.CREDENTIALS.key, credentials);
    return bundle;
  }
}
