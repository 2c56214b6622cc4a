/*
 * Six field-less contact kinds, told apart only by name and declaration order.
 */
package app.account;

public enum ContactKind {
   None,
   abj,
   Mobile,
   Client,
   Subline,
   Other;
}
