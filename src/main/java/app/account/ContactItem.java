/*
 * Models one editable contact and serializes it to a JSONObject. Its name strings are never null.
 * The group, tag, phone, mail and address fields stay null until a setter, createEmpty or copy
 * fills them. copy builds a new item with fresh lists and a fresh PostalAddress, but it shares the
 * list elements and the Date objects. The companion's createEmpty gives a blank item whose
 * collections are all set, which toJson needs, and toJson walks each collection into nested JSON
 * arrays and objects.
 */
package app.account;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.AppLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ContactItem {
   /**
    * Null right after the constructor. toJson calls checkNotNull on this field and on the phone,
    * mail, tag and address fields, so an item must first go through createEmpty, copy or the
    * setters.
    */
   private List<CodeValue> groups;
   private List<String> tags;
   private PostalAddress postalAddress;
   private List<PhoneNumberItem> phoneNumbers;
   private List<MailAddressItem> mailAddresses;
   /**
    * copy keeps both timestamps by passing the same Date references, but toJson writes neither of
    * them.
    */
   private Date createdAt;
   /**
    * Fixed at construction with no setter, so copy passes serial and visible into the new
    * instance's constructor.
    */
   private final String serial;
   public static final ContactItem.ContactItemCompanion companion = new ContactItem.ContactItemCompanion((DefaultConstructorMarker)null);
   /**
    * May be null. toJson calls checkNotNull on it before reading its code, and createEmpty sets it
    * to Personal.
    */
   private ShareScope accountType;
   private Date updatedAt;
   private final boolean visible;
   /**
    * Each name string starts as an empty string and its setter rejects null, so getDisplayName and
    * toJson read them without null checks. toJson writes all of them except title.
    */
   private String title;
   private String name1;
   private String name2;
   private String phoneticName1;
   private String phoneticName2;
   private String organizationName;
   private String departmentName;

   public ContactItem(String serial, boolean visible) {
      Intrinsics.checkNotNullParameter(serial, "serial");
      this.serial = serial;
      this.visible = visible;
      this.title = "";
      this.name1 = "";
      this.name2 = "";
      this.phoneticName1 = "";
      this.phoneticName2 = "";
      this.organizationName = "";
      this.departmentName = "";
   }

   public final void setOrganizationName(String organizationName) {
      Intrinsics.checkNotNullParameter(organizationName, "<set-?>");
      this.organizationName = organizationName;
   }

   /**
    * Stores the list reference as given, including null; a null here makes a later toJson fail at
    * its checkNotNull.
    */
   public final void setPhoneNumbers(List<PhoneNumberItem> phoneNumbers) {
      this.phoneNumbers = phoneNumbers;
   }

   public final void setPhoneticName1(String phoneticName1) {
      Intrinsics.checkNotNullParameter(phoneticName1, "<set-?>");
      this.phoneticName1 = phoneticName1;
   }

   public final void setPhoneticName2(String phoneticName2) {
      Intrinsics.checkNotNullParameter(phoneticName2, "<set-?>");
      this.phoneticName2 = phoneticName2;
   }

   public final void setPostalAddress(PostalAddress postalAddress) {
      this.postalAddress = postalAddress;
   }

   public final void setCreatedAt(Date createdAt) {
      this.createdAt = createdAt;
   }

   public final void setAccountType(ShareScope accountType) {
      this.accountType = accountType;
   }

   public final void setUpdatedAt(Date updatedAt) {
      this.updatedAt = updatedAt;
   }

   /**
    * Copies the containers, not their contents. Each list is a new ArrayList holding the same
    * element objects, so adding or removing entries in the copy leaves this item alone, while
    * editing a shared PhoneNumberItem or MailAddressItem shows in both.
    */
   public final ContactItem copy() {
      // A null list becomes an empty one: copying a fresh new ContactItem("s", true) yields empty
      // groups, tags, phone and mail lists.
      List groupsCopy = new ArrayList();
      List groups = this.groups;
      if (groups != null) {
         Intrinsics.checkNotNull(groups);
         groupsCopy.addAll(groups);
      }

      List tagsCopy = new ArrayList();
      List tags = this.tags;
      if (tags != null) {
         Intrinsics.checkNotNull(tags);
         tagsCopy.addAll(tags);
      }

      // A missing address becomes a PostalAddress of four empty strings, so the copy never has a
      // null address; an existing address is rebuilt field by field rather than shared.
      PostalAddress addressCopy = new PostalAddress("", "", "", "");
      PostalAddress address = this.postalAddress;
      if (address != null) {
         Intrinsics.checkNotNull(address);
         addressCopy = new PostalAddress(address.getPostalCode(), address.getAddress1(), address.getAddress2(), address.getAddress3());
      }

      List phonesCopy = new ArrayList();
      List phones = this.phoneNumbers;
      if (phones != null) {
         Intrinsics.checkNotNull(phones);
         phonesCopy.addAll(phones);
      }

      List mailsCopy = new ArrayList();
      List mails = this.mailAddresses;
      if (mails != null) {
         Intrinsics.checkNotNull(mails);
         mailsCopy.addAll(mails);
      }

      // The fields are assigned directly instead of through the setters, which skips their null
      // checks; the strings copied here are already non-null.
      ContactItem item = new ContactItem(this.serial, this.visible);
      item.groups = groupsCopy;
      item.tags = tagsCopy;
      item.postalAddress = addressCopy;
      item.phoneNumbers = phonesCopy;
      item.mailAddresses = mailsCopy;
      // Date is mutable and these instances are shared, so changing one obtained from getCreatedAt
      // also changes it in the copy.
      item.createdAt = this.createdAt;
      item.updatedAt = this.updatedAt;
      item.accountType = this.accountType;
      item.title = this.title;
      item.name1 = this.name1;
      item.name2 = this.name2;
      item.phoneticName1 = this.phoneticName1;
      item.phoneticName2 = this.phoneticName2;
      item.organizationName = this.organizationName;
      item.departmentName = this.departmentName;
      return item;
   }

   public final List<CodeValue> getGroups() {
      return this.groups;
   }

   public final List<String> getTags() {
      return this.tags;
   }

   public final String getDepartmentName() {
      return this.departmentName;
   }

   public final String getTitle() {
      return this.title;
   }

   public final List<MailAddressItem> getMailAddresses() {
      return this.mailAddresses;
   }

   /**
    * Joins name1 and name2 with one space and drops the space when either is empty: "A" and "B"
    * give "A B", while "" and "B" give "B".
    */
   public final String getDisplayName() {
      String dname = "";
      if (this.name1.length() > 0) {
         dname = "" + this.name1;
      }

      if (this.name2.length() > 0) {
         if (dname.length() > 0) {
            dname = dname + " ";
         }

         dname = dname + this.name2;
      }

      // without a personal name, the organization name is shown
      return dname.length() == 0 && this.organizationName.length() > 0 ? this.organizationName : dname;
   }

   public final String getName1() {
      return this.name1;
   }

   public final String getName2() {
      return this.name2;
   }

   public final String getOrganizationName() {
      return this.organizationName;
   }

   public final List<PhoneNumberItem> getPhoneNumbers() {
      return this.phoneNumbers;
   }

   public final String getPhoneticName1() {
      return this.phoneticName1;
   }

   public final String getPhoneticName2() {
      return this.phoneticName2;
   }

   public final PostalAddress getPostalAddress() {
      return this.postalAddress;
   }

   public final Date getCreatedAt() {
      return this.createdAt;
   }

   public final String getSerial() {
      return this.serial;
   }

   public final ShareScope getAccountType() {
      return this.accountType;
   }

   public final Date getUpdatedAt() {
      return this.updatedAt;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void setGroups(List<CodeValue> groups) {
      this.groups = groups;
   }

   public final void setTags(List<String> tags) {
      this.tags = tags;
   }

   public final void setDepartmentName(String departmentName) {
      Intrinsics.checkNotNullParameter(departmentName, "<set-?>");
      this.departmentName = departmentName;
   }

   public final void setTitle(String title) {
      Intrinsics.checkNotNullParameter(title, "<set-?>");
      this.title = title;
   }

   public final void setMailAddresses(List<MailAddressItem> mailAddresses) {
      this.mailAddresses = mailAddresses;
   }

   public final void setName1(String name1) {
      Intrinsics.checkNotNullParameter(name1, "<set-?>");
      this.name1 = name1;
   }

   public final void setName2(String name2) {
      Intrinsics.checkNotNullParameter(name2, "<set-?>");
      this.name2 = name2;
   }

   /**
    * Holds the factory and the serializer and is reached through the static ContactItem.companion
    * field.
    */
   public static final class ContactItemCompanion {
      /**
       * Produces a blank Personal item with serial "" and visible false whose lists and address
       * are empty but non-null, so it can go straight to toJson.
       */
      public final ContactItem createEmpty() {
         ContactItem item = new ContactItem("", false);
         item.setAccountType(ShareScope.Personal);
         item.setGroups(new ArrayList());
         item.setTags(new ArrayList());
         item.setPostalAddress(new PostalAddress("", "", "", ""));
         item.setPhoneNumbers(new ArrayList());
         item.setMailAddresses(new ArrayList());
         return item;
      }

      /**
       * Groups, postal address, phone numbers, mail addresses, tags and account type must be set;
       * each is passed to Intrinsics.checkNotNull before use. List elements must be CodeValue,
       * PhoneNumberItem, MailAddressItem and String respectively, or the casts throw
       * ClassCastException.
       */
      public final JSONObject toJson(ContactItem item) throws JSONException {
         // Converts groups, postal address, phones, mails and tags into separate JSON values
         // first, then attaches them with the scalar fields to one new object.
         Intrinsics.checkNotNullParameter(item, "item");
         JSONArray groups = new JSONArray();
         List list = item.getGroups();
         Intrinsics.checkNotNull(list);
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            // Each group becomes an object with "code" and "name" keys, and name is taken from the
            // CodeValue's value.
            CodeValue gv = (CodeValue)iterator.next();
            JSONObject cv = new JSONObject();
            cv.put("code", gv.getCode());
            cv.put("name", gv.getValue());
            groups.put(cv);
         }

         PostalAddress pa = item.getPostalAddress();
         // The address is a single nested object, not an array, even though its key is
         // postal_addresses.
         JSONObject post = new JSONObject();
         Intrinsics.checkNotNull(pa);
         post.accumulate("postal_code", pa.getPostalCode());
         post.accumulate("address1", pa.getAddress1());
         post.accumulate("address2", pa.getAddress2());
         post.accumulate("address3", pa.getAddress3());
         JSONArray phones = new JSONArray();
         list = item.getPhoneNumbers();
         Intrinsics.checkNotNull(list);
         iterator = list.iterator();

         while(iterator.hasNext()) {
            PhoneNumberItem pn = (PhoneNumberItem)iterator.next();
            // An entry whose number and label are both empty is left out, so the phones array can
            // be shorter than the item's list; an entry with only a label is kept.
            if (pn.getNumberValue().length() == 0 && pn.getLabelValue().length() == 0) {
               continue;
            }

            // fall back to the raw number when normalizing leaves nothing
            CharSequence number = AppLog.Companion.normalizeNumber(pn.getNumberValue());
            if (number.length() == 0) {
               number = pn.getNumberValue();
            }

            JSONObject num = new JSONObject();
            num.put("number", number);
            num.put("label", pn.getLabelValue());
            num.put("display", pn.getDisplay());
            // favorite is written as the string "1" or "0", not a JSON boolean, and hasFavorite is
            // not written at all.
            num.put("favorite", pn.isFavorite() ? "1" : "0");
            phones.put(num);
         }

         JSONArray mails = new JSONArray();
         list = item.getMailAddresses();
         Intrinsics.checkNotNull(list);
         iterator = list.iterator();

         while(iterator.hasNext()) {
            MailAddressItem ma = (MailAddressItem)iterator.next();
            CharSequence mail = ma.getMail();
            CharSequence label = ma.getLabel();
            // Same rule as the phones: a mail entry is dropped only when both its address and its
            // label are empty.
            if (mail.length() == 0 && label.length() == 0) {
               continue;
            }

            JSONObject mailJson = new JSONObject();
            mailJson.put("mail", mail);
            mailJson.put("label", label);
            mails.put(mailJson);
         }

         JSONArray tags = new JSONArray();
         list = item.getTags();
         Intrinsics.checkNotNull(list);
         iterator = list.iterator();

         while(iterator.hasNext()) {
            String tag = (String)iterator.next();
            tags.put(tag);
         }

         // An item with no tags still sends the one-element array [""] rather than [].
         if (tags.length() == 0) {
            tags.put("");
         }

         JSONObject contact = new JSONObject();
         // Each key is added once to a fresh object, so accumulate stores a single value just as
         // put would; adding the same key twice would turn its value into an array.
         contact.accumulate("serial", item.getSerial());
         ShareScope accountType = item.getAccountType();
         Intrinsics.checkNotNull(accountType);
         // The account type's code is sent as its String.valueOf text, not as a JSON number.
         contact.accumulate("contact_type", String.valueOf(accountType.getCode()));
         // account_code comes from the AccountManager instance's getEmptyText, not from the item.
         contact.accumulate("account_code", AccountManager.Companion.getInstance(null).getEmptyText());
         contact.accumulate("name1", item.getName1());
         contact.accumulate("name2", item.getName2());
         contact.accumulate("phonetic_name1", item.getPhoneticName1());
         contact.accumulate("phonetic_name2", item.getPhoneticName2());
         contact.accumulate("organization_name", item.getOrganizationName());
         contact.accumulate("department_name", item.getDepartmentName());
         // The group, phone, mail and tag arrays and the address object are nested as values
         // rather than flattened into the top-level object.
         contact.accumulate("group", groups);
         contact.accumulate("postal_addresses", post);
         contact.accumulate("phone_numbers", phones);
         contact.accumulate("mail_addresses", mails);
         contact.accumulate("tag", tags);
         return contact;
      }

      private ContactItemCompanion() {
      }

      public ContactItemCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
