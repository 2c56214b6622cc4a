package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;
import national.id.chip.MynaResultCode;

public final class DefaultConfig implements Config, ViewListener {
    /**
     * Shared static defaults; every caller of the getters below gets the same object.
     */
    public static final MynaResultCode DEFAULT_LEVEL =
            MynaResultCode.ERROR;

    public static final FunctionResult DEFAULT_OPTIONS = new FunctionResult(false);

    public static final OperationMode DEFAULT_RESULT =
            new OperationMode(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    -1);

    public MutableData cache;
    /** The outcome of the My Number card reading flow that MynaFlowFragment fills in. */
    public ResultData result = new ResultData();

    public DefaultConfig() {
        // cache is created per instance from MutableData(0), unlike the static defaults.
        cache = new MutableData(0);
    }

    public static MynaResultCode getDefaultLevel() {
        return DEFAULT_LEVEL;
    }

    public static FunctionResult getDefaultOptions() {
        return DEFAULT_OPTIONS;
    }

    public static OperationMode getDefaultResult() {
        return DEFAULT_RESULT;
    }

    /**
     * A new result for the next identification (the Myna counterpart of EmptyStateProvider.reset).
     */
    @Override
    public final void reset() {
        result = new ResultData();
    }
}
