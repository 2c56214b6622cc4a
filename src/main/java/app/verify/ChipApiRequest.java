package app.verify;

public final class ChipApiRequest extends CardData {

	public final String cardPrintInfoAllRawData;
	public final String expireDate;

	public ChipApiRequest(String cardPrintInfoAllRawData, String name, String value, byte[] data, String expireDate) {
		// Always built with frame kind 2. The raw card print info and the expiry date are kept
		// beside the frame data.
		super(2, name, value, data);
		this.cardPrintInfoAllRawData = cardPrintInfoAllRawData;
		this.expireDate = expireDate;
	}
}
