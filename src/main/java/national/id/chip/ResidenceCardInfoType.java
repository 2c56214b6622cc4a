/*
 * Three plain constants that ChipData keeps in its infoType field.
 */
package national.id.chip;

public enum ResidenceCardInfoType {
  NORMAL,
  UNDER_16,
  NO_CERTIFICATE;
}
