/*
 * Holds colour resource ids, copied from the generated R in a static initializer, so every field
 * is set once the class loads.
 */
package app.res2;

// Resource ids of colours
public abstract class ColorRes {

  // Named by their callers; values come from the generated R.
  public static int active_text;
  /**
   * The fields are not final; a later assignment elsewhere replaces the id read here.
   */
  public static int active_title;
  public static int d;
  public static int e;
  public static int favorite_off;
  public static int favorite_on;
  public static int g;
  public static int h;
  public static int inactive_text;
  public static int tab_selected;
  public static int tab_unselected;

  static {
    // named fields
    active_text = R.color.active_text;
    active_title = R.color.active_title;
    // The one-letter fields take colours whose names differ from their own, so check this mapping
    // before reusing one.
    d = R.color.jpki_ng_text;
    e = R.color.custom_off;
    favorite_off = R.color.favorite_off;
    favorite_on = R.color.favorite_on;
    g = R.color.custom_week_text;
    h = R.color.custom_on;
    inactive_text = R.color.inactive_text;
    tab_selected = R.color.tab_selected;
    tab_unselected = R.color.tab_unselected;
  }
}
