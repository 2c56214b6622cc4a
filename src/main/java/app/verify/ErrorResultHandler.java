/*
 * On a result, scans the item list for an item whose status matches 1 and reports either an error
 * or success to the result's callback.
 */
package app.verify;

import java.util.Iterator;

public final class ErrorResultHandler implements ResultListener7 {
    public final ItemList state;

    public ErrorResultHandler(ItemList product) {
        this.state = product;
    }

    @Override
    public final void onResult(ResultHolder4 resultWrapper) {
        boolean hasError = false;
        Iterator it = state.items.iterator();
        while (true) {
            if (it.hasNext()) {
                // The loop stops at the first match; one matching item is enough to report the
                // error.
                if (StateMapper.matches(((ItemState) it.next()).status, 1)) {
                    hasError = true;
                    break;
                }
            } else {
                break;
            }
        }
        // An empty list has no match, so it reports success.
        if (hasError) {
            resultWrapper.result.onError(new ProcessException2("connecting error"));
        } else {
            resultWrapper.result.onSuccess();
        }
    }
}
