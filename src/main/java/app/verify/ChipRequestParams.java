package app.verify;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Request parameters for a chip read. Every field is final, and toBundle writes each one under its
 * own ChipExtraKey key.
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
   * Linear search by code. A code that matches no MyNumberCardType throws IllegalStateException
   * instead of returning null.
   */
  public final MyNumberCardType getDocumentType() {
    for (MyNumberCardType type : MyNumberCardType.values()) {
      if (type.code == documentType) {
        return type;
      }
    }
    throw new IllegalStateException(StringAppender.concatInt("Unexpected value: ", documentType));
  }

  /**
   * verificationMethod is an index into StateMapper.valuesOf(2). An out-of-range or negative index
   * is rethrown as IllegalStateException.
   */
  public final int getVerificationMethodCode() {
    try {
      return StateMapper.valuesOf(2)[verificationMethod];
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new IllegalStateException(StringAppender.concatInt("Unexpected ordinal: ", verificationMethod));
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
    bundle.putSerializable(ChipExtraKey.FUNCTION_TYPE.key, functionType);
    bundle.putInt(ChipExtraKey.DOCUMENT_TYPE_JPKI.key, documentType);
    bundle.putInt(ChipExtraKey.VERIFICATION_METHOD_JPKI.key, verificationMethod);
    bundle.putString(ChipExtraKey.BASE64_TARGET_DATA.key, base64TargetData);
    bundle.putBoolean(ChipExtraKey.ENABLED_CHIP_FORGOT_PIN.key, enabledChipForgotPin);
    bundle.putSerializable(ChipExtraKey.CREDENTIALS.key, credentials);
    return bundle;
  }
}
