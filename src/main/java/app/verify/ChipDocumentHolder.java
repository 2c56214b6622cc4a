package app.verify;

public final class ChipDocumentHolder {

	/**
	 * The timeout holder is fixed at construction.
	 */
	public final ChipTimeoutHolder timeoutHolder;

	public ChipDocumentHolder(ChipTimeoutHolder timeoutHolder) {
		this.timeoutHolder = timeoutHolder;
	}

}
