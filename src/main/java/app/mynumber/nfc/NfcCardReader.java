/*
 * Reads an IC card over NFC. readCard checks its inputs, opens an IsoDep connection and sends a
 * fixed sequence of select, PIN and read commands through IsoDepChannel, then closes the
 * connection and parses each file's TLV bytes into CardResult parts. Every step returns at the
 * first non-zero status with a CardResult holding only a status and message. When signKey is set,
 * a SHA-256 digest of three raw files goes to verificationUrl through verifySignature, whose
 * non-null result replaces the card data. verifySignature blocks its caller until the HTTP task
 * interrupts it, so readCard waits for the network on the calling thread.
 */
package app.mynumber.nfc;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.mynumber.params.CardOperation;
import app.mynumber.params.DialogType;
import app.mynumber.params.PinType;
import app.cardinfo.AddressRecord;
import app.cardinfo.CardAuthInfo;
import app.cardinfo.CardCertInfo;
import app.cardinfo.CardResult;
import app.cardinfo.CardTextInfo;
import app.cardinfo.CharacterEntry;
import app.cardinfo.PublicKeyInfo;
import app.cardinfo.SecurityInfo;
import org.json.JSONException;
import org.json.JSONObject;

public final class NfcCardReader {
    /**
     * When null, readCard skips signature verification and returns the parsed data once all card
     * reads succeed.
     */
    public String signKey;
    /** Where verifySignature posts to. */
    public String verificationUrl = "https://api.example/signature/verification";

    /**
     * Returns null when the server answers 200 with "valid" true; otherwise it returns a
     * CardResult holding only a status and message. The calling thread is recorded on the task
     * before execute, because the task's interrupt is the only signal that the request has
     * finished.
     */
    public static CardResult verifySignature(String url, int socketTimeout, int serviceTimeout, String body) throws JSONException {
        HttpRequestTask task = new HttpRequestTask(socketTimeout, serviceTimeout);
        task.runningThread = Thread.currentThread();
        task.execute(url, "POST", "application/json; charset=UTF8", body);
        try {
            // The loop has no exit of its own. It ends only through the InterruptedException
            // raised when the task interrupts this thread, after which task.response is read.
            while (true)
                Thread.sleep(1000);  // Sleep until the request task interrupts this thread
        } catch (InterruptedException e) {
            HttpResult response = task.response;
            String.valueOf(response.statusCode);
            // A 200 reply must be a JSON object. A missing "valid" field throws JSONException to
            // the caller, and false maps to 18001.
            if (response.statusCode == 200) {
                JSONObject result = new JSONObject(response.body);
                if (result.getBoolean("valid")) return null;  // Succeeded: no error
                else return new CardResult(18001, MapLookup.getRequired(18001, ErrorCodes.MESSAGES), null, null, null, null, null, null, null, null, null, null, null);
            } else {
                // Codes 16001 and 16999 keep their own messages. Any other code is offset by 15000
                // and appended to the 15000 message, so 404 becomes status 15404 with 404 at the
                // end of the text.
                switch (response.statusCode) {
                    case 16001:
                        return new CardResult(16001, MapLookup.getRequired(16001, ErrorCodes.MESSAGES), null, null, null, null, null, null, null, null, null, null, null);
                    case 16999:
                        return new CardResult(16999, MapLookup.getRequired(16999, ErrorCodes.MESSAGES), null, null, null, null, null, null, null, null, null, null, null);
                    default:
                        return new CardResult(15000 + response.statusCode, ErrorCodes.MESSAGES.get(15000).toString() + response.statusCode, null, null, null, null, null, null, null, null, null, null, null);
                }
            }
        }
    }

