package app.verify;

/**
 * A single shared instance, so every caller gets the same object.
 */
public abstract class EmptyConfigHolder {
    // 보유 값이 없는 상태
    public static final CheckResult emptyResult = new CheckResult(null, null, null);
}
