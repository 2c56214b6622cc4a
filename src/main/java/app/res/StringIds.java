package app.res;

/**
 * All values share the upper half 0x7f06 but are not consecutive. stringA is 0x0041 and stringB is
 * 0x0056, so never reach one id by adding to another.
 */
public abstract class StringIds {
	public static int stringA    = 0x7f060041;
	public static int stringB    = 0x7f060056;
	public static int stringC    = 0x7f060057;
	public static int stringD    = 0x7f060058;
	public static int stringE    = 0x7f060059;
	public static int stringF    = 0x7f06005a;
	public static int stringG    = 0x7f0600bc;
	public static int stringH    = 0x7f0600bd;
	public static int stringI    = 0x7f06011e;
	public static int stringJ    = 0x7f06013c;
	public static int stringK    = 0x7f06013d;
	public static int stringL    = 0x7f06013e;
	public static int stringM    = 0x7f06013f;
	public static int stringN    = 0x7f060140;
	public static int stringO    = 0x7f060141;
}
