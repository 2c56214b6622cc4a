package app.mynumber.nfc;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the digests and the JSON bodies that the readers send to the signature verification
 * service. Binary values travel as Base64 (no line breaks); "\/" escapes are undone.
 */
public abstract class CardDataEncoder {

    /** The three driving-licence buffers, joined in order. */
    public static byte[] combine(byte[] first, byte[] second, byte[] third) {
        return CardUtils.concat(CardUtils.concat(first, second), third);
    }

    /** SHA-256 of the card face's signed parts, PART_1 to PART_3 in order. */
    public static byte[] buildHashA(HashMap fields) throws IOException {
        byte[] signed = CardUtils.concat(CardUtils.concat(CardUtils.getTagBytes(fields, TlvTags.PART_1),
                CardUtils.getTagBytes(fields, TlvTags.PART_2)), CardUtils.getTagBytes(fields, TlvTags.PART_3));
        return buildHashB(signed);
    }

    /** SHA-256 of data. */
    public static byte[] buildHashB(byte[] data) {
        return CardUtils.digest("SHA-256", data);
    }

    /** {"certificate": key or certificate, "hash": hash} as text; hash is left out when null. */
    public static String encodeCombined(byte[] certificate, byte[] hash) {
        JSONObject json = new JSONObject();
        try {
            json.put("certificate", CardUtils.toBase64(certificate));
            if (hash != null) {
                json.put("hash", CardUtils.toBase64(hash));
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return unescape(json);
    }

    /**
     * The body for the My Number card reads: "hash", "signature" and "certificate" each hold a
     * pair joined by CardUtils.joinPair (or a single value), type is the document code and key the
     * caller's key.
     */
    public static String buildRequestBody(String hash, String signature, String certificate, String type, String key) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("hash", hash);
            json.put("signature", signature);
            json.put("certificate", certificate);
            json.put("key", key);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return unescape(json);
    }

    /** The body for the driving licence: digest of the files, signature, key id JSON. */
    public static String buildRequestBody(byte[] digest, byte[] signature, byte[] keyInfo, String document, String type, String key) {
        return buildRequestBody(CardUtils.toBase64(digest), CardUtils.toBase64(signature),
                CardUtils.toBase64(keyInfo), type + ":" + document, key);
    }

    /** The body for the residence card: digest, signature (DA), certificate JSON (DB). */
    public static String encodeRequest(byte[] digest, byte[] signature, byte[] certificate, String document, String endpoint, String key) {
        return buildRequestBody(CardUtils.toBase64(digest), CardUtils.toBase64(signature),
                CardUtils.toBase64(certificate), endpoint + ":" + document, key);
    }

    private static String unescape(JSONObject json) {
        return json.toString().replaceAll("\\\\/", "/");
    }
}
