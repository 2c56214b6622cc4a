/*
 * Mutable phone entry holding a number, a label, a display text and two favorite flags, with value
 * equality over all five. getNumber and getNumberValue return the same field, as do getLabel and
 * getLabelValue. ContactItem.toJson reads the value getters, the display text and the favorite
 * flag.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneNumberItem {
   private String number;
   private String label;
   /**
    * Derived from number only in the constructor and has no setter. new PhoneNumberItem("123", "",
    * "", false, false) displays "123", and a later setNumber("456") leaves the display at "123".
    */
   private String display;
   /**
    * Fixed at construction, so only favorite can change afterwards, and toJson writes favorite
    * alone.
    */
   private boolean hasFavorite;
   private boolean favorite;

   public PhoneNumberItem(String number, String label, String display, boolean hasFavorite, boolean favorite) {
      Intrinsics.checkNotNullParameter(number, "number");
      Intrinsics.checkNotNullParameter(label, "label");
      Intrinsics.checkNotNullParameter(display, "display");
      this.number = number;
      this.label = label;
      this.display = display;
      this.hasFavorite = hasFavorite;
      this.favorite = favorite;
      // an empty display text shows the number itself
      if (display.length() == 0) {
         this.display = this.number;
      }

   }

   public final String getNumber() {
      return this.number;
   }

   public final String getLabel() {
      return this.label;
   }

   public final String getDisplay() {
      return this.display;
   }

   public final boolean isFavorite() {
      return this.favorite;
   }

   public final boolean isHasFavorite() {
      return this.hasFavorite;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof PhoneNumberItem)) {
         return false;
      }
      PhoneNumberItem item = (PhoneNumberItem) other;
      if (!Intrinsics.areEqual(this.number, item.number)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.label, item.label)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.display, item.display)) {
         return false;
      }
      if (this.hasFavorite != item.hasFavorite) {
         return false;
      }
      return this.favorite == item.favorite;
   }

   public final String getLabelValue() {
      return this.label;
   }

   public final String getNumberValue() {
      return this.number;
   }

   public final void setFavorite(boolean favorite) {
      this.favorite = favorite;
   }

   @Override
   public int hashCode() {
      // Folds number, label and display with the multiplier 31, then adds each flag as 1 or 0.
      // With hasFavorite true and favorite false the result is (h + 1) * 31 + 0, where h is the
      // string part.
      int result = ((this.number.hashCode() * 31 + this.label.hashCode()) * 31 + this.display.hashCode()) * 31;
      result = (result + (this.hasFavorite ? 1 : 0)) * 31;
      return result + (this.favorite ? 1 : 0);
   }

   public final void setLabel(String label) {
      Intrinsics.checkNotNullParameter(label, "<set-?>");
      this.label = label;
   }

   public final void setNumber(String number) {
      Intrinsics.checkNotNullParameter(number, "<set-?>");
      this.number = number;
   }

   @Override
   public String toString() {
      return "PhoneNumberItem(number=" + this.number + ", label=" + this.label + ", display=" + this.display + ", hasFavorite=" + this.hasFavorite + ", favorite="
            + this.favorite + ")";
   }
}
