/*
 * RequestException subclass carrying the fixed code "11" for the given request parameters.
 */
package app.verify;

public final class ChipCommand11 extends RequestException {
    public ChipCommand11(ChipRequestParams chipRequestParams) {
        super(chipRequestParams, "11", 0);
    }
}
