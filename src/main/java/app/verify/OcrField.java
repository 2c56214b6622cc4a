/*
 * OCR field constants, each holding its lowercase key; for example, OV_AGE holds "ov_age".
 */
package app.verify;

public enum OcrField {
	OV_ID_NUMBER("ov_id_number"),
	OV_EXPIRE_DATE("ov_expire_date"),
	OV_AGE("ov_age");

	public final String key;

	OcrField(final String key) {
		this.key = key;
	}
}
