/*
 * Supplies shared default constants for chip status, function result and operation mode. It also
 * holds RequestParams, which reset() replaces with a fresh instance built with true.
 */
package app.verify;

import national.id.chip.ChipResultCode;
import app.result.FunctionResult;
import app.result.OperationMode;

public final class EmptyStateProvider implements ViewListener {

	/**
	 * The static accessors return these single shared instances, so every caller sees the same
	 * objects.
	 */
	public static final ChipResultCode DEFAULT_STATUS = ChipResultCode.ERROR;
    public static final FunctionResult DEFAULT_INFO = new FunctionResult(false);
	/**
	 * All six reference fields are null and the int field is -1.
	 */
	public static final OperationMode DEFAULT_CONFIG = new OperationMode(null,
            null, null, null, null, null, -1);
	public RequestParams params = new RequestParams();

	public static ChipResultCode defaultStatus() {
		return EmptyStateProvider.DEFAULT_STATUS;
	}

	public static FunctionResult defaultInfo() {
		return EmptyStateProvider.DEFAULT_INFO;
	}

	public static OperationMode defaultConfig() {
		return EmptyStateProvider.DEFAULT_CONFIG;
	}

	@Override
	public final void reset() {
		// The field is replaced rather than mutated, so anyone holding the old RequestParams keeps
		// the previous object.
		params = new RequestParams(true);
	}
}