    /**
     * Always returns a CardResult rather than throwing. Failures carry only a status and message;
     * success (status 0) carries every parsed part plus three raw file copies. Both PINs are
     * checked locally before any card contact and then used in the card commands. All three
     * timeouts must be positive: cardTimeout goes to the IsoDep link and the other two to the
     * verification request.
     */
    public final CardResult readCard(Intent intent, final int cardTimeout, final int connectTimeout, final int serviceTimeout, String pin1, String pin2) {
        int status;
        String message;
        // Declared outside the try so the catch blocks can close whatever connection was opened
        // before the failure.
        IsoDep isoDep = null;
        try {
            // Pre-check
            if (intent == null) {
                status = 12001;
                message = ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }
            // CardUtils.verifyPin checks pin1 before any card I/O. Only results 12002, 12007 and
            // 12008 stop here, each with the 暗証番号1 label prefixed; any other result lets reading
            // continue.
            int result = CardUtils.verifyPin(CardOperation.getDriverLicense, DialogType.showPinDialog, PinType.PIN1, pin1, null, null);
            if (result == 12002) {
                status = 12002;
                message = "暗証番号1 " + ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            } else if (result == 12007) {
                status = 12007;
                message = "暗証番号1 " + ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            } else if (result == 12008) {
                status = 12008;
                message = "暗証番号1 " + ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }
            // Same check for pin2, passed in the second PIN slot with the first left null, so its
            // messages carry the 暗証番号2 label.
            result = CardUtils.verifyPin(CardOperation.getDriverLicense, DialogType.showPinDialog, PinType.PIN2, null, pin2, null);
            if (result == 12002) {
                status = 12002;
                message = "暗証番号2 " + ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            } else if (result == 12007) {
                status = 12007;
                message = "暗証番号2 " + ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            } else if (result == 12008) {
                status = 12008;
                message = "暗証番号2 " + ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }
            // Timeouts are validated only after both PINs, so a bad PIN is reported ahead of a bad
            // timeout. Zero is rejected as well as negative values.
            if (cardTimeout <= 0) {
                status = 12004;
                message = ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }
            if (connectTimeout <= 0) {
                status = 14003;
                message = ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }
            if (serviceTimeout <= 0) {
                status = 14004;
                message = ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            // Communicate with IC card
            isoDep = IsoDep.get((Tag) intent.getParcelableExtra("android.nfc.extra.TAG"));
            // A failed connect closes the handle and reports 13100.
            try {
                isoDep.connect();  // Cause IOException upon error
            } catch (IOException e) {
                isoDep.close();
                status = 13100;
                message = ErrorCodes.MESSAGES.get(status).toString();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }
            // IsoDep.setTimeout is in milliseconds and bounds each exchange sent after this, not
            // the whole read.
            isoDep.setTimeout(cardTimeout);
            IsoDepChannel channel = new IsoDepChannel(isoDep);

            CardResponse response;
            // First command on the channel. Every response below is handled the same way: a
            // non-zero status closes the connection and returns that response's own status and
            // message.
            response = channel.sendSelectFile(ApduConstants.SELECT_NO_DATA);
            if (response.getStatus() != 0) {
                isoDep.close();
                status = response.getStatus();
                message = response.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            // 暗証番号1を照合
            response = channel.selectByName(pin1, ApduConstants.READ_EF_0001_B);
            // ErrorCodes.isPinError picks out PIN failures, so only those get the 暗証番号1 label;
            // other card errors pass through unchanged.
            if (response.getStatus() != 0) {
                isoDep.close();
                if (ErrorCodes.isPinError(response.getStatus())) {
                    status = response.getStatus();
                    message = "暗証番号1 " + response.getMessage();
                    return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
                }
                status = response.getStatus();
                message = response.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            // 暗証番号2を照合
            response = channel.selectByName(pin2, ApduConstants.READ_EF_0002_B);
            // Runs only after the first PIN succeeded; PIN failures here are labelled 暗証番号2.
            if (response.getStatus() != 0) {
                isoDep.close();
                if (ErrorCodes.isPinError(response.getStatus())) {
                    status = response.getStatus();
                    message = "暗証番号2 " + response.getMessage();
                    return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
                }
                status = response.getStatus();
                message = response.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            CardResponse ef002fResponse = channel.readBinary(ApduConstants.SELECT_EF_002F, 17);
            if (ef002fResponse.getStatus() != 0) {
                isoDep.close();
                status = ef002fResponse.getStatus();
                message = ef002fResponse.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            // Each of the seven reads that follow is sent only if this select returned 0, so the
            // order of selects and reads is fixed.
            response = channel.sendSelectFile(ApduConstants.VERIFY_PIN_AP);
            if (response.getStatus() != 0) {
                isoDep.close();
                status = response.getStatus();
                message = response.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            CardResponse ef0003cResponse = channel.readBinary(ApduConstants.SELECT_EF_0003_C, 264);
            if (ef0003cResponse.getStatus() != 0) {
                isoDep.close();
                status = ef0003cResponse.getStatus();
                message = ef0003cResponse.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            CardResponse ef0005cResponse = channel.readBinary(ApduConstants.SELECT_EF_0005_C, 663);
            if (ef0005cResponse.getStatus() != 0) {
                isoDep.close();
                status = ef0005cResponse.getStatus();
                message = ef0005cResponse.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            // 880 here, 82 for EF_0002_C and 2005 for EF_0001_D are the same lengths copied before
            // signing.
            CardResponse ef0001cResponse = channel.readBinary(ApduConstants.SELECT_EF_0001_C, 880);
            if (ef0001cResponse.getStatus() != 0) {
                isoDep.close();
                status = ef0001cResponse.getStatus();
                message = ef0001cResponse.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            CardResponse ef0002cResponse = channel.readBinary(ApduConstants.SELECT_EF_0002_C, 82);
            if (ef0002cResponse.getStatus() != 0) {
                isoDep.close();
                status = ef0002cResponse.getStatus();
                message = ef0002cResponse.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            CardResponse ef0004cResponse = channel.readBinary(ApduConstants.SELECT_EF_0004_C, 640);
            if (ef0004cResponse.getStatus() != 0) {
                isoDep.close();
                status = ef0004cResponse.getStatus();
                message = ef0004cResponse.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            CardResponse ef0006Response = channel.readBinary(ApduConstants.SELECT_EF_0006, 256);
            if (ef0006Response.getStatus() != 0) {
                isoDep.close();
                status = ef0006Response.getStatus();
                message = ef0006Response.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            CardResponse ef0007Response = channel.readBinary(ApduConstants.SELECT_EF_0007, 578);
            if (ef0007Response.getStatus() != 0) {
                isoDep.close();
                status = ef0007Response.getStatus();
                message = ef0007Response.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            // Last selection, made after those seven reads and before the final EF_0001_D read.
            response = channel.sendSelectFile(ApduConstants.VERIFY_PIN_SIGN);
            if (response.getStatus() != 0) {
                isoDep.close();
                status = response.getStatus();
                message = response.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            CardResponse ef0001dResponse = channel.readBinary(ApduConstants.SELECT_EF_0001_D, 2005);
            if (ef0001dResponse.getStatus() != 0) {
                isoDep.close();
                status = ef0001dResponse.getStatus();
                message = ef0001dResponse.getMessage();
                return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
            }

            // Closed as soon as the last read succeeds. Everything after this parses the buffered
            // responses without the card.
            isoDep.close();

            // Parse TLV data
            HashMap<String, byte[]> ef002fMap = TlvParser.parseTlv(ef002fResponse.getData(), TlvTags.EF_002F_TAGS);
            // TlvParser returns a map keyed by tag strings such as "45". A tag absent from the
            // data gives null, which is passed on unchanged to the info objects.
            byte[] value45 = ef002fMap.get("45");
            byte[] value46 = ef002fMap.get("46");
            CardCertInfo certInfo = new CardCertInfo(value45, value46);

            HashMap<String, byte[]> ef0003cMap = TlvParser.parseTlv(ef0003cResponse.getData(), TlvTags.EF_0003_C_TAGS);
            // Becomes true if EF_0003_C parsed to any entry or EF_0005_C has A0 equal to hex "11".
            // Nothing resets it, so either source is enough.
            boolean securityFlag = false;
            HashMap<String, CharacterEntry> characterEntries = new HashMap<>();
            // An empty map skips the block, leaving out those two names. Otherwise both names are
            // put, with a CharacterEntry built from null when a tag is missing.
            if (ef0003cMap.size() != 0) {
                for (int i = 0; i < 2; i++) {
                    String name = TlvTags.EF_0003_C_NAMES[i];
                    byte[] value = ef0003cMap.get(TlvTags.EF_0003_C_TAGS[i]);
                    CharacterEntry entry = new CharacterEntry(value);
                    characterEntries.put(name, entry);
                }
                securityFlag = true;
            }
            HashMap<String, byte[]> ef0005cMap = TlvParser.parseTlv(ef0005cResponse.getData(), TlvTags.EF_0005_C_TAGS);
            if (ef0005cMap.size() != 0) {
                if (CardUtils.toHex(ef0005cMap.get("A0")).equals("11")) securityFlag = true;
                // The five EF_0005_C entries go into the same map, so a name equal to one of the
                // EF_0003_C names would replace the earlier entry.
                for (int i = 0; i < 5; i++) {
                    String name = TlvTags.EF_0005_C_ENTRY_NAMES[i];
                    byte[] value = ef0005cMap.get(TlvTags.EF_0005_C_ENTRY_TAGS[i]);
                    CharacterEntry entry = new CharacterEntry(value);
                    characterEntries.put(name, entry);
                }
            }
            // This single SecurityInfo instance is shared by AddressRecord, CardTextInfo and
            // CardAuthInfo below.
            SecurityInfo securityInfo = new SecurityInfo(securityFlag, characterEntries);

            HashMap<String, byte[]> ef0001cMap = TlvParser.parseTlv(ef0001cResponse.getData(), TlvTags.EF_0001_C_TAGS);
            // Missing tags still add null, so the lists keep fixed sizes of 4 and 18, with
            // positions matching the tag arrays.
            ArrayList<byte[]> list1Values = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                byte[] value = ef0001cMap.get(TlvTags.EF_0001_C_LIST1_TAGS[i]);
                list1Values.add(value);
            }
            ArrayList<byte[]> list2Values = new ArrayList<>();
            for (int i = 0; i < 18; i++) {
                byte[] value = ef0001cMap.get(TlvTags.EF_0001_C_LIST2_TAGS[i]);
                list2Values.add(value);
            }
            byte[] value12 = ef0001cMap.get("12");
            boolean hasAlternate = false;
            byte[] alternateValue = null;
            // When tag 12 holds an alternate form, firstPart becomes the separate alternate value
            // and secondPart replaces value12 itself. Otherwise alternateValue stays null and
            // hasAlternate stays false.
            if (CardUtils.hasAlternate(value12)) {
                alternateValue = CardUtils.firstPart(value12);
                value12 = CardUtils.secondPart(value12);
                hasAlternate = true;
            }
            byte[] value11 = ef0001cMap.get("11");
            byte[] value13 = ef0001cMap.get("13");
            byte[] value14 = ef0001cMap.get("14");
            byte[] value15 = ef0001cMap.get("15");
            byte[] value16 = ef0001cMap.get("16");
            byte[] value17 = ef0001cMap.get("17");
            byte[] value18 = ef0001cMap.get("18");
            byte[] value19 = ef0001cMap.get("19");
            byte[] value1A = ef0001cMap.get("1A");
            byte[] value1B = ef0001cMap.get("1B");
            byte[] value20 = ef0001cMap.get("20");
            byte[] value21 = ef0001cMap.get("21");
            AddressRecord addressRecord = new AddressRecord(value11, value12, value13, value14, value15, value16, value17, value18, value19, value1A, value1B, list1Values, value20, value21, list2Values, securityInfo, hasAlternate, alternateValue);

            // Only the first EF_0002_C tag's value is used, when the success result is built.
            HashMap<String, byte[]> ef0002cMap = TlvParser.parseTlv(ef0002cResponse.getData(), TlvTags.EF_0002_C_TAGS);

            HashMap<String, byte[]> ef0004cMap = TlvParser.parseTlv(ef0004cResponse.getData(), TlvTags.EF_0004_C_TAGS);
            ArrayList<byte[]> itemValues = new ArrayList<>();
            ArrayList<byte[]> field1Values = new ArrayList<>();
            ArrayList<byte[]> field2Values = new ArrayList<>();
            ArrayList<byte[]> field3Values = new ArrayList<>();
            ArrayList<byte[]> field4Values = new ArrayList<>();
            ArrayList<byte[]> field5Values = new ArrayList<>();
            ArrayList<byte[]> field6Values = new ArrayList<>();
            ArrayList<byte[]> field7Values = new ArrayList<>();
            // These lists stay empty when EF_0004_C parsed to nothing. Otherwise items get 15
            // entries and each field list gets 8. alternateFlags and alternateValues grow in step
            // with field1Values, so index i means the same entry in all three.
            ArrayList<Boolean> alternateFlags = new ArrayList<>();
            ArrayList<byte[]> alternateValues = new ArrayList<>();
            boolean textFlag = false;
            if (ef0004cMap.size() != 0) {
                // True only when tag 50 reads as hex "11".
                textFlag = CardUtils.toHex(ef0004cMap.get("50")).equals("11");
                for (int i = 0; i < 15; i++) {
                    byte[] value = ef0004cMap.get(TlvTags.EF_0004_C_ITEM_TAGS[i]);
                    itemValues.add(value);
                }
                for (int i = 0; i < 8; i++) {
                    byte[] value = ef0004cMap.get(TlvTags.EF_0004_C_FIELD1_TAGS[i]);
                    byte[] alternate = null;
                    Boolean alternateFlag = null;
                    // A missing value leaves both alternateFlag and alternate null. A present
                    // value without an alternate gets false and a non-null array, so callers can
                    // tell the two cases apart.
                    if (value != null) {
                        // Split into head, middle and last 10 bytes; the middle may hold an alternate form
                        byte[] head = CardUtils.subBytes(value, 0, 15);
                        // Both rebuilt arrays keep the same head and tail. Only the middle
                        // differs: firstPart goes into the alternate record and secondPart into
                        // the main value, as with tag 12 above.
                        byte[] middle = CardUtils.subBytes(value, 15, 0);
                        byte[] tail = CardUtils.subBytes(value, value.length - 10, 10);
                        if (CardUtils.hasAlternate(middle)) {
                            alternateFlag = true;
                            alternate = CardUtils.concat(CardUtils.concat(head, CardUtils.firstPart(middle)), tail);
                            value = CardUtils.concat(CardUtils.concat(head, CardUtils.secondPart(middle)), tail);
                        } else {
                            alternateFlag = false;
                            alternate = "".getBytes();
                        }
                    }
                    field1Values.add(value);
                    alternateFlags.add(alternateFlag);
                    alternateValues.add(alternate);
                }
                for (int i = 0; i < 8; i++) {
                    byte[] value = ef0004cMap.get(TlvTags.EF_0004_C_FIELD2_TAGS[i]);
                    field2Values.add(value);
                }
                for (int i = 0; i < 8; i++) {
                    byte[] value = ef0004cMap.get(TlvTags.EF_0004_C_FIELD3_TAGS[i]);
                    field3Values.add(value);
                }
                for (int i = 0; i < 8; i++) {
                    byte[] value = ef0004cMap.get(TlvTags.EF_0004_C_FIELD4_TAGS[i]);
                    field4Values.add(value);
                }
                for (int i = 0; i < 8; i++) {
                    byte[] value = ef0004cMap.get(TlvTags.EF_0004_C_FIELD5_TAGS[i]);
                    field5Values.add(value);
                }
                for (int i = 0; i < 8; i++) {
                    byte[] value = ef0004cMap.get(TlvTags.EF_0004_C_FIELD6_TAGS[i]);
                    field6Values.add(value);
                }
                for (int i = 0; i < 8; i++) {
                    byte[] value = ef0004cMap.get(TlvTags.EF_0004_C_FIELD7_TAGS[i]);
                    field7Values.add(value);
                }
            }
            CardTextInfo textInfo = new CardTextInfo(textFlag, itemValues, field1Values, field2Values, field3Values, field4Values, field5Values, field6Values, field7Values, securityInfo, alternateFlags, alternateValues);

            HashMap<String, byte[]> ef0006Map = TlvParser.parseTlv(ef0006Response.getData(), TlvTags.EF_0006_TAGS);
            ArrayList<byte[]> authValues = new ArrayList<>();
            boolean authFlag = false;
            if (ef0006Map.size() != 0) {
                // Same "11" test, on tag AA. The five entries are added only for a non-empty map,
                // with null where a tag is missing.
                authFlag = CardUtils.toHex(ef0006Map.get("AA")).equals("11");
                for (int i = 0; i < 5; i++) {
                    byte[] value = ef0006Map.get(TlvTags.EF_0006_ENTRY_TAGS[i]);
                    authValues.add(value);
                }
            }
            CardAuthInfo authInfo = new CardAuthInfo(authFlag, authValues, securityInfo);

            HashMap<String, byte[]> ef0007Map = TlvParser.parseTlv(ef0007Response.getData(), TlvTags.EF_0007_TAGS);
            // These values form PublicKeyInfo, whose subject key id and public key later go into
            // the verification request.
            byte[] valueB1 = ef0007Map.get("B1");
            byte[] valueB2 = ef0007Map.get("B2");
            byte[] valueB4 = ef0007Map.get("B4");
            byte[] valueB5 = ef0007Map.get("B5");
            byte[] valueB6 = ef0007Map.get("B6");
            PublicKeyInfo publicKeyInfo = new PublicKeyInfo(valueB1, valueB2, valueB4, valueB5, valueB6);

            HashMap<String, byte[]> ef0001dMap = TlvParser.parseTlv(ef0001dResponse.getData(), TlvTags.EF_0001_D_TAGS);

            // copyOfRange pads with zero bytes when a response is shorter than the requested
            // length and drops any extra bytes, so the copies are exactly 880, 82 and 2005 bytes.
            // A null data array throws and ends in the 99999 handler.
            byte[] ef0001cData = Arrays.copyOfRange(ef0001cResponse.getData(), 0, 880);
            byte[] ef0002cData = Arrays.copyOfRange(ef0002cResponse.getData(), 0, 82);
            byte[] ef0001dData = Arrays.copyOfRange(ef0001dResponse.getData(), 0, 2005);

            // Perform signature verification
            if (signKey != null) {
                // The digest covers the same fixed-length copies that the success result returns,
                // joined by CardDataEncoder.
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] digest = md.digest(CardDataEncoder.combine(ef0001cData, ef0002cData, ef0001dData));
                byte[] pSki = publicKeyInfo.getSubjectKeyId();
                JSONObject objectPSki = new JSONObject();
                // A JSON failure is only logged; the request still goes out without "ski".
                try {
                    objectPSki.put("ski", CardUtils.toBase64(pSki));
                } catch (JSONException e) {
                    Log.w("JpkiLibrary", "JSONException");
                }
                // Base64 text can contain '/', which the JSON writer may emit as "\/". The replace
                // turns each such escape back into a plain slash.
                String pSkiString = objectPSki.toString().replaceAll("\\\\/", "/");
                String requestBody = CardDataEncoder.buildRequestBody(digest, publicKeyInfo.getPublicKey(), pSkiString.getBytes(), "driverlicense", "11", signKey);
                // connectTimeout serves as the socket timeout and serviceTimeout as the service
                // timeout. A non-null result is returned instead of the card data, even though
                // every read succeeded.
                CardResult signWarning = verifySignature(verificationUrl, connectTimeout, serviceTimeout, requestBody);
                if (signWarning != null) {
                    return signWarning;  // verification failed
                }
            }
            // Reached when signKey is null or the server confirmed the signature.
            status = 0;
            message = ErrorCodes.MESSAGES.get(status).toString();
            byte[] ef0002cValue = ef0002cMap.get(TlvTags.EF_0002_C_TAGS[0]);
            byte[] ef0001dValue = ef0001dMap.get(TlvTags.EF_0001_D_TAGS[0]);
            return new CardResult(status, message, certInfo, addressRecord, ef0002cValue, securityInfo, textInfo, authInfo, publicKeyInfo, ef0001dValue, ef0001cData, ef0002cData, ef0001dData);
        } catch (IOException e) {
            // I/O failures from any command or close end here. The connection is closed if one was
            // opened, and the result is 99999 with the exception's description appended after " :
            // ".
            e.toString();
            CardUtils.closeQuietly(isoDep);
            status = 99999;
            message = ErrorCodes.MESSAGES.get(status).toString() + " : " + CardUtils.describe(e);
            return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
        } catch (Exception e) {
            e.toString();
            CardUtils.closeQuietly(isoDep);
            status = 99999;
            message = ErrorCodes.MESSAGES.get(status).toString() + " : " + CardUtils.describe(e);
            return new CardResult(status, message, null, null, null, null, null, null, null, null, null, null, null);
        }
    }
}
