/*
 * Plain mutable record whose public fields callers write directly. Only resultCode, functionResult
 * and operationMode get starting values, fetched from DefaultRegistry every time an instance is
 * built.
 */
package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;
import national.id.chip.ChipScanResultCode;

public final class RequestBuilder2 {
    /**
     * The outcome of an interactive chip identification that the caller reads (DefaultRegistry.store).
     * Its strings start as null.
     */
    public NationalityType nationality;
    public String documentNumber;
    public String issueDate;
    public MyNumberCardType documentType;
    public String value;
    public String address;
    public String description;
    public String title;
    public String message;
    public String subtitle;
    public String hint;
    public String status;
    /**
     * These initializers run for both constructors, since the int constructor delegates to this().
     */
    public ChipScanResultCode resultCode = DefaultRegistry.getErrorCode();
    public String label;
    public FunctionResult functionResult = DefaultRegistry.getDefaultPolicy();
    public OperationMode operationMode = DefaultRegistry.getDefaultConfig();
    public String region;
    public String name;
    public String errorCode;
    public DocumentDetail detail;
    /**
     * Starts at 0 like any int field.
     */
    public int retryCount;
    public String nameKana;
    public String birthDate;
    public String gender;
    public String expiryDate;
    public String pendingText;
    public String faceImage;
    public String frontImage;
    public String backImage;
    public String thicknessImage;

    public RequestBuilder2() {}

    /**
     * The int argument is ignored; this constructor behaves exactly like the no-argument one.
     */
    public RequestBuilder2(int unused) {
        this();
    }
}
