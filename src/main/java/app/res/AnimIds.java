/*
 * Holds animation and level integer resource ids in public static, non-final fields that any code
 * can read or reassign. Two are fixed literals; the rest reference R.integer entries.
 */
package app.res;

public abstract class AnimIds {
	public static int animA    = 0x7f0a000a;
	public static int animB    = 0x7f0a000b;
	public static int chipReadingIconLevel = R.integer.sdk_chip_reading_icon_level;
	public static int progressStartLevel = R.integer.sdk_progress_start_level;
	public static int progressMaxLevel = R.integer.sdk_progress_max_level;
	public static int readingDoneLevel = R.integer.sdk_reading_done_level;
	// The he reading dialog's icon levels (ProgressAnimator).
	public static int startLevel = R.integer.sdk_progress_start_level;
	public static int maxLevel = R.integer.sdk_progress_max_level;
}
