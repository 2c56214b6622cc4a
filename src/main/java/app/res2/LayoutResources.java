package app.res2;

// Resource ids of layouts
public abstract class LayoutResources {
  /**
   * Same pattern as the view ids: public, static and not final, with each name spelling its own
   * hex value. All values share the upper half 0x7f0c and run from 0x7f0c001c to 0x7f0c00fc. They
   * are declared out of numeric order.
   */
  public static int layout7f0c006b;

  public static int layout7f0c006c;

  public static int layout7f0c006d;

  public static int layout7f0c006e;

  public static int layout7f0c006f;

  public static int layout7f0c0070;

  public static int layout7f0c0071;

  public static int layout7f0c0072;

  public static int layout7f0c0073;

  public static int layout7f0c0074;

  public static int layout7f0c0076;

  public static int layout7f0c0077;

  public static int layout7f0c0078;

  public static int layout7f0c0079;

  public static int layout7f0c007a;

  public static int layout7f0c007b;

  public static int layout7f0c0081;

  public static int layout7f0c0082;

  public static int layout7f0c0083;

  public static int layout7f0c00b0;

  public static int layout7f0c00b1;

  public static int layout7f0c00b9;

  public static int layout7f0c00bd;

  public static int layout7f0c00fc;

  public static int layout7f0c001c;

  public static int layout7f0c001d;

  public static int layout7f0c001e;

  public static int layout7f0c0022;

  public static int layout7f0c0024;

  public static int layout7f0c002a;

  public static int layout7f0c002b;

  public static int layout7f0c002c;

  public static int layout7f0c002e;

  public static int layout7f0c002f;

  public static int layout7f0c0030;

  public static int layout7f0c0031;

  public static int layout7f0c0032;

  public static int layout7f0c0033;

  public static int layout7f0c0034;

  public static int layout7f0c0035;

  public static int layout7f0c0036;

  public static int layout7f0c0037;

  public static int layout7f0c0038;

  public static int layout7f0c003a;

  public static int layout7f0c003b;

  public static int layout7f0c004f;

  public static int layout7f0c0067;

  public static int layout7f0c0068;

  public static int layout7f0c0069;

  public static int layout7f0c006a;

  static {
    // Example: 0x7f0c006b = 2130706432 + 786432 (0x000c0000) + 107 (0x6b) = 2131492971. A declared
    // field left without an assignment here would read 0.
    layout7f0c006b = 0x7f0c006b;
    layout7f0c006c = 0x7f0c006c;
    layout7f0c006d = 0x7f0c006d;
    layout7f0c006e = 0x7f0c006e;
    layout7f0c006f = 0x7f0c006f;
    layout7f0c0070 = 0x7f0c0070;
    layout7f0c0071 = 0x7f0c0071;
    layout7f0c0072 = 0x7f0c0072;
    layout7f0c0073 = 0x7f0c0073;
    layout7f0c0074 = 0x7f0c0074;
    layout7f0c0076 = 0x7f0c0076;
    layout7f0c0077 = 0x7f0c0077;
    layout7f0c0078 = 0x7f0c0078;
    layout7f0c0079 = 0x7f0c0079;
    layout7f0c007a = 0x7f0c007a;
    layout7f0c007b = 0x7f0c007b;
    layout7f0c0081 = 0x7f0c0081;
    layout7f0c0082 = 0x7f0c0082;
    layout7f0c0083 = 0x7f0c0083;
    layout7f0c00b0 = 0x7f0c00b0;
    layout7f0c00b1 = 0x7f0c00b1;
    layout7f0c00b9 = 0x7f0c00b9;
    layout7f0c00bd = 0x7f0c00bd;
    layout7f0c00fc = 0x7f0c00fc;
    layout7f0c001c = 0x7f0c001c;
    layout7f0c001d = 0x7f0c001d;
    layout7f0c001e = 0x7f0c001e;
    layout7f0c0022 = 0x7f0c0022;
    layout7f0c0024 = 0x7f0c0024;
    layout7f0c002a = 0x7f0c002a;
    layout7f0c002b = 0x7f0c002b;
    layout7f0c002c = 0x7f0c002c;
    layout7f0c002e = 0x7f0c002e;
    layout7f0c002f = 0x7f0c002f;
    layout7f0c0030 = 0x7f0c0030;
    layout7f0c0031 = 0x7f0c0031;
    layout7f0c0032 = 0x7f0c0032;
    layout7f0c0033 = 0x7f0c0033;
    layout7f0c0034 = 0x7f0c0034;
    layout7f0c0035 = 0x7f0c0035;
    layout7f0c0036 = 0x7f0c0036;
    layout7f0c0037 = 0x7f0c0037;
    layout7f0c0038 = 0x7f0c0038;
    layout7f0c003a = 0x7f0c003a;
    layout7f0c003b = 0x7f0c003b;
    layout7f0c004f = 0x7f0c004f;
    layout7f0c0067 = 0x7f0c0067;
    layout7f0c0068 = 0x7f0c0068;
    layout7f0c0069 = 0x7f0c0069;
    layout7f0c006a = 0x7f0c006a;
  }
}
