/*
 * Reports a connection outcome to the holder's callback. If any tracked attempt matches 1 under
 * StateMapper.matches, it fails with a "connecting error" exception; otherwise it reports success.
 */
package app.verify;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConnectionChecker implements ResultListener7 {
    public final ItemList2 errors;

    public ConnectionChecker(ItemList2 errList) {
        errors = errList;
    }

    @Override
    public final void onResult(ResultHolder4 res) {
        boolean isTimeout = false;
        ArrayList<AttemptTracker> attempts = (ArrayList<AttemptTracker>) errors.items;

        Iterator iterator = attempts.iterator();

        // Every attempt is checked, and an empty list reports success.
        while (iterator.hasNext()) {
            AttemptTracker itt = (AttemptTracker) iterator.next();
            if (StateMapper.matches(itt.attempt, 1)) {
                isTimeout = true;
            }
        }
        if (isTimeout) {
            ProcessException2 e = new ProcessException2("connecting error");
            res.result.onError(e);
        } else {
            res.result.onSuccess();
        }
    }
}
