package app.verify;

import java.util.Objects;

public abstract class VerificationChecks {

	/**
	 * Accepts method ordinals 0 to 4 and throws FlowException for others; null arguments, method
	 * or document type throw NullPointerException.
	 */
	public static void validate(final ScreenArguments arguments) throws FlowException {
		Objects.requireNonNull(arguments);

		IdDocumentType idDocumentType = arguments.documentType;
		CaptureMode verificationMethod = arguments.verificationMethod;
		switch (verificationMethod.ordinal()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				idDocumentType.ordinal();
				return;
			default:
				throw new FlowException("unsupported verification method");
		}
	}

	/**
	 * True unless a handler exists for the pair and its spec kind is 2 (the IC chip kind); a lookup
	 * that throws IllegalArgumentException counts as no handler.
	 */
	public static boolean isNotChipVerification(final ScreenArguments arguments) {
		CaptureMode method = arguments.verificationMethod;
		IdDocumentType docType = arguments.documentType;
		ChipDocumentType chipType = ChipDocumentType.fromCaptureMode(method, 2);
		RequestPayload handler = null;
		try {
			handler = DocumentMethodRegistry.findHandler(chipType, docType);
		} catch (IllegalArgumentException ignored) {
		}

		if (handler == null) return true;

		if (handler.spec.pageCount != 2) return true;
		return false;
	}
}
