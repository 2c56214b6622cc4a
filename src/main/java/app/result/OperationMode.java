package app.result;

/**
 * The operation values of a chip reading as ConfigMapper hands them on: two main values, four
 * extras (set only for config type 11) and a timeout (-1 when none was given).
 */
public final class OperationMode {
    public final String primaryValue;
    public final String secondaryValue;
    public final String extraFirst;
    public final String extraSecond;
    public final String extraThird;
    public final String extraFourth;
    public final int timeout;

    public OperationMode(String primaryValue, String secondaryValue, String extraFirst, String extraSecond,
                         String extraThird, String extraFourth, int timeout) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
        this.extraThird = extraThird;
        this.extraFourth = extraFourth;
        this.timeout = timeout;
    }
}
