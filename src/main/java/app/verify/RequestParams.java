package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;
import national.id.chip.ChipResultCode;

/**
 * status, info and config start from EmptyStateProvider defaults and text starts empty. Other
 * fields start null or zero.
 */
public final class RequestParams {
    public Integer code;
    public final boolean compact;
    public MyNumberCardType documentType;
    public ChipResultCode status = EmptyStateProvider.defaultStatus();
    public String text = "";
    public NationalityType nationality;
    public String token;
    public String name;
    public String sex;
    public String address;
    public FunctionResult info = EmptyStateProvider.defaultInfo();
    public OperationMode config = EmptyStateProvider.defaultConfig();
    public String birthDate;
    public String number;
    public String expiry;
    public String issuer;
    public int count;
    public String remark;
    public String version;
    public String reference;
    public String email;
    public String phone;
    public String place;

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
