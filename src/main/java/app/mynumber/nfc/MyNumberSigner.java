/*
 * Reads from and signs with an NFC smart card over IsoDep, and can confirm the result with a
 * remote HTTP verification service. signAndReadCard checks its arguments and connects to the tag.
 * It then passes PIN1 and signs a caller-supplied digest on one application, and passes PIN2 on
 * others and reads several TLV records into CardAuthData and PersonalInfoData. When authToken is
 * set, it encodes parts of those records into a JSON body and calls verifySignature, whose
 * non-null result replaces the success result. signAndReadCard always returns a PersonalInfoResult
 * with a numeric code, 0 on success, and a message from ErrorCodes.MESSAGES.
 */
package app.mynumber.nfc;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Base64;

import app.mynumber.cert.CertType;
import app.mynumber.params.CardOperation;
import app.mynumber.params.DialogType;
import app.mynumber.params.PinType;
import app.velbebex.CardAuthData;
import app.velbebex.PersonalInfoData;
import app.velbebex.PersonalInfoResult;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyNumberSigner {
    /**
     * When null, remote verification is skipped and card data is returned after the card reads
     * alone; when set, it goes into the request body built for verifySignature.
     */
    public String authToken = null;
    /** Where verifySignature posts to. */
    public String verificationUrl = "https://api.example/signature/verification";

    /**
     * Blocks the calling thread until the HTTP task interrupts it, then maps the response: null
     * means the server reported the signature valid, and anything else is an error result.
     * runningThread must be set before execute so the task has a thread to interrupt.
     */
    public static PersonalInfoResult verifySignature(String url, int connTimeoutMs, int appTimeoutMs, String requestJson) throws JSONException {
        HttpRequestTask task = new HttpRequestTask(connTimeoutMs, appTimeoutMs);
        task.runningThread = Thread.currentThread();
        task.execute(
            url,
            "POST",
            "application/json; charset=UTF8",
            requestJson
        );
        try {
            // The task interrupts this thread once the response is available
            while (true) {
                // The method returns only through the InterruptedException handler below; the
                // one-second sleep just keeps the thread parked in the meantime.
                Thread.sleep(1000L);
            }
        }
        catch (InterruptedException ex) {
            final HttpResult result = task.response;
            final int statusCode = result.statusCode;
            if (result.statusCode == 200) {
                String body = result.body;
                // A 200 reply must hold a JSON object with a boolean valid; a malformed body or
                // missing key throws JSONException to the caller, and signAndReadCard reports that
                // as 99999.
                if (new JSONObject(body).getBoolean("valid")) {
                    return null;
                }
                String message = MapLookup.getRequired(18001, ErrorCodes.MESSAGES);
                return new PersonalInfoResult(18001, message, null, null);
            }
            else {
                // These two codes pass through with their own messages; any other status is offset
                // by 15000, so a 404 becomes code 15404 with the 15000 message followed by "404".
                if ((statusCode == 16001) || (statusCode == 16999)) {
                    String message = MapLookup.getRequired(statusCode, ErrorCodes.MESSAGES);
                    return new PersonalInfoResult(statusCode, message, null, null);
                }
                String message = ErrorCodes.MESSAGES.get(15000).toString() + statusCode;
                return new PersonalInfoResult(statusCode + 15000, message, null, null);
            }
        }
    }

    /**
     * Checks arguments in a fixed order and returns at the first failure, so with several bad
     * inputs the caller sees only the earliest code; for example a null intent gives 12001 before
     * any PIN or hash check.
     */
    public final PersonalInfoResult signAndReadCard(Intent intent, int isoDepTimeout, int connTimeoutMs, int appTimeoutMs, String pin1, String pin2, String hashBase64, String cardId) {
        try {
            if (intent == null) {
                String message = ErrorCodes.MESSAGES.get(12001).toString();
                return new PersonalInfoResult(12001, message, null, null);
            }
            CardOperation operation = CardOperation.signAndGetMyNumber;
            PinType pin1Type = PinType.PIN1;
            DialogType dialogType = DialogType.showPinDialog;
            // A verifyPin status of 12002, 12007 or 12008 is returned with the PIN1 label
            // prefixed; any other status lets the method continue.
            int op1Status = CardUtils.verifyPin(operation, dialogType, pin1Type, pin1, null, null);
            if (op1Status == 12002) {
                String message = "電子署名 " + ErrorCodes.MESSAGES.get(12002).toString();
                return new PersonalInfoResult(12002, message, null, null);
            }
            if (op1Status == 12007) {
                String message = "電子署名 " + ErrorCodes.MESSAGES.get(12007).toString();
                return new PersonalInfoResult(12007, message, null, null);
            }
            if (op1Status == 12008) {
                String message = "電子署名 " + ErrorCodes.MESSAGES.get(12008).toString();
                return new PersonalInfoResult(12008, message, null, null);
            }
            // Same check for PIN2, reusing op1Status and prefixing the second label instead.
            op1Status = CardUtils.verifyPin(operation, dialogType, PinType.PIN2, null, pin2, null);
            if (op1Status == 12002) {
                String message = "個人番号情報 " + ErrorCodes.MESSAGES.get(12002).toString();
                return new PersonalInfoResult(12002, message, null, null);
            }
            if (op1Status == 12007) {
                String message = "個人番号情報 " + ErrorCodes.MESSAGES.get(12007).toString();
                return new PersonalInfoResult(12007, message, null, null);
            }
            if (op1Status == 12008) {
                String message = "個人番号情報 " + ErrorCodes.MESSAGES.get(12008).toString();
                return new PersonalInfoResult(12008, message, null, null);
            }
            // Null and empty hashes both give 12003; a non-empty string that is not valid Base64
            // is caught later as 12006.
            if (hashBase64 == null) {
                String message = ErrorCodes.MESSAGES.get(12003).toString();
                return new PersonalInfoResult(12003, message, null, null);
            }
            if (hashBase64.isEmpty()) {
                String message = ErrorCodes.MESSAGES.get(12003).toString();
                return new PersonalInfoResult(12003, message, null, null);
            }
            // All three timeouts must be positive: zero or a negative value is rejected here
            // rather than passed to IsoDep or the HTTP task.
            if (isoDepTimeout <= 0) {
                String message = ErrorCodes.MESSAGES.get(12004).toString();
                return new PersonalInfoResult(12004, message, null, null);
            }
            if (connTimeoutMs <= 0) {
                String message = ErrorCodes.MESSAGES.get(14003).toString();
                return new PersonalInfoResult(14003, message, null, null);
            }
            if (appTimeoutMs <= 0) {
                String message = ErrorCodes.MESSAGES.get(14004).toString();
                return new PersonalInfoResult(14004, message, null, null);
            }
            // cardId must pass isSupportedHash before it builds the sign command and, later, the
            // algorithm string stored in CardAuthData.
            if (!CardUtils.isSupportedHash(cardId)) {
                String message = ErrorCodes.MESSAGES.get(12005).toString();
                return new PersonalInfoResult(12005, message, null, null);
            }
            // PINs are sent upper-cased whatever case the caller used; a null PIN throws here and
            // ends up as 99999 through the outer handler.
            String paddedPin1 = pin1.toUpperCase();
            String paddedPin2 = pin2.toUpperCase();
            final Tag tag = (Tag)intent.getParcelableExtra("android.nfc.extra.TAG");
            final IsoDep tech = IsoDep.get(tag);
            byte[] digest;
            try {
                // Flag 0 is Base64.DEFAULT; decode throws IllegalArgumentException on bad
                // characters or padding, which maps to 12006.
                digest = Base64.decode(hashBase64, 0);
            }
            catch (IllegalArgumentException ex) {
                String message = ErrorCodes.MESSAGES.get(12006).toString();
                return new PersonalInfoResult(12006, message, null, null);
            }
            SignCommandBuilder signBuilder = new SignCommandBuilder(cardId, digest);
            try {
                try {
                    // A failed connect closes the tech at once and reports 13100 without sending
                    // any command.
                    tech.connect();
                }
                catch (IOException ex) {
                    tech.close();
                    String message = ErrorCodes.MESSAGES.get(13100).toString();
                    return new PersonalInfoResult(13100, message, null, null);
                }
                // The timeout is set on the one IsoDep object that both channels below share.
                tech.setTimeout(isoDepTimeout);
                IsoDepChannel channel = new IsoDepChannel(tech);
                // The first channel selects SELECT_JPKI_AP, passes PIN1 at SELECT_EF_001B, signs
                // the digest and reads a TLV record; each non-zero status closes the tech and is
                // returned, prefixed with the PIN1 label unless the PIN step fails for a reason
                // isPinError rejects.
                CardResponse selectAuth = channel.sendSelectFile(ApduConstants.SELECT_JPKI_AP);
                CardResponse rsp;
                String message;
                if (selectAuth.getStatus() != 0) {
                    tech.close();
                    rsp = selectAuth;
                    String s = "電子署名 ";
                    message = rsp.getMessage();
                    return new PersonalInfoResult(selectAuth.getStatus(), s + message, null, null);
                }
                CardResponse selectPin = channel.selectByName(paddedPin1, ApduConstants.SELECT_EF_001B);
                if (selectPin.getStatus() != 0) {
                    tech.close();
                    // Only failures isPinError accepts get the label; other PIN-step failures pass
                    // the card's message through unlabelled.
                    if (ErrorCodes.isPinError(selectPin.getStatus())) {
                        rsp = selectPin;
                        String s = "電子署名 ";
                        message = rsp.getMessage();
                        return new PersonalInfoResult(selectPin.getStatus(), s + message, null, null);
                    }
                    return new PersonalInfoResult(selectPin.getStatus(), selectPin.getMessage(), null, null);
                }
                // The signature over the decoded digest comes back as the response data and is
                // kept for CardAuthData.
                CardResponse signRsp = channel.sendWithHeader(signBuilder.build());
                if (signRsp.getStatus() != 0) {
                    tech.close();
                    rsp = signRsp;
                    String s = "電子署名 ";
                    message = rsp.getMessage();
                    return new PersonalInfoResult(signRsp.getStatus(), s + message, null, null);
                }
                byte[] signatureBytes2048 = signRsp.getData();
                CardResponse certTlv = channel.readTlvRecord(ApduConstants.SELECT_EF_0001);
                if (certTlv.getStatus() != 0) {
                    tech.close();
                    rsp = certTlv;
                    String s = "電子署名 ";
                    message = rsp.getMessage();
                    return new PersonalInfoResult(certTlv.getStatus(), s + message, null, null);
                }
                byte[] certBytes = certTlv.getData();
                // A second channel over the same connected IsoDep continues with the other
                // applications; in this phase only PIN failures carry the PIN2 label, and every
                // other failure returns the card's status and message as is.
                IsoDepChannel secondaryChannel = new IsoDepChannel(tech);
                CardResponse selectMain = secondaryChannel.sendSelectFile(ApduConstants.SELECT_SIGN_AP);
                if (selectMain.getStatus() != 0) {
                    tech.close();
                    return new PersonalInfoResult(selectMain.getStatus(), selectMain.getMessage(), null, null);
                }
                CardResponse selectPin2 = secondaryChannel.selectByName(paddedPin2, ApduConstants.SELECT_EF_0013);
                if (selectPin2.getStatus() != 0) {
                    tech.close();
                    if (ErrorCodes.isPinError(selectPin2.getStatus())) {
                        rsp = selectPin2;
                        String s = "個人番号情報 ";
                        message = rsp.getMessage();
                        return new PersonalInfoResult(selectPin2.getStatus(), s + message, null, null);
                    }
                    return new PersonalInfoResult(selectPin2.getStatus(), selectPin2.getMessage(), null, null);
                }
                // Read lengths are fixed per file at 568, 1664, 17, 336 and 568 bytes; each result
                // is parsed into a map keyed by string tags such as DF43, using a TlvTags list.
                CardResponse signAttrRsp = secondaryChannel.readBinary(ApduConstants.READ_EF_0001_ZERO, 568);
                if (signAttrRsp.getStatus() != 0) {
                    tech.close();
                    return new PersonalInfoResult(signAttrRsp.getStatus(), signAttrRsp.getMessage(), null, null);
                }
                HashMap<String, byte[]> signFields = TlvParser.parseTlvSkip(signAttrRsp.getData(), TlvTags.SIGN_FIELDS, true);
                CardResponse persInfoRsp = secondaryChannel.readBinary(ApduConstants.READ_EF_0004, 1664);
                if (persInfoRsp.getStatus() != 0) {
                    tech.close();
                    return new PersonalInfoResult(persInfoRsp.getStatus(), persInfoRsp.getMessage(), null, null);
                }
                HashMap<String, byte[]> persInfoFields = TlvParser.parseTlvSkip(persInfoRsp.getData(), TlvTags.PII_FIELDS, true);
                CardResponse selectSigningInfo = secondaryChannel.sendSelectFile(ApduConstants.SELECT_SIGN_AP_KEY);
                if (selectSigningInfo.getStatus() != 0) {
                    tech.close();
                    return new PersonalInfoResult(selectSigningInfo.getStatus(), selectSigningInfo.getMessage(), null, null);
                }
                // PIN2 is passed again after the SELECT_SIGN_AP_KEY select, so both selectByName
                // calls must succeed before the reads that follow each of them.
                CardResponse selectPin3 = secondaryChannel.selectByName(paddedPin2, ApduConstants.SELECT_EF_0014);
                if (selectPin3.getStatus() != 0) {
                    tech.close();
                    if (ErrorCodes.isPinError(selectPin3.getStatus())) {
                        rsp = selectPin3;
                        String s = "個人番号情報 ";
                        message = rsp.getMessage();
                        return new PersonalInfoResult(selectPin3.getStatus(), s + message, null, null);
                    }
                    return new PersonalInfoResult(selectPin3.getStatus(), selectPin3.getMessage(), null, null);
                }
                CardResponse basicInfoRsp = secondaryChannel.readBinary(ApduConstants.READ_EF_0001, 17);
                if (basicInfoRsp.getStatus() != 0) {
                    tech.close();
                    return new PersonalInfoResult(basicInfoRsp.getStatus(), basicInfoRsp.getMessage(), null, null);
                }
                byte[] basicInfoBytes = basicInfoRsp.getData();
                // Unlike the other parses, this one passes false as the last argument; the raw
                // bytes are also reused for dateBytes below.
                HashMap<String, byte[]> basicInfoFields = TlvParser.parseTlvSkip(basicInfoBytes, TlvTags.BASIC_FIELDS, false);
                CardResponse certPublicRsp = secondaryChannel.readBinary(ApduConstants.SELECT_EF_0003, 336);
                if (certPublicRsp.getStatus() != 0) {
                    tech.close();
                    return new PersonalInfoResult(certPublicRsp.getStatus(), certPublicRsp.getMessage(), null, null);
                }
                HashMap<String, byte[]> authPublicFields = TlvParser.parseTlvSkip(certPublicRsp.getData(), TlvTags.AUTH_CERT_FIELDS, true);
                CardResponse finalRsp = secondaryChannel.readBinary(ApduConstants.READ_EF_0004_ALT, 568);
                if (finalRsp.getStatus() != 0) {
                    tech.close();
                    return new PersonalInfoResult(finalRsp.getStatus(), finalRsp.getMessage(), null, null);
                }
                HashMap<String, byte[]> authFields = TlvParser.parseTlvSkip(finalRsp.getData(), TlvTags.AUTH_FIELDS, true);
                // All card I/O ends here; closing before the optional network call means the card
                // connection is not held open during the HTTP wait.
                tech.close();
                String message2 = ErrorCodes.MESSAGES.get(0).toString();
                String cardIdEncoded = CardUtils.toSignatureAlgorithm(cardId);
                CertType certType = CertType.CARD_CERT;
                // Status 0 and the MESSAGES entry for 0 mark a success payload that carries the
                // signature, the certificate bytes, the digest that was signed and the algorithm
                // string derived from cardId.
                CardAuthData authData = new CardAuthData(0, message2, signatureBytes2048, certBytes, digest, cardIdEncoded, certType);
                String[] certFields = TlvTags.CERT_FIELDS;
                String[] cacheFields = TlvTags.HASH_FIELDS;
                String[] basicHashKeys = TlvTags.BASIC_FIELDS;

                // Composite values come from getTagBytes over a tag list; single tags such as
                // DF43, DF41, DF32 and DF33 are looked up directly and are null when the parsed
                // data lacked them.
                byte[] authCertBytes = CardUtils.getTagBytes(persInfoFields, certFields);
                byte[] authHashBytes = CardUtils.getTagBytes(signFields, cacheFields);
                byte[] signatureSubset = persInfoFields.get("DF43");
                // dateBytes is the raw basic-info read passed through toHex, normalizeHex and
                // fromHex, not the parsed field.
                byte[] dateBytes = CardUtils.fromHex(CardUtils.normalizeHex(CardUtils.toHex(basicInfoRsp.getData())));
                byte[] signCertBytes = CardUtils.getTagBytes(authFields, TlvTags.SIGN_CERT_FIELDS);
                byte[] basicHashPart1 = authPublicFields.get("DF32");
                byte[] basicHashPart2 = authPublicFields.get("DF33");
                String msg2 = ErrorCodes.MESSAGES.get(0).toString();
                byte[] promptedBytes = basicInfoFields.get(basicHashKeys[0]);
                byte[] dateBytes2 = persInfoFields.get("DF41");
                PersonalInfoData personalInfoData = 
                    new PersonalInfoData(0, msg2, promptedBytes, dateBytes2, 
                    authCertBytes, signatureSubset, authHashBytes, dateBytes, basicHashPart2, signCertBytes, basicHashPart1);

                // With no token the card data is returned unverified; with a token, a null from
                // verifySignature lets control fall through to the success result.
                if (authToken != null) {
                    byte[] cloudSigBytes = CardDataEncoder.buildHashB(authCertBytes);
                    byte[] cloudHashBytes = CardDataEncoder.buildHashB(dateBytes);
                    String hashStr = CardDataEncoder.encodeCombined(authHashBytes, null);
                    String basicHashStr = CardDataEncoder.encodeCombined(signCertBytes, basicHashPart1);
                    // Every Base64 step here uses flag 2, NO_WRAP, so no line breaks enter the
                    // joined strings or the JSON body.
                    String cloudSigBase64 = Base64.encodeToString(cloudSigBytes, 2);
                    String cloudHashBase64 = Base64.encodeToString(cloudHashBytes, 2);
                    // Three pairs are joined: the two buildHashB results, signatureSubset with
                    // DF33, and the two encodeCombined strings, whose bytes in the platform
                    // default charset are Base64-encoded first.
                    String certPartsJoined = CardUtils.joinPair(cloudSigBase64, cloudHashBase64);
                    String signatureSubsetBase64 = Base64.encodeToString(signatureSubset, 2);
                    String basicHashPart2Base64 = Base64.encodeToString(basicHashPart2, 2);
                    String basicHashJoined = CardUtils.joinPair(signatureSubsetBase64, basicHashPart2Base64);
                    String hashPartEncoded = Base64.encodeToString(hashStr.getBytes(), 2);
                    String basicHashPartEncoded = Base64.encodeToString(basicHashStr.getBytes(), 2);
                    String partsJoined = CardUtils.joinPair(hashPartEncoded, basicHashPartEncoded);
                    String recordId = "23";
                    
                    // The token and the fixed record id "23" go into the body with the three
                    // joined strings.
                    String requestJson = CardDataEncoder.buildRequestBody(certPartsJoined, basicHashJoined, partsJoined, recordId, authToken);
                        
                    // A non-null result, such as 18001 when the server answers valid false, is
                    // returned in place of the card data.
                    PersonalInfoResult verifyResult = verifySignature(verificationUrl, connTimeoutMs, appTimeoutMs, requestJson);
                    if (verifyResult != null) {
                        return verifyResult;
                    }
                }

                String successMessage = 
                        ErrorCodes.MESSAGES.get(0).toString();
                return new PersonalInfoResult(0, successMessage, authData, personalInfoData);
            }
            catch (IOException ioEx) {
                // An IOException from any card command after connect ends here with code 99999 and
                // a description of the exception appended.
                String message = ErrorCodes.MESSAGES.get(99999).toString() + " : " + CardUtils.describe(ioEx);
                return new PersonalInfoResult(99999, message, null, null);
            }
            finally {
                // Runs on every path out of the inner try, including after the explicit close
                // calls and the successful return, so closeQuietly also sees an already closed
                // tech.
                CardUtils.closeQuietly(tech);
            }
        }
        catch (Exception ex2) {
            // Any other exception, including JSON errors from verifySignature and runtime errors
            // in the helpers, is reported as the bare 99999 message without detail.
            ex2.toString();
            String message = MapLookup.getRequired(99999, ErrorCodes.MESSAGES);
            return new PersonalInfoResult(99999, message, null, null);
        }
    }
}
