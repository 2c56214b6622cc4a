/*
 * RequestException subclass carrying the fixed code "51" for the given request parameters.
 */
package app.verify;

public final class ChipCommand51 extends RequestException {
    public ChipCommand51(ChipRequestParams chipRequestParams) {
        super(chipRequestParams, "51", 0);
    }
}
