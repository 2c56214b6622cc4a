package app.res2;

// Resource ids of styles
public abstract class StyleResources {
  /**
   * Values share the upper half 0x7f11. For example, style7f110000 holds 2131820544.
   */
  public static int style7f110000;

  public static int style7f11013a;

  public static int style7f1101b7;

  static {
    style7f110000 = 0x7f110000;
    style7f11013a = 0x7f11013a;
    style7f1101b7 = 0x7f1101b7;
  }
}
