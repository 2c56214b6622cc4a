package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;
import national.id.chip.ChipScanResultCode;

public final class RequestBuilder2 {
    /**
     * Only nationality starts as an empty string. The other strings start as null.
     */
    public String nationality = "";
    public String documentNumber;
    public String issuer;
    public MyNumberCardType cardType;
    public String value;
    public String address;
    public String description;
    public String title;
    public String message;
    public String subtitle;
    public String hint;
    public String status;
    /**
     * These defaults are read from DefaultRegistry each time an instance is built.
     */
    public ChipScanResultCode errorCode = DefaultRegistry.getErrorCode();
    public String label;
    public FunctionResult policy = DefaultRegistry.getDefaultPolicy();
    public OperationMode config = DefaultRegistry.getDefaultConfig();
    public String region;
    public String displayName;
    public String code;
    public DocumentDetail detail;
    public int retryCount;

    public RequestBuilder2() {}

    /**
     * Behaves exactly like the no-argument constructor.
     */
    public RequestBuilder2(int unused) {
        this();
    }
}
