/*
 * Holds fixed references to a group code, a name and a list of Contact objects, with value
 * equality over all three. getCode and getCodeValue return the same code, and getMemberItems and
 * getMemberItemList return the same list reference.
 */
package app.account;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ContactsGroupMember {
   private final String code;
   private final String name;
   /**
    * Stored as passed, not copied, so later changes the caller makes to this list also change the
    * results of equals and hashCode.
    */
   private final List<Contact> memberItemList;

   public ContactsGroupMember(String code, String name, List<Contact> memberItemList) {
      Intrinsics.checkNotNullParameter(code, "code");
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(memberItemList, "memberItemList");
      this.code = code;
      this.name = name;
      this.memberItemList = memberItemList;
   }

   public final String getCode() {
      return this.code;
   }

   public final List<Contact> getMemberItems() {
      return this.memberItemList;
   }

   public final String getCodeValue() {
      return this.code;
   }

   public final List<Contact> getMemberItemList() {
      return this.memberItemList;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ContactsGroupMember)) {
         return false;
      }
      ContactsGroupMember member = (ContactsGroupMember) other;
      if (!Intrinsics.areEqual(this.code, member.code)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.name, member.name)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.memberItemList, member.memberItemList)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Combines the three field hashes with the multiplier 31, in the same field order that
      // equals compares, so equal instances hash alike.
      return (this.code.hashCode() * 31 + this.name.hashCode()) * 31 + this.memberItemList.hashCode();
   }

   @Override
   public String toString() {
      return "ContactsGroupMember(code=" + this.code + ", name=" + this.name + ", memberItemList=" + this.memberItemList + ")";
   }
}
