// Stand-in for a Japanese driving licence IC card (MF PINs, DF1 entries, DF2 photo), made fresh by the run.
package standin.card;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;

import static standin.card.MyNumberCardStandIn.ascii;
import static standin.card.MyNumberCardStandIn.concat;
import static standin.card.MyNumberCardStandIn.fromHex;
import static standin.card.MyNumberCardStandIn.pad;
import static standin.card.MyNumberCardStandIn.tlv;

/**
 * A driving licence as the card library reads it: PIN1 and PIN2 in the MF, the common data EF
 * 2F01, DF1 with the entries (EF0001), domicile (EF0002), external characters (EF0003, EF0005),
 * changes of entries (EF0004), EF0006 and the signature (EF0007), and DF2 with the photo. Text is
 * JIS X 0208; the issuer's RSA key signs SHA-256 of EF0001, EF0002 and the photo file.
 */
public class DriverLicenseStandIn {

    public static final String DF1 = "A0000002310100000000000000000000";
    public static final String DF2 = "A0000002310200000000000000000000";

    public String pin1 = "1234";
    public String pin2 = "5678";
    public String name = "免許花子";
    public String reading = "めんきょはなこ";
    public String birthDate = "19900101";
    public String address = "東京都千代田区霞が関二丁目１番２号";
    public String expiry = "20290101";
    public String licenceNumber = "301234567890";
    public String domicile = "東京都千代田区";
    /** A change of name (EF0004): the new name, with the former one in its alternate form. */
    public String changedName = "免許花美";
    public String changedAddress = "東京都港区芝公園四丁目２番８号";

    public KeyPair issuerKey;
    public byte[] photo;
    public byte[] entriesFile;
    public byte[] domicileFile;
    public byte[] photoFile;
    public byte[] subjectKeyId;
    public StandInCard card;

    public static byte[] jis(String text) {
        byte[] euc = text.getBytes(Charset.forName("EUC-JP"));
        byte[] out = new byte[euc.length];
        for (int i = 0; i < euc.length; i++) {
            out[i] = (byte) (euc[i] & 0x7F);
        }
        return out;
    }

    public DriverLicenseStandIn build() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        issuerKey = generator.generateKeyPair();
        photo = new byte[1500];
        new SecureRandom().nextBytes(photo);

        byte[] common = pad(concat(tlv("45", ascii("008")), tlv("46", fromHex("20240101" + expiry))), 17);
        entriesFile = pad(concat(tlv("11", ascii("H9")), tlv("12", jis(name)), tlv("13", jis(reading)),
                tlv("16", ascii(birthDate)), tlv("17", jis(address)), tlv("18", ascii("20240101")),
                tlv("1B", ascii(expiry)), tlv("1C", jis("眼鏡等")), tlv("20", jis("東京都公安委員会")),
                tlv("21", ascii(licenceNumber)), tlv("26", ascii("20100101"))), 880);
        domicileFile = pad(tlv("41", jis(domicile)), 82);
        // Changes: head (date and code, 15 bytes), the text, tail (10 bytes).
        byte[] head = ascii("20250101" + "0000000");
        byte[] tail = ascii("0000000000");
        byte[] changes = pad(concat(tlv("50", new byte[]{0x11}),
                tlv("60", concat(head, jis(name + "［" + changedName + "］"), tail)),
                tlv("70", concat(head, jis(changedAddress), tail))), 640);
        photoFile = pad(tlv("5F40", photo), 2005);
        byte[] signature = MyNumberCardStandIn.sign(issuerKey.getPrivate(), concat(entriesFile, domicileFile, photoFile));
        subjectKeyId = MessageDigest.getInstance("SHA-1").digest(issuerKey.getPublic().getEncoded());
        byte[] keyInfo = pad(concat(tlv("B1", jis("警察庁")), tlv("B2", signature), tlv("B4", subjectKeyId),
                tlv("B5", ascii("20200101")), tlv("B6", ascii("20400101"))), 578);

        card = new StandInCard();
        card.application(StandInCard.MF)
                .pin(0x0001, pin1, 3)
                .pin(0x0002, pin2, 3)
                .file(0x2F01, common);
        card.application(DF1)
                .fileOpenedBy(0x0001, entriesFile, StandInCard.MF, 0x0001)
                .fileOpenedBy(0x0002, domicileFile, StandInCard.MF, 0x0002)
                .fileOpenedBy(0x0003, new byte[264], StandInCard.MF, 0x0001)
                .fileOpenedBy(0x0004, changes, StandInCard.MF, 0x0001)
                .fileOpenedBy(0x0005, new byte[663], StandInCard.MF, 0x0001)
                .fileOpenedBy(0x0006, new byte[256], StandInCard.MF, 0x0001)
                .fileOpenedBy(0x0007, keyInfo, StandInCard.MF, 0x0001);
        card.application(DF2)
                .fileOpenedBy(0x0001, photoFile, StandInCard.MF, 0x0002);
        return this;
    }

}
