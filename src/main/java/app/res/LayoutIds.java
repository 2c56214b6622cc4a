package app.res;

/**
 * Every layout id shares the upper half 0x7f03, and only the low 16 bits differ (0x0000 to
 * 0x0003).
 */
public abstract class LayoutIds {
	public static int layoutA    = 0x7f030000;
	public static int layoutB    = 0x7f030001;
	public static int layoutC    = 0x7f030002;
	public static int layoutD    = 0x7f030003;
}
