package app.verify;

import app.result.FunctionResult;
import app.result.OperationMode;
import national.id.chip.MynaResultCode;

/**
 * Mutable record of personal and document fields. Only status, code, verificationType and
 * verificationState get starting values; the others begin null, or 0 for age.
 */
public final class MutableData {
    public EligibilityType eligibility;
    public String name;
    public String lastName;
    public String email;
    public String phone;
    public int age;
    public String birthPlace;
    public NationalityType nationality;
    public String documentType;
    public String issueDate;
    public String expiryDate;
    public String documentNumber;
    public String sex;
    public String address;
    public String postalCode;
    public String issuer;
    public MynaResultCode status = DefaultConfig.getDefaultLevel();
    /**
     * Starts as an empty string rather than null.
     */
    public String code = "";
    public FunctionResult verificationType = DefaultConfig.getDefaultOptions();
    public OperationMode verificationState = DefaultConfig.getDefaultResult();

    public MutableData() {
    }

    /**
     * The int argument is ignored; this behaves exactly like the no-argument constructor.
     */
    public MutableData(int ignored) {
        this();
    }
}
