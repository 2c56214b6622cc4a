/*
 * CardData subtype that carries an image, two permission strings, a status flag and two type codes
 * alongside the data given to its parent. Every field is final and set once in the constructor.
 * Both byte arrays are stored by reference, not copied.
 */
package app.verify;

public final class MultipartRequest extends CardData {

	public final String rawData;
	public final String comprehensivePermission;
	public final String individualPermission;
	public final boolean updateStatus;
	public final int infoType;
	public final int type;
	public final byte[] body;

	public MultipartRequest(String rawData, String name, String mimeType, String comprehensivePermission,
					 String individualPermission, boolean updateStatus, int infoType, int type,
					 byte[] data, byte[] img) {
		// Passes 3 as CardData's first argument, with name, mimeType and data. img is kept
		// separately as body.
		super(3, name, mimeType, data);
		this.rawData = rawData;
		this.comprehensivePermission = comprehensivePermission;
		this.individualPermission = individualPermission;
		this.updateStatus = updateStatus;
		this.infoType = infoType;
		this.type = type;
		this.body = img;
	}
}
