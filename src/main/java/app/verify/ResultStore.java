package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;

/**
 * The function and operation results a chip flow hands back with its outcome; until a flow sets
 * them they are the defaults of the result holder.
 */
public final class ResultStore {
    public FunctionResult functionResult = EmptyStateProvider.defaultInfo();
    public OperationMode operationMode = EmptyStateProvider.defaultConfig();

    public final FunctionResult getFunctionResult() {
        return this.functionResult;
    }

    public final OperationMode getOperationMode() {
        return this.operationMode;
    }
}
