/*
 * Three constants that ChipData stores and returns from getSex, which can also return null.
 */
package national.id.chip;

public enum Sex {
  MALE,
  FEMALE,
  OTHERS;
}
