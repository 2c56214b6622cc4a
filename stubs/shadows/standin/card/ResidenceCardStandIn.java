// Stand-in for a residence card (在留カード) IC chip with its secure messaging, made fresh by the run.
package standin.card;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static standin.card.MyNumberCardStandIn.ascii;
import static standin.card.MyNumberCardStandIn.concat;
import static standin.card.MyNumberCardStandIn.tlv;
import static standin.card.MyNumberCardStandIn.utf8;

/**
 * A residence card as the card library reads it. The card number is the key seed: mutual
 * authentication (GET CHALLENGE, MUTUAL AUTHENTICATE with two-key triple DES and the retail MAC)
 * makes the session key, VERIFY under secure messaging checks the card number, then the face image
 * (DF1 EF0005) and photo (EF0006) are read encrypted, the back side entries (DF2) and the
 * signature file (DF3: DA over SHA-256 of both images, DB the signer's certificate) in plain.
 * A wrong card number fails mutual authentication with 6300.
 */
public class ResidenceCardStandIn extends StandInCard {

    public static final String DF1 = "D392F0004F0200000000000000000000";
    public static final String DF2 = "D392F0004F0300000000000000000000";
    public static final String DF3 = "D392F0004F0400000000000000000000";
    static final int SM_VERIFIED = 0x86;

    public String cardNumber = "AB12345678CD";
    public String backAddress = "東京都新宿区西新宿二丁目8番1号";
    public String workPermission = "許可：原則週28時間以内";
    /** EF000A's card type: "1" residence card, "2" special permanent resident certificate. */
    public String cardType = "1";

    public KeyPair signerKey;
    public byte[] faceImage;
    public byte[] photo;
    public byte[] signerCertificate;
    public byte[] signature;

    private final SecureRandom random = new SecureRandom();
    private byte[] challenge;
    private byte[] sessionKey;

    public ResidenceCardStandIn build() throws GeneralSecurityException, IOException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        signerKey = generator.generateKeyPair();
        faceImage = new byte[6000];
        random.nextBytes(faceImage);
        photo = new byte[2500];
        random.nextBytes(photo);
        signature = MyNumberCardStandIn.sign(signerKey.getPrivate(), concat(faceImage, photo));
        signerCertificate = MyNumberCardStandIn.selfSignedCertificate(signerKey, "Stand-in Immigration Services Agency");

