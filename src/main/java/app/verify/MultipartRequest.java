package app.verify;

public final class MultipartRequest extends CardData {

	public final String url;
	public final String accessToken;
	public final String fileName;
	public final boolean compressed;
	public final int connectTimeout;
	public final int readTimeout;
	public final byte[] body;

	public MultipartRequest(String url, String name, String mimeType, String accessToken,
					 String fileName, boolean usePox, int connectTimeout, int readTimeout,
					 byte[] data, byte[] img) {
		// Passes 3 as CardData's first argument, with name, mimeType and data. img is kept
		// separately as body, and usePox as compressed.
		super(3, name, mimeType, data);
		this.url = url;
		this.accessToken = accessToken;
		this.fileName = fileName;
		this.compressed = usePox;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.body = img;
	}
}
