/*
 * Two-valued flag that ChipData stores and prints as japaneseForeignerJudgment.
 */
package national.id.chip;

public enum NationalityType {
  JAPANESE,
  FOREIGNER;
}
