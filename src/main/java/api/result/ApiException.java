/*
 * Wraps a Status in a checked exception whose message joins g() and k() with ": ", leaving the
 * second part blank when k() is null.
 */
package api.result;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    protected final Status status;

    public ApiException(Status status) {
        super(status.g() + ": " + (status.k() != null ? status.k() : ""));
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
