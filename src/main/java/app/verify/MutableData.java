package app.verify;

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
    /**
     * status, code and the verification fields start from defaults; code starts empty. All other
     * fields start null or zero.
     */
    public ChipScan.Status status = DefaultConfig.defaultStatus();
    public String code = "";
    public Verification.Type verificationType = DefaultConfig.defaultType();
    public Verification.State verificationState = DefaultConfig.defaultState();

    public MutableData() {
    }

    /**
     * The int argument is ignored; this behaves like the no-arg constructor.
     */
    public MutableData(int ignored) {
        this();
    }
}
