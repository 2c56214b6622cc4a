/*
 * Mutable postal address made of a postal code and three address lines, none of them null since
 * the constructor and every setter reject null. equals, hashCode and toString cover all four
 * fields in the same order. ContactItem.copy builds a new instance field by field, and
 * ContactItem.toJson writes the fields as postal_code and address1 to address3.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class PostalAddress {
   private String postalCode;
   private String address1;
   private String address2;
   private String address3;

   /**
    * All four values are required, so a blank address is four empty strings, as
    * ContactItem.createEmpty builds it.
    */
   public PostalAddress(String postalCode, String address1, String address2, String address3) {
      Intrinsics.checkNotNullParameter(postalCode, "postalCode");
      Intrinsics.checkNotNullParameter(address1, "address1");
      Intrinsics.checkNotNullParameter(address2, "address2");
      Intrinsics.checkNotNullParameter(address3, "address3");
      this.postalCode = postalCode;
      this.address1 = address1;
      this.address2 = address2;
      this.address3 = address3;
   }

   public final String getAddress1() {
      return this.address1;
   }

   public final String getAddress2() {
      return this.address2;
   }

   public final String getAddress3() {
      return this.address3;
   }

   public final String getPostalCode() {
      return this.postalCode;
   }

   public final void setAddress1(String address1) {
      Intrinsics.checkNotNullParameter(address1, "<set-?>");
      this.address1 = address1;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof PostalAddress)) {
         return false;
      }
      PostalAddress address = (PostalAddress) other;
      // Compares field by field with Intrinsics.areEqual and stops at the first difference, so two
      // blank addresses of empty strings are equal.
      if (!Intrinsics.areEqual(this.postalCode, address.postalCode)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.address1, address.address1)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.address2, address.address2)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.address3, address.address3)) {
         return false;
      }
      return true;
   }

   public final void setAddress2(String address2) {
      Intrinsics.checkNotNullParameter(address2, "<set-?>");
      this.address2 = address2;
   }

   public final void setAddress3(String address3) {
      Intrinsics.checkNotNullParameter(address3, "<set-?>");
      this.address3 = address3;
   }

   public final void setPostalCode(String postalCode) {
      Intrinsics.checkNotNullParameter(postalCode, "<set-?>");
      this.postalCode = postalCode;
   }

   @Override
   public int hashCode() {
      // Chains the four field hashes with the multiplier 31 in the order postalCode, address1,
      // address2, address3, matching equals. A setter changes the hash, so an instance changed
      // while used as a hash key is no longer found under its old hash.
      return ((this.postalCode.hashCode() * 31 + this.address1.hashCode()) * 31 + this.address2.hashCode()) * 31 + this.address3.hashCode();
   }

   @Override
   public String toString() {
      return "PostalAddress(postalCode=" + this.postalCode + ", address1=" + this.address1 + ", address2=" + this.address2 + ", address3=" + this.address3 + ")";
   }
}
