/*
 * Reads identity data from an NFC card over IsoDep and returns it, or a failure code and message,
 * as a BasicInfoRecord. readCardData checks its inputs and the PIN, connects, selects two
 * applications in turn, reads five binary files and parses each as TLV into tag-keyed maps. It
 * then closes the channel and assembles the fields. When signerName is set, it first posts derived
 * hashes and tags to verificationUrl through verifySignature, which blocks the calling thread
 * until an HttpRequestTask interrupts it. Every failure record carries only a code, a message and
 * nulls, with the multi-language flag false.
 */
package app.mynumber.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.velbebex.BasicInfoRecord;
import app.mynumber.params.CardOperation;
import app.mynumber.params.DialogType;
import app.mynumber.params.PinType;

public final class NfcCardReader2 {

    /**
     * When non-null, this enables the online verification step in readCardData and is placed in
     * the request body; when null, card data is returned without any network call.
     */
    public String signerName;
    /** Where verifySignature posts to. */
    public String verificationUrl = "https://signature-service.example/signature/verification";

    /**
     * Validation order matters: a null intent is rejected before the PIN is checked, and the PIN
     * is checked before the timeouts. The first failing check decides the code returned.
     */
    public final BasicInfoRecord readCardData(Intent intent, int timeout, int responseTimeout, int connectTimeout, String pin) {
        try {
            // A null intent gives code 12001 before any PIN or NFC work is done.
            if (intent == null) {
                int errCode = 12001;
                String errMsg = ErrorCodes.MESSAGES.get(errCode).toString();
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            }

            // Only the statuses 12002, 12007 and 12008 stop the read, each returned as its own
            // code. Any other value lets the read continue, and the pin string is passed again to
            // each selectByName call below.
            int pinStatus = CardUtils.verifyPin(CardOperation.getCardPrintInfo, DialogType.showPinDialog, PinType.PIN1, pin, null, null);

            if (pinStatus == 12002) {
                int errCode = 12002;
                String errMsg = ErrorCodes.MESSAGES.get(errCode).toString();
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            }
            if (pinStatus == 12007) {
                int errCode = 12007;
                String errMsg = ErrorCodes.MESSAGES.get(errCode).toString();
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            }
            if (pinStatus == 12008) {
                int errCode = 12008;
                String errMsg = ErrorCodes.MESSAGES.get(errCode).toString();
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            }

            // Each timeout must be positive and each has its own code. They are tested in this
            // order, so timeout 0 together with responseTimeout -1 yields 12004, not 14003.
            if (timeout <= 0) {
                int errCode = 12004;
                String errMsg = ErrorCodes.MESSAGES.get(errCode).toString();
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            }
            if (responseTimeout <= 0) {
                int errCode = 14003;
                String errMsg = ErrorCodes.MESSAGES.get(errCode).toString();
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            }
            if (connectTimeout <= 0) {
                int errCode = 14004;
                String errMsg = ErrorCodes.MESSAGES.get(errCode).toString();
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            }

            // IsoDep.get returns null for a tag without IsoDep support. connect then throws a
            // NullPointerException, which the outer catch turns into code 99999.
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            IsoDep rawChannel = IsoDep.get(tag);

            try {
                rawChannel.connect();
            } catch (IOException e) {
                // If connect fails, the channel is closed before returning 13100. If that close
                // also throws, the close error's description is appended to the 99999 message
                // instead.
                try {
                    rawChannel.close();
                    int errCode = 13100;
                    String errMsg = ErrorCodes.MESSAGES.get(errCode).toString();
                    return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                } catch (IOException closeError) {
                    int errCode = 99999;
                    String errMsg = ErrorCodes.MESSAGES.get(errCode).toString() + " : " + CardUtils.describe(closeError);
                    return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
            }

            int errCode;
            String errMsg;

            try {
                // The timeout is applied before any command, so every transceive made through the
                // IsoDepChannel wrapper uses it.
                rawChannel.setTimeout(timeout);
                IsoDepChannel card = new IsoDepChannel(rawChannel);

                // Each card step follows the same rule: a nonzero status closes the channel and
                // returns that status and message unchanged, so no later file is read. Files are
                // read only after their application and file have been selected, in this order.
                CardResponse selResp = card.sendSelectFile(ApduConstants.SELECT_SIGN_AP);
                if (selResp.status != 0) {
                    rawChannel.close();
                    return new BasicInfoRecord(selResp.status, selResp.message, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
                CardResponse selFileResp = card.selectByName(pin, ApduConstants.SELECT_EF_0012);
                if (selFileResp.status != 0) {
                    rawChannel.close();
                    return new BasicInfoRecord(selFileResp.status, selFileResp.message, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
                CardResponse ef12Resp = card.readBinary(ApduConstants.SELECT_EF_0002, 5498);
                if (ef12Resp.status != 0) {
                    rawChannel.close();
                    return new BasicInfoRecord(ef12Resp.status, ef12Resp.message, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
                // Parsed maps are keyed by tag strings such as "DF28", which is how fields are
                // taken out below.
                HashMap<String, byte[]> basicInfoFields = TlvParser.parseTlvSkip(ef12Resp.data, TlvTags.EF2_TAGS, true);
                CardResponse ef0004Resp = card.readBinary(ApduConstants.SELECT_EF_0004, 568);
                if (ef0004Resp.status != 0) {
                    rawChannel.close();
                    return new BasicInfoRecord(ef0004Resp.status, ef0004Resp.message, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
                HashMap<String, byte[]> signFields = TlvParser.parseTlvSkip(ef0004Resp.data, TlvTags.FIELDS_EF12, true);

                // The second application is selected only after both files of the first have been
                // read and parsed.
                CardResponse selResp2 = card.sendSelectFile(ApduConstants.SELECT_SIGN_AP_KEY);
                if (selResp2.status != 0) {
                    rawChannel.close();
                    return new BasicInfoRecord(selResp2.status, selResp2.message, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
                CardResponse selFileResp2 = card.selectByName(pin, ApduConstants.SELECT_EF_0015);
                if (selFileResp2.status != 0) {
                    rawChannel.close();
                    return new BasicInfoRecord(selFileResp2.status, selFileResp2.message, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
                CardResponse ef15Resp = card.readBinary(ApduConstants.READ_EF_0002, 1024);
                if (ef15Resp.status != 0) {
                    rawChannel.close();
                    return new BasicInfoRecord(ef15Resp.status, ef15Resp.message, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
                HashMap<String, byte[]> certFields = TlvParser.parseTlvSkip(ef15Resp.data, TlvTags.FIELDS_EF1, true);

                // The name may be split on a marker string. The part before it becomes jaPart, the
                // part after it replaces nameBytes, and isMultiLang records the split. The unsplit
                // DF22 value is still returned separately.
                byte[] nameBytes = certFields.get("DF22");
                boolean isMultiLang = false;
                byte[] jaPart = null;
                if (CardUtils.containsMarker("\uff3b", nameBytes)) {
                    jaPart = CardUtils.beforeMarker(nameBytes);
                    nameBytes = CardUtils.afterMarker(nameBytes);
                    isMultiLang = true;
                }

                CardResponse ef16Resp = card.readBinary(ApduConstants.SELECT_EF_0003, 336);
                if (ef16Resp.status != 0) {
                    rawChannel.close();
                    return new BasicInfoRecord(ef16Resp.status, ef16Resp.message, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
                HashMap<String, byte[]> versionFields = TlvParser.parseTlvSkip(ef16Resp.data, TlvTags.FIELDS_EF3, true);

                CardResponse ef17Resp = card.readBinary(ApduConstants.READ_EF_0004, 568);
                if (ef17Resp.status != 0) {
                    rawChannel.close();
                    return new BasicInfoRecord(ef17Resp.status, ef17Resp.message, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
                }
                HashMap<String, byte[]> hashFields = TlvParser.parseTlvSkip(ef17Resp.data, TlvTags.FIELDS_EF4, true);

                // The card is released once the last read is done, before any local assembly or
                // network call, so the HTTP request never holds the card.
                rawChannel.close();

                byte[] tag1 = CardUtils.getTagBytes(basicInfoFields, TlvTags.PART_1);
                byte[] tag2 = CardUtils.getTagBytes(basicInfoFields, TlvTags.PART_2);
                byte[] tag3 = CardUtils.getTagBytes(basicInfoFields, TlvTags.PART_3);
                // The three basic-info parts are concatenated in the fixed order PART_1, PART_2,
                // PART_3 to form fullInfoTag.
                ByteArrayOutputStream combined = new ByteArrayOutputStream();
                combined.write(tag1);
                combined.write(tag2);
                combined.write(tag3);
                byte[] fullInfoTag = combined.toByteArray();

                byte[] sigTag = CardUtils.getTagBytes(signFields, TlvTags.SIGNATURE_TAG);
                byte[] verTag = basicInfoFields.get("DF28");
                byte[] sigB64Tag = CardUtils.getTagBytes(certFields, TlvTags.DATA_TAG);
                byte[] hashTag = CardUtils.getTagBytes(hashFields, TlvTags.HASH_TAG);
                byte[] verTaginfo1 = versionFields.get("DF31");
                byte[] verTaginfo2 = versionFields.get("DF33");

                // A null result from verifySignature means the signature was accepted and the
                // success record is built. Any non-null record, whether an HTTP error or an
                // invalid signature, is returned instead of the card data.
                if (signerName != null) {
                    String b64Type = "13";
                    // hashA is built from the whole basic-info map, and hashB from the DATA_TAG
                    // value of the certificate fields.
                    byte[] hashA = CardDataEncoder.buildHashA(basicInfoFields);
                    byte[] hashB = CardDataEncoder.buildHashB(sigB64Tag);
                    String identifiersA = CardDataEncoder.encodeCombined(sigTag, null);
                    String identifiersB = CardDataEncoder.encodeCombined(hashTag, verTaginfo1);
                    // Each pair joins two Base64 strings made with NO_WRAP, so no line breaks end
                    // up in the JSON body. The identifier strings are turned into bytes with the
                    // platform default charset.
                    String hashPair = CardUtils.joinPair(
                            Base64.encodeToString(hashA, Base64.NO_WRAP),
                            Base64.encodeToString(hashB, Base64.NO_WRAP));
                    String verTagPair = CardUtils.joinPair(
                            Base64.encodeToString(verTag, Base64.NO_WRAP),
                            Base64.encodeToString(verTaginfo2, Base64.NO_WRAP));
                    String idPair = CardUtils.joinPair(
                            Base64.encodeToString(identifiersA.getBytes(), Base64.NO_WRAP),
                            Base64.encodeToString(identifiersB.getBytes(), Base64.NO_WRAP));
                    String requestBody = CardDataEncoder.buildRequestBody(hashPair, verTagPair, idPair, b64Type, signerName);
                    BasicInfoRecord result = verifySignature(verificationUrl, responseTimeout, connectTimeout, requestBody);
                    if (result != null) {
                        return result;
                    }
                }

                int successCode = 0;
                String successMsg = ErrorCodes.MESSAGES.get(successCode).toString();
                byte[] createdTimestamp = basicInfoFields.get("DF2A");
                byte[] expiryTimestamp = basicInfoFields.get("DF27");
                // The success record starts with the raw bytes of the certificate-area read and
                // code 0. Then come the name fields, with both the full and the split forms, the
                // basic-info fields and the timestamps, the multi-language flag, and every tag
                // used for verification.
                return new BasicInfoRecord(ef15Resp.data, successCode, successMsg,
                        certFields.get("DF22"), nameBytes, jaPart,
                        certFields.get("DF23"), certFields.get("DF24"), certFields.get("DF25"),
                        basicInfoFields.get("DF29"), basicInfoFields.get("DF25"),
                        basicInfoFields.get("DF26"), createdTimestamp, expiryTimestamp,
                        isMultiLang, fullInfoTag, verTag, sigTag, sigB64Tag,
                        verTaginfo2, hashTag, verTaginfo1);

            } catch (IOException e) {
                // errCode and errMsg are assigned only here. Every path through the try returns,
                // so the return after the finally block is reached only after a read or write
                // IOException.
                errCode = 99999;
                errMsg = ErrorCodes.MESSAGES.get(errCode).toString() + " : " + CardUtils.describe(e);
            } finally {
                // Runs on every exit of the inner try, including the early returns that already
                // called close, so the channel may be closed a second time here.
                CardUtils.closeQuietly(rawChannel);
            }

            return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
        } catch (Exception e) {
            String errCode = e.toString();
            StringBuilder builder = new StringBuilder();
            String errMsg = ValueAppender.appendValue(99999, ErrorCodes.MESSAGES, builder, " : ").append(CardUtils.describe(e)).toString();
            return new BasicInfoRecord(99999, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
        }
    }

    /**
     * Returns null only when the server answers 200 with a JSON body whose "valid" is true. Every
     * other outcome becomes an error record. A body that cannot be parsed, or that lacks a boolean
     * "valid", throws JSONException to the caller.
     */
    public static BasicInfoRecord verifySignature(String url, int timeout, int responseTimeout, String body) throws JSONException {
        HttpRequestTask task = new HttpRequestTask(timeout, responseTimeout);
        String verifyUrl = url;
        String method = "POST";
        String contentType = "application/json; charset=UTF8";
        // The task is given the calling thread before execute, so it has a thread to interrupt
        // once the request finishes. Setting it later could leave the wait below with nothing to
        // end it.
        task.runningThread = Thread.currentThread();
        task.execute(verifyUrl, method, contentType, body);

        // Blocks until the request task interrupts this thread.
        try {
            // Sleeps in one-second steps with no exit of its own. Only an interrupt of this thread
            // ends the wait, so the caller must not run on a thread that the task needs.
            while (true) {
                Thread.sleep(1000L);
            }
        } catch (InterruptedException ignored) {
        }

        // This relies on the task having stored its response before interrupting the thread.
        HttpResult httpResult = task.response;
        String httpStatus = String.valueOf(httpResult.statusCode);

        if (httpResult.statusCode != 200) {
            // The values 16001 and 16999 in statusCode are passed through with their own messages
            // from MapLookup.getRequired, rather than being offset like other statuses.
            if (httpResult.statusCode == 16001) {
                int errCode = 16001;
                String errMsg = MapLookup.getRequired(errCode, ErrorCodes.MESSAGES);
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            } else if (httpResult.statusCode == 16999) {
                int errCode = 16999;
                String errMsg = MapLookup.getRequired(errCode, ErrorCodes.MESSAGES);
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            } else {
                // Other non-200 statuses are offset into the 15000 range, with the status appended
                // to the base message. For example, 404 gives code 15404 and the 15000 message
                // followed by "404".
                int errCode = httpResult.statusCode + 15000;
                String errMsg = ErrorCodes.MESSAGES.get(15000).toString() + httpResult.statusCode;
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            }
        } else {
            JSONObject json = new JSONObject(httpResult.body);
            // getBoolean throws a JSONException when "valid" is missing or not a boolean, and that
            // exception propagates out of this method.
            boolean isValid = json.getBoolean("valid");
            if (isValid) {
                return null;
            } else {
                int errCode = 18001;
                String errMsg = MapLookup.getRequired(errCode, ErrorCodes.MESSAGES);
                return new BasicInfoRecord(errCode, errMsg, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            }
        }
    }
}
