package app.verify;

/**
 * requestId is -1 unless given, and payload is non-null only from the ResultCode2 constructor.
 * name, description and cancelled stay mutable.
 */
public final class ApduRequest {

    public final ErrorCode session;

    /**
     * Request ID.
     */
    public final int requestId;

    public final ResultCode2 payload;

    /**
     * name.
     */
    public String name;

    /**
     * description.
     */
    public String description;

    /**
     * canceled.
     */
    public boolean cancelled = false;

    /**
     * constructor.
     * @param session session
     * @param requestId request ID
     */
    public ApduRequest(ErrorCode session, int requestId) {
        this.session = session;
        this.requestId = requestId;
        this.payload = null;
    }

    /**
     * constructor.
     * @param session session
     * @param payload payload
     */
    public ApduRequest(ErrorCode session, ResultCode2 payload) {
        this.session = session;
        this.requestId = -1;
        this.payload = payload;
    }

    /**
     * constructor.
     * @param session session
     */
    public ApduRequest(ErrorCode session) {
        this.session = session;
        this.requestId = -1;
        this.payload = null;
    }


}
