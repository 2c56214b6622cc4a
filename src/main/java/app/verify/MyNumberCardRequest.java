/*
 * Status pair fixed to the My Number card type, adding an enabled flag.
 */
package app.verify;

public final class MyNumberCardRequest extends StatusPair {
    public final boolean enabled;

    public MyNumberCardRequest(String str, boolean enabled) {
        super(IdDocumentType.MY_NUMBER_CARD, str);
        this.enabled = enabled;
    }
}
