package app.verify;

/**
 * Text of an enum value kept as an int (StateMapper's form) for error messages: "null" for 0,
 * otherwise the number.
 */
public abstract class ChipIntValues {

    public static String format(int value) {
        return value == 0 ? "null" : String.valueOf(value);
    }
}
