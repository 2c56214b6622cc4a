package app.verify;

/**
 * The config data ConfigMapper turns into an operation mode: its type (11 carries all six values,
 * 12 only the first two), the values and an optional timeout.
 */
public final class ConfigData {
    public int type;
    public String primaryValue;
    public String secondaryValue;
    public String extraFirst;
    public String extraSecond;
    public String extraThird;
    public String extraFourth;
    public Integer timeout;
}
