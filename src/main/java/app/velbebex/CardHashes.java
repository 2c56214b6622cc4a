/*
 * Holds raw byte arrays given at construction (cardAccess, sod, dg1, dg2) and derives Base64
 * strings from them on demand. Each getter first returns null when an array it needs is null or
 * empty. It then parses the bytes with TlvParser.parseTlvSkip against a TlvTags tag list and
 * hashes, re-encodes or picks out values. getCombinedSignature calls getSodHash, so both rely on
 * the same SOD parsing.
 */
package app.velbebex;

import android.util.Base64;

import app.mynumber.nfc.CardDataEncoder;
import app.mynumber.nfc.CardUtils;
import app.mynumber.nfc.TlvParser;
import app.mynumber.nfc.TlvTags;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class CardHashes {

    private int resultCode;
    private String message;
    private byte[] cardAccess;
    private byte[] sod;
    private byte[] dg1;
    private byte[] dg2;

    public CardHashes(int resultCode, String message, byte[] cardAccess, byte[] sod, byte[] dg1, byte[] dg2) {
        this.resultCode = resultCode;
        this.message = message;
        this.cardAccess = cardAccess;
        this.sod = sod;
        this.dg1 = dg1;
        this.dg2 = dg2;
    }

    public String getSodHash() {
        String result = null;
        try {
            if (sod == null) {
                return null;
            }
            if (sod.length == 0) {
                return null;
            }
            // The bytes getTagBytes collects for SOD_HASH_TAGS are hashed with SHA-256, and the
            // 32-byte digest becomes a 44-character Base64 string with no line breaks.
            HashMap rawSod = TlvParser.parseTlvSkip(sod, TlvTags.SOD_TAGS, true);
            byte[] hashParts = CardUtils.getTagBytes(rawSod, TlvTags.SOD_HASH_TAGS);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(hashParts);
            result = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (IOException ex) {
        } catch (NoSuchAlgorithmException ex) {
        }
        // Either caught exception leaves result at null, so callers cannot tell a parse failure
        // from a missing SOD.
        return result;
    }

    public String getCardAccessValue() {
        if (cardAccess == null) {
            return null;
        }
        if (cardAccess.length == 0) {
            return null;
        }
        // Only the value under the first CARD_ACCESS_TAGS entry is decoded to text. This is the
        // one parseTlvSkip call here made with false as its last argument.
        HashMap rawAccess = TlvParser.parseTlvSkip(cardAccess, TlvTags.CARD_ACCESS_TAGS, false);
        String firstTag = TlvTags.CARD_ACCESS_TAGS[0];
        return CardUtils.decodeText(rawAccess.get(firstTag));
    }

    public String getCardAccessBase64() {
        if (cardAccess == null) {
            return null;
        }
        if (cardAccess.length == 0) {
            return null;
        }
        // The bytes go through hex and back so that normalizeHex can adjust the hex text first.
        // getHashOfParts hashes bytes built by the same chain.
        String hexStr = CardUtils.toHex(cardAccess);
        String normalized = CardUtils.normalizeHex(hexStr);
        byte[] accessBytes = CardUtils.fromHex(normalized);
        return Base64.encodeToString(accessBytes, Base64.NO_WRAP);
    }

    public String getDg1Value() {
        if (dg1 == null) {
            return null;
        }
        if (dg1.length == 0) {
            return null;
        }
        HashMap parsed = TlvParser.parseTlvSkip(dg1, TlvTags.DG1_TAGS, true);
        // The DF33 entry of the parsed map is the value returned; getDg1Base64 builds the same
        // string the same way.
        byte[] extracted = (byte[]) parsed.get("DF33");
        return Base64.encodeToString(extracted, Base64.NO_WRAP);
    }

    public String getCombinedSignature() {
        if (sod == null) {
            return null;
        }
        if (dg2 == null) {
            return null;
        }
        if (sod.length == 0) {
            return null;
        }
        if (dg2.length == 0) {
            return null;
        }
        try {
            // dg2 is parsed first. The SOD hash then comes from getSodHash and is decoded back to
            // its raw 32 bytes before encodeCombined joins the two. Any exception from these steps
            // yields null.
            HashMap dgMap = TlvParser.parseTlvSkip(dg2, TlvTags.DG2_TAGS, true);
            byte[] dgData = CardUtils.getTagBytes(dgMap, TlvTags.DG2_HASH_TAGS);
            String sodHash = getSodHash();
            byte[] decodedHash = Base64.decode(sodHash, Base64.NO_WRAP);
            String encoded = CardDataEncoder.encodeCombined(dgData, decodedHash);
            // encodeCombined returns a String, so its bytes in the platform default charset are
            // what get Base64-encoded.
            return Base64.encodeToString(encoded.getBytes(), Base64.NO_WRAP);
        } catch (Exception ex) {
            return null;
        }
    }

    public String getHashOfParts() {
        try {
            if (cardAccess == null) {
                return null;
            }
            if (sod == null) {
                return null;
            }
            if (cardAccess.length == 0) {
                return null;
            }
            if (sod.length == 0) {
                return null;
            }
            HashMap sodMap = TlvParser.parseTlvSkip(sod, TlvTags.SOD_TAGS, true);
            byte[] accessBytes = CardUtils.fromHex(CardUtils.normalizeHex(CardUtils.toHex(cardAccess)));
            MessageDigest md1 = MessageDigest.getInstance("SHA-256");
            byte[] accessHash = md1.digest(accessBytes);
            byte[] sodHashes = CardUtils.getTagBytes(sodMap, TlvTags.SOD_HASH_TAGS);
            MessageDigest md2 = MessageDigest.getInstance("SHA-256");
            byte[] sodHash = md2.digest(sodHashes);
            // TLV-encode both hashes as DF31 and DF32 and hash the result
            String tagAHex = "DF31" + String.format("%02X", accessHash.length) + CardUtils.toHex(accessHash);
            String tagBHex = "DF32" + String.format("%02X", sodHash.length) + CardUtils.toHex(sodHash);
            // A SHA-256 digest is 32 bytes, so "%02X" gives 20 and each element is DF3120 followed
            // by 64 hex digits. Each element is therefore 35 bytes, and the 70 combined bytes are
            // hashed once more.
            byte[] combinedBytes = CardUtils.fromHex(tagAHex + tagBHex);
            MessageDigest md3 = MessageDigest.getInstance("SHA-256");
            byte[] finalHash = md3.digest(combinedBytes);
            String b64Result = Base64.encodeToString(finalHash, Base64.NO_WRAP);
            return b64Result;
        } catch (IOException ex) {
        } catch (NoSuchAlgorithmException ex) {
        }
        // A parse or algorithm failure falls through the catches to this null.
        return null;
    }

    public String getDg1Base64() {
        if (dg1 == null) {
            return null;
        }
        if (dg1.length == 0) {
            return null;
        }
        HashMap dgMap = TlvParser.parseTlvSkip(dg1, TlvTags.DG1_TAGS, true);
        byte[] rawValue = (byte[]) dgMap.get("DF33");
        return Base64.encodeToString(rawValue, Base64.NO_WRAP);
    }

    public String getDg2Base64() {
        if (dg2 == null) {
            return null;
        }
        if (dg2.length == 0) {
            return null;
        }
        try {
            // This is the same dg2 parsing as getCombinedSignature, but encodeCombined gets null
            // as its second argument, and only IOException is caught.
            HashMap dgMap = TlvParser.parseTlvSkip(dg2, TlvTags.DG2_TAGS, true);
            byte[] dgHashParts = CardUtils.getTagBytes(dgMap, TlvTags.DG2_HASH_TAGS);
            String encodedDg = CardDataEncoder.encodeCombined(dgHashParts, null);
            return Base64.encodeToString(encodedDg.getBytes(), Base64.NO_WRAP);
        } catch (IOException ex) {
        }
        return null;
    }
}
