/*
 * Mutable pair of a mail address and a label, both never null because the constructor and the
 * setters reject null, with value equality over both. getMail and getMailAddress return the same
 * field, as do getLabel and getLabelText.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class MailAddressItem {
   private String mail;
   private String label;

   public MailAddressItem(String mail, String label) {
      Intrinsics.checkNotNullParameter(mail, "mail");
      Intrinsics.checkNotNullParameter(label, "label");
      this.mail = mail;
      this.label = label;
   }

   public final String getMail() {
      return this.mail;
   }

   public final String getLabel() {
      return this.label;
   }

   public final String getLabelText() {
      return this.label;
   }

   public final String getMailAddress() {
      return this.mail;
   }

   public final void setLabel(String label) {
      Intrinsics.checkNotNullParameter(label, "<set-?>");
      this.label = label;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof MailAddressItem)) {
         return false;
      }
      MailAddressItem item = (MailAddressItem) other;
      if (!Intrinsics.areEqual(this.mail, item.mail)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.label, item.label)) {
         return false;
      }
      return true;
   }

   public final void setMail(String mail) {
      Intrinsics.checkNotNullParameter(mail, "<set-?>");
      this.mail = mail;
   }

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares. Both fields have setters, so changing one
      // while the item is a key in a hash-based set or map leaves it under its old hash.
      return this.mail.hashCode() * 31 + this.label.hashCode();
   }

   @Override
   public String toString() {
      return "MailAddressItem(mail=" + this.mail + ", label=" + this.label + ")";
   }
}
