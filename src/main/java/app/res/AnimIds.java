package app.res;

/**
 * The upper half is 0x7f0a. These fields are non-final like the other id classes.
 */
public abstract class AnimIds {
	public static int animA    = 0x7f0a000a;
	public static int animB    = 0x7f0a000b;
}
