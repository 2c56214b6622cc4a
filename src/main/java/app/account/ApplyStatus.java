/*
 * Maps each application status to the string code returned by getValue; the codes run from 0 to 8
 * and then continue at 11 through 13.
 */
package app.account;

public enum ApplyStatus {
    AnApplied("0"),
    Applying("1"),
    Fail("2"),
    Complete("3"),
    UnNecessary("4"),
    KybBeforeApplying("5"),
    Pending("6"),
    Ng("7"),
    ReTry("8"),
    KybApplying("11"),
    KybComplete("12"),
    KybUnComplete("13");

    private final String code;

    ApplyStatus(String str) {
        this.code = str;
    }

    public final String getValue() {
        return this.code;
    }
}
