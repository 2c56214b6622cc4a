package app.velbebex;

import app.mynumber.nfc.CardUtils;

/**
 * Result of readCardPrintInfo: the basic four information (name, address, birth date, sex) of
 * the basic information AP and the card face of the card face AP, with the files' signatures and
 * keys. Every failure has code and message only.
 */
public class BasicInfoRecord {

    private final int resultCode;
    private final String message;
    private final byte[] nameRaw;
    private final byte[] name;
    private final byte[] nameBeforeBracket;
    private final byte[] address;
    private final byte[] birthDate;
    private final byte[] sex;
    private final byte[] securityCode;
    private final byte[] photo;
    private final byte[] faceSex;
    private final byte[] created;
    private final byte[] expirationDate;
    private final boolean multiLanguage;
    private final byte[] faceSignedData;
    private final byte[] faceSignature;
    private final byte[] faceKey;
    private final byte[] basicInfoData;
    private final byte[] basicInfoSignature;
    private final byte[] basicInfoKey;
    private final byte[] myNumberHash;
    /** The basic information AP's file (FF20 TLV) as read from the card. */
    private byte[] basicInfoFile;

    public BasicInfoRecord(int resultCode, String message, byte[] nameRaw, byte[] name, byte[] nameBeforeBracket,
                           byte[] address, byte[] birthDate, byte[] sex, byte[] securityCode, byte[] photo,
                           byte[] faceSex, byte[] created, byte[] expirationDate, boolean multiLanguage,
                           byte[] faceSignedData, byte[] faceSignature, byte[] faceKey, byte[] basicInfoData,
                           byte[] basicInfoSignature, byte[] basicInfoKey, byte[] myNumberHash) {
        this.resultCode = resultCode;
        this.message = message;
        this.nameRaw = nameRaw;
        this.name = name;
        this.nameBeforeBracket = nameBeforeBracket;
        this.address = address;
        this.birthDate = birthDate;
        this.sex = sex;
        this.securityCode = securityCode;
        this.photo = photo;
        this.faceSex = faceSex;
        this.created = created;
        this.expirationDate = expirationDate;
        this.multiLanguage = multiLanguage;
        this.faceSignedData = faceSignedData;
        this.faceSignature = faceSignature;
        this.faceKey = faceKey;
        this.basicInfoData = basicInfoData;
        this.basicInfoSignature = basicInfoSignature;
        this.basicInfoKey = basicInfoKey;
        this.myNumberHash = myNumberHash;
    }

    /** A read that succeeded, with the basic information AP's file as read. */
    public BasicInfoRecord(byte[] basicInfoFile, int resultCode, String message, byte[] nameRaw, byte[] name, byte[] nameBeforeBracket,
                           byte[] address, byte[] birthDate, byte[] sex, byte[] securityCode, byte[] photo,
                           byte[] faceSex, byte[] created, byte[] expirationDate, boolean multiLanguage,
                           byte[] faceSignedData, byte[] faceSignature, byte[] faceKey, byte[] basicInfoData,
                           byte[] basicInfoSignature, byte[] basicInfoKey, byte[] myNumberHash) {
        this(resultCode, message, nameRaw, name, nameBeforeBracket, address, birthDate, sex, securityCode, photo, faceSex, created,
                expirationDate, multiLanguage, faceSignedData, faceSignature, faceKey, basicInfoData, basicInfoSignature, basicInfoKey, myNumberHash);
        this.basicInfoFile = basicInfoFile;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** The name; for a name with "［…］" the part in the brackets. */
    public String getName() {
        return CardUtils.decodeText(name);
    }

    public String getBirthDate() {
        return CardUtils.decodeText(birthDate);
    }

    public String getGender() {
        return CardUtils.decodeText(sex);
    }

    public String getExpirationDate() {
        return CardUtils.decodeText(expirationDate);
    }

    /** The face photo as Base64. */
    public String getPhoto() {
        return photo == null ? null : CardUtils.decodeString(photo);
    }

    // The basic information AP's file as read (TLV), its signature and the key, as the SDK sends
    // them to its server (the he chip screens), each as Base64.
    public String getBasicInfoRawData() {
        return basicInfoFile == null ? null : CardUtils.decodeString(basicInfoFile);
    }

    public String getBasicInfoSignature() {
        return basicInfoSignature == null ? null : CardUtils.decodeString(basicInfoSignature);
    }

    public String getBasicInfoKey() {
        return basicInfoKey == null ? null : CardUtils.decodeString(basicInfoKey);
    }
}