        application(MF).file(0x000B, concat(tlv("C0", ascii("0101"))))
                .file(0x000A, tlv("C1", ascii(cardType)));
        application(DF1)
                .fileOpenedBy(0x0005, Arrays.copyOf(tlv("D0", faceImage), 7008), MF, SM_VERIFIED)
                .fileOpenedBy(0x0006, Arrays.copyOf(tlv("D1", photo), 3008), MF, SM_VERIFIED);
        application(DF2)
                .fileOpenedBy(0x0001, Arrays.copyOf(concat(tlv("D2", ascii("20250401")), tlv("D3", utf8(backAddress)),
                        tlv("D4", ascii("13101"))), 342), MF, SM_VERIFIED)
                .fileOpenedBy(0x0002, Arrays.copyOf(tlv("D5", utf8(workPermission)), 122), MF, SM_VERIFIED)
                .fileOpenedBy(0x0003, new byte[122], MF, SM_VERIFIED)
                .fileOpenedBy(0x0004, tlv("D7", ascii("1")), MF, SM_VERIFIED);
        application(DF3)
                .fileOpenedBy(0x0002, Arrays.copyOf(concat(tlv("DA", signature), tlv("DB", signerCertificate)), 1464), MF, SM_VERIFIED);
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        challenge = null;
        sessionKey = null;
    }

    @Override
    protected byte[] other(byte[] apdu) {
        int cla = apdu[0] & 0xFF;
        int ins = apdu[1] & 0xFF;
        try {
            if (cla == 0x00 && ins == 0x84) {
                challenge = new byte[8];
                random.nextBytes(challenge);
                return concat(challenge, sw(0x9000));
            }
            if (cla == 0x00 && ins == 0x82) {
                return mutualAuthenticate(Arrays.copyOfRange(apdu, 5, 45));
            }
            if (cla == 0x08 && ins == 0x20 && sessionKey != null) {
                byte[] pin = unpad(tdes(Cipher.DECRYPT_MODE, sessionKey, Arrays.copyOfRange(apdu, 8, 24)));
                if (!Arrays.equals(pin, cardNumber.getBytes(StandardCharsets.US_ASCII))) {
                    return sw(0x6300);
                }
                verified.add(MF + "/" + SM_VERIFIED);
                return sw(0x9000);
            }
            if (cla == 0x08 && ins == 0xB0 && sessionKey != null) {
                return secureRead(((apdu[2] & 0xFF) << 8) | (apdu[3] & 0xFF));
            }
        } catch (GeneralSecurityException ex) {
            return sw(0x6F00);
        }
        return super.other(apdu);
    }

    private byte[] mutualAuthenticate(byte[] data) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(cardNumber.getBytes(StandardCharsets.US_ASCII)), 16);
        byte[] cipher = Arrays.copyOf(data, 32);
        if (challenge == null || !Arrays.equals(mac(key, cipher), Arrays.copyOfRange(data, 32, 40))) {
            return sw(0x6300);
        }
        byte[] plain = tdes(Cipher.DECRYPT_MODE, key, cipher);
        if (!Arrays.equals(Arrays.copyOfRange(plain, 8, 16), challenge)) {
            return sw(0x6300);
        }
        byte[] cardKey = new byte[16];
        random.nextBytes(cardKey);
        byte[] answer = tdes(Cipher.ENCRYPT_MODE, key, concat(challenge, Arrays.copyOf(plain, 8), cardKey));
        byte[] seed = new byte[16];
        for (int i = 0; i < 16; i++) {
            seed[i] = (byte) (plain[16 + i] ^ cardKey[i]);
        }
        sessionKey = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(concat(seed, new byte[]{0, 0, 0, 1})), 16);
        return concat(answer, mac(key, answer), sw(0x9000));
    }

    /** Up to 240 bytes of the current file from offset, as DO 86 (01 + cipher of the padded data). */
    private byte[] secureRead(int offset) throws GeneralSecurityException {
        byte[] file = currentFile == null ? null : current.files.get(currentFile);
        if (file == null || !open(currentFile)) {
            return sw(0x6982);
        }
        if (offset >= file.length) {
            return sw(0x6B00);
        }
        byte[] chunk = Arrays.copyOfRange(file, offset, Math.min(file.length, offset + 240));
        byte[] body = concat(new byte[]{1}, tdes(Cipher.ENCRYPT_MODE, sessionKey, pad(chunk)));
        byte[] length = body.length < 0x80 ? new byte[]{(byte) body.length} : new byte[]{(byte) 0x81, (byte) body.length};
        return concat(new byte[]{(byte) 0x86}, length, body, sw(0x9000));
    }

    static byte[] tdes(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(concat(key, Arrays.copyOf(key, 8)), "DESede"), new IvParameterSpec(new byte[8]));
        return cipher.doFinal(data);
    }

    /** ISO/IEC 9797-1 MAC algorithm 3 over the padded data. */
    static byte[] mac(byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"), new IvParameterSpec(new byte[8]));
        byte[] chain = des.doFinal(pad(data));
        byte[] last = Arrays.copyOfRange(chain, chain.length - 8, chain.length);
        Cipher single = Cipher.getInstance("DES/ECB/NoPadding");
        single.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(key, 8, 16), "DES"));
        last = single.doFinal(last);
        single.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"));
        return single.doFinal(last);
    }

    static byte[] pad(byte[] data) {
        byte[] out = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
        out[data.length] = (byte) 0x80;
        return out;
    }

    static byte[] unpad(byte[] data) {
        int end = data.length - 1;
        while (end > 0 && data[end] == 0) {
            end--;
        }
        return Arrays.copyOf(data, end);
    }
}
