/*
 * Three constants that ChipData keeps as cardType, with UNDETECTED at ordinal 0.
 */
package national.id.chip;

public enum ResidenceCardType {
  UNDETECTED,
  RESIDENCE_CARD,
  SPECIAL_PERMANENT_RESIDENT_CERTIFICATE;
}
