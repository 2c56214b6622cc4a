/*
 * Holds the completion callback that ConnectionChecker notifies of success or error.
 */
package app.verify;

public final class ResultHolder4 {
    public final CompletionCallback2 result;

    public ResultHolder4(CompletionCallback2 builder) {
        result = builder;
    }
}
