/*
 * Request error fixed to code 15, with zero as the third constructor argument.
 */
package app.verify;

public final class Code15Request extends RequestException {
    public Code15Request(ChipRequestParams chipRequestParams) {
        super(chipRequestParams, "15", 0);
    }
}
