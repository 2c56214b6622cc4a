/*
 * Picks the preferred ValidationCode from a list by fixed priority, and throws
 * IllegalStateException when none of the expected codes is present.
 */
package app.verify;

import java.util.List;

public abstract class DocumentPriority {
	/**
	 * Prefers COMPARE_FRONT_DIAGONAL over FACE_DETECT. An empty list, or one without either code,
	 * throws.
	 */
	public static ValidationCode pickFaceOption(List list) {
		ValidationCode code = ValidationCode.COMPARE_FRONT_DIAGONAL;
		if (list.contains(code)) {
			return code;
		}
		code = ValidationCode.FACE_DETECT;
		if (list.contains(code)) {
			return code;
		}
		throw new IllegalStateException("bug");
	}

	/**
	 * Checks OV_ID_NUMBER, then OV_EXPIRE_DATE, then OV_AGE. For example, a list holding only
	 * OV_AGE and FACE_DETECT returns OV_AGE.
	 */
	public static ValidationCode pickDocumentField(List list) {
		ValidationCode code = ValidationCode.OV_ID_NUMBER;
		if (list.contains(code)) {
			return code;
		}
		code = ValidationCode.OV_EXPIRE_DATE;
		if (list.contains(code)) {
			return code;
		}
		code = ValidationCode.OV_AGE;
		if (list.contains(code)) {
			return code;
		}
		throw new IllegalStateException("bug");
	}
}
