/*
 * Turns the held ConfigData into an OperationMode and a flag based on its type. Type 11 copies all
 * the values, type 12 copies only the first two, and anything else, including null data, gives
 * EMPTY_INFO.
 */
package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;

public final class ConfigMapper {
    public ConfigData data;
    /**
     * All values are null and the timeout is -1; this is the result for missing data or an unknown
     * type.
     */
    public static final OperationMode EMPTY_INFO = new OperationMode(null, null, null, null, null, null, -1);

    public final OperationMode toConfig() {
        ConfigData prepared = data;
        if (prepared == null) {
            return EMPTY_INFO;
        }
        if (prepared.type == 11) {
            Integer timeout = prepared.timeout;
            // A null timeout becomes -1.
            return new OperationMode(prepared.primaryValue, prepared.secondaryValue, prepared.extraFirst, prepared.extraSecond, prepared.extraThird, prepared.extraFourth, timeout != null ? timeout : -1);
        }
        if (prepared.type == 12) {
            Integer timeout = prepared.timeout;
            return new OperationMode(prepared.primaryValue, prepared.secondaryValue, null, null, null, null, timeout != null ? timeout : -1);
        }
        return EMPTY_INFO;
    }

    public final FunctionResult toFlags() {
        ConfigData prepared = data;
        // This is true only for type 11, so type 12 still yields a mode but gets a false flag.
        boolean enabled = prepared != null && prepared.type == 11;
        return new FunctionResult(enabled);
    }

}
