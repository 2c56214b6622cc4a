/*
 * Ten plain outcome constants; unlike ChipResultCode, it adds MYNA_NOTHING_ERROR and MYNA_ERROR.
 */
package national.id.chip;

/**
 * Myna読み取りの返却値を定義
 */
public enum MynaResultCode {
  SUCCESS,
  MAINTENANCE,
  SESSION_TIMEOUT,
  USER_CANCEL,
  IC_CHIP_EXPIRED,
  IC_CHIP_IDENTIFY_DENIED,
  IC_CHIP_IDENTIFY_ERROR,
  MYNA_NOTHING_ERROR,
  MYNA_ERROR,
  ERROR,
}
