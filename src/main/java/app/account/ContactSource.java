/*
 * Lists three contact sources, each fixed to an integer code from 1 to 3, and the companion's
 * fromCode turns a stored code back into a constant.
 */
package app.account;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ContactSource {
   Member(1),
   Cloud(2),
   Local(3);

   public static final ContactSource.ContactSourceCompanion companion = new ContactSource.ContactSourceCompanion((DefaultConstructorMarker)null);
   private final int code;

   private ContactSource(int code) {
      this.code = code;
   }

   public final int getCode() {
      return this.code;
   }

   public static final class ContactSourceCompanion {
      // unknown codes fall back to Member
      public final ContactSource fromCode(int code) {
         // Checks Cloud (2) first and then Local (3): fromCode(3) gives Local, while fromCode(1)
         // and fromCode(0) both end in the Member branch.
         ContactSource source = ContactSource.Cloud;
         if (code != source.getCode()) {
            source = ContactSource.Local;
            if (code != source.getCode()) {
               source = ContactSource.Member;
            }
         }

         return source;
      }

      private ContactSourceCompanion() {
      }

      public ContactSourceCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
