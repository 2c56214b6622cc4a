package app.verify;

/**
 * The person a chip identification read, as the server returned it from the card's signature
 * certificate; ResultPublisher copies it into the result. EMPTY stands in before any reply.
 */
public final class ResponseData {
    public static final ResponseData EMPTY = new ResponseData();

    public String name;
    public String nameKana;
    public String birthDate;
    public String address;
    public String gender;
    public String issueDate;
    public String expiryDate;
    public String documentNumber;
    public NationalityType nationality;
    public String faceImage;
    public String frontImage;
    public String backImage;
    public String thicknessImage;
    /** Read by MynaFlowFragment for the My Number card reading result; the server's reply does not carry them. */
    public String signature;
    public String certificate;
    public String issuer;
    public String serialNumber;
    public String readAt;

    /** The person of a JPKI signature's reply; sex is the card's code (1 male, 2 female, 3 other). */
    public static ResponseData of(UserInfo info) {
        ResponseData data = new ResponseData();
        if (info == null) {
            return data;
        }
        data.name = info.name;
        data.nameKana = info.lastNameKanaCandidates;
        data.birthDate = info.birthDate;
        data.address = info.address;
        data.gender = String.valueOf(info.sex);
        data.nationality = info.nationality;
        return data;
    }
}
