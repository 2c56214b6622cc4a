package app.res2;

// Resource ids of styles
public abstract class StyleResources {
  /**
   * Values share the upper half 0x7f11. For example, style7f110000 holds 2131820544.
   */
  public static int style7f110000;

  public static int style7f11013a;

  public static int style7f1101b7;

  // Named by their callers; values come from the generated R.
  public static int AlertDialogTheme;
  public static int DialogStyle;
  public static int alert_dialog;
  public static int alert_dialog_theme;
  public static int dialog_style;
  public static int dialog_theme;

  static {
    style7f110000 = 0x7f110000;
    style7f11013a = 0x7f11013a;
    style7f1101b7 = 0x7f1101b7;
    // named fields
    AlertDialogTheme = R.style.AlertDialogTheme;
    DialogStyle = R.style.DialogStyle;
    alert_dialog = R.style.alert_dialog;
    alert_dialog_theme = R.style.alert_dialog_theme;
    dialog_style = R.style.dialog_style;
    dialog_theme = R.style.dialog_theme;
  }
}
