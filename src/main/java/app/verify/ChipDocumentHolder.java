/*
 * Wraps one ScanStatusManager reference, fixed at construction.
 */
package app.verify;

public final class ChipDocumentHolder {

	public final ScanStatusManager timeoutHolder;

	public ChipDocumentHolder(ScanStatusManager timeoutHolder) {
		this.timeoutHolder = timeoutHolder;
	}

}
