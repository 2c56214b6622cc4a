/*
 * Fourteen plain outcome constants with no fields or methods, so ordinal() follows declaration
 * order, with SUCCESS at 0.
 */
package national.id.chip;

/**
 * ICチップリーダーに返す返却値を定義
 */
public enum ChipResultCode {
  SUCCESS,
  MAINTENANCE,
  SESSION_TIMEOUT,
  USER_CANCEL,
  UNSUPPORTED_DEVICE_NFC,
  IC_CHIP_LOCKED,
  IC_CHIP_EXPIRED,
  IC_CHIP_NOT_AVAILABLE,
  IC_CHIP_IDENTIFY_DENIED,
  IC_CHIP_IDENTIFY_ERROR,
  ERROR,
  COMMUNICATION_FAILURE,
  IC_CHIP_PIN_INVALID,
  IC_CHIP_READ_ERROR,
}
