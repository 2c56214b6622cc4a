/*
 * Three visibility choices, each tied to a fixed snake_case string that getValue returns.
 */
package app.account;

public enum ContactVisibility {
   HideMember("hide_member"),
   HideCloud("hide_cloud"),
   HideAll("hide_all");

   private final String value;

   private ContactVisibility(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }
}
