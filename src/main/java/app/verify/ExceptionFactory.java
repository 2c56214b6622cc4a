/*
 * Maps an int status code to a new exception. 400, 401, 499 and 503 each get their own type; any
 * other value, for example 500 or 0, gives GenericFailureException.
 */
package app.verify;

public abstract class ExceptionFactory {
    public static Exception createExceptionForCode(int i) {
        switch (i) {
            case 400:
                return new CancelledException();
            case 401:
                return new AbortException();
            case 499:
                return new CaptureException();
            case 503:
                return new CodedException();
            default:
                return new GenericFailureException();
        }
    }
}
