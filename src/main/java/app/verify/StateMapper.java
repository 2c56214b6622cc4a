package app.verify;

/**
 * Helpers for enum values kept as ints: a value is its constant's ordinal plus one, and 0 stands
 * for null (so a 0 throws NullPointerException where the constant would be dereferenced). The
 * callers reach the same helpers under several names.
 */
public abstract class StateMapper {

    /**
     * The ordinal of the constant that {@code value} stands for.
     */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    public static int map(int value) {
        return ordinal(value);
    }

    public static int mapState(int value) {
        return ordinal(value);
    }

    public static int toIndex(int value) {
        return ordinal(value);
    }

    public static int index(int value) {
        return ordinal(value);
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static int toGroup(int value) {
        return ordinal(value);
    }

    public static int toState(int value) {
        return ordinal(value);
    }

    public static int toStepIndex(int value) {
        return ordinal(value);
    }

    public static int toOrdinal(int value) {
        return ordinal(value);
    }

    public static int toCategory(int value) {
        return ordinal(value);
    }

    public static int lookup(int value) {
        return ordinal(value);
    }

    public static int resolve(int value) {
        return ordinal(value);
    }

    /**
     * The values of an enum with {@code count} constants: 1 to count.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] valuesOf(int count) {
        return values(count);
    }

    /**
     * Equality of two values; the first must not stand for null.
     */
    public static boolean matches(int value, int other) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value == other;
    }
}
