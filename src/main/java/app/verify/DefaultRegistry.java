/*
 * Supplies shared default values: an ERROR chip scan code, a FunctionResult built with false, and
 * an OperationMode with six null arguments and a last argument of -1. The three static instances
 * are created once, when the class loads. The getters hand back those same objects on every call.
 */
package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;
import national.id.chip.ChipScanResultCode;

public final class DefaultRegistry implements DefaultsProvider {
    /**
     * Each instance gets its own RequestBuilder2 built with 0, and the static getters never touch
     * it.
     */
    public RequestBuilder2 store = new RequestBuilder2(0);
    public static final ChipScanResultCode errorCode = ChipScanResultCode.ERROR;
    public static final FunctionResult policy = new FunctionResult(false);
    public static final OperationMode config = new OperationMode(null, null, null, null, null, null, -1);

    public static ChipScanResultCode getErrorCode() {
        return errorCode;
    }

    public static FunctionResult getDefaultPolicy() {
        return policy;
    }

    public static OperationMode getDefaultConfig() {
        return config;
    }
}
