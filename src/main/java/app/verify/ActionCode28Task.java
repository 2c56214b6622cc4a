/*
 * Request exception type that fixes code "28" and value 0 for RequestException.
 */
package app.verify;

public final class ActionCode28Task extends RequestException {
    public ActionCode28Task(ChipRequestParams param) {
        super(param, "28", 0);
    }
}
