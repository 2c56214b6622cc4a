/*
 * Runs one read step: execute calls the client's reader with a null argument and passes the
 * resulting FullRecord to the listener's onSuccess. If the read throws one of the four listed
 * exception types, ErrorTranslator turns it into an ErrorDetail, which goes to onError instead.
 */
package app.verify;

public final class TaskExecutor implements VerificationStep {
    public final ComponentBundle2 client;
    public final ResultListener8 listener;

    public TaskExecutor(ComponentBundle2 clientBundle, ResultListener6 resultListener) {
        this.client = clientBundle;
        this.listener = resultListener;
    }

    @Override
    public final void execute() {
        FullRecord record = null;
        ResultListener8 callback = this.listener;

        try {
            record = this.client.reader.read(null);

            callback.onSuccess(record);
        } catch (BaseFlowException2 | InputException | DataReadException | ValidationException error) {
            ErrorDetail detail = ErrorTranslator.translate(error);

            callback.onError(detail);
        }

    }
}
