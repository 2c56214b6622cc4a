package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;
import national.id.chip.ChipResultCode;

/**
 * The outcome of a chip identification that the caller reads: resultCode, functionResult and
 * operationMode start from EmptyStateProvider defaults and pendingText starts empty. Other
 * fields start null or zero.
 */
public final class RequestParams {
    public String errorCode;
    public final boolean compact;
    public MyNumberCardType documentType;
    public ChipResultCode resultCode = EmptyStateProvider.defaultStatus();
    public String pendingText = "";
    public NationalityType nationality;
    public String token;
    public String name;
    public String gender;
    public String address;
    public FunctionResult functionResult = EmptyStateProvider.defaultInfo();
    public OperationMode operationMode = EmptyStateProvider.defaultConfig();
    public String birthDate;
    public String documentNumber;
    public String expiryDate;
    public String issueDate;
    public int count;
    public String remark;
    public String version;
    public String reference;
    public String email;
    public String phone;
    public String place;
    public String nameKana;
    public String description;
    public int requestId;
    public String faceImage;
    public String frontImage;
    public String backImage;
    public String thicknessImage;

    /**
     * Without an argument, compact is false.
     */
    public RequestParams() {
        this(false);
    }

    public RequestParams(boolean z10) {
        this.compact = z10;
    }
}
