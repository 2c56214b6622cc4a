package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;
import national.id.chip.MynaResultCode;

/**
 * The outcome of the My Number card reading flow (MynaFlowFragment), kept in DefaultConfig for the
 * caller: the status and its code, what was read from the card, the device and environment, and
 * for a failure the error's message and detail.
 */
public final class ResultData {
    public MynaResultCode status = DefaultConfig.getDefaultLevel();
    public String code = "";
    public MyNumberCardType documentType;
    public String name;
    public String nameKana;
    public String address;
    public String birthDate;
    public String gender;
    public String expiryDate;
    public String myNumber;
    public FunctionResult device = DefaultConfig.getDefaultOptions();
    public OperationMode environment = DefaultConfig.getDefaultResult();
    public String faceImage;
    public String signature;
    public String certificate;
    public String issuer;
    public String serialNumber;
    public String readAt;
    public String errorMessage;
    public String errorDetail;
}
