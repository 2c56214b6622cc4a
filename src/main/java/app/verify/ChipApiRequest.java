package app.verify;

public final class ChipApiRequest extends FrameData {

	public final String method;
	public final String url;

	public ChipApiRequest(String method, String name, String value, byte[] data, String url) {
		// Always built with frame kind 2. Method and url are kept beside the frame data.
		super(2, name, value, data);
		this.method = method;
		this.url = url;
	}
}
