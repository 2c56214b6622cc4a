/*
 * Request exception type that fixes code "21" and value 0 for RequestException.
 */
package app.verify;

public final class ActionCode21Task extends RequestException {
    public ActionCode21Task(ChipRequestParams param) {
        super(param, "21", 0);
    }
}
