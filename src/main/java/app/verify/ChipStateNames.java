/*
 * Maps state numbers 1 to 8 to their names; any other number returns the literal string "null",
 * not a null reference.
 */
package app.verify;

public abstract class ChipStateNames {
	public static String describeState(int i) {
		switch (i) {
			case 1:
				return "INIT_START";
			case 2:
				return "INIT_END";
			case 3:
				return "CHIP_READING";
			case 4:
				return "CHECK_SEND_STATUS_WAIT";
			case 5:
				return "VERIFY_START";
			case 6:
				return "VERIFY_WAIT";
			case 7:
				return "END";
			case 8:
				return "NOP";
		}
		return "null";
	}
}
