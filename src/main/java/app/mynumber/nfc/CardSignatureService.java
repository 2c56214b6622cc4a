/*
 * Runs one NFC card session that signs caller data and reads the card's basic information, then
 * optionally has a remote service check the result. signAndReadCard first validates the intent,
 * both PINs through CardUtils.verifyPin, the data, the timeouts and cardNumber, and only then
 * opens an IsoDep session. APDUs go through an IsoDepChannel in a fixed order: select the first
 * application, verify PIN 1, read and parse the certificate, sign, select the second application,
 * verify PIN 2, and read four files. The session closes before the results become CardAuthData and
 * CardHashes; when verifierKey is set, verifySignature posts to verificationUrl and can replace
 * the result.
 */
package app.mynumber.nfc;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Base64;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.velbebex.CardAuthData;
import app.velbebex.CardHashes;
import app.velbebex.CertificateInfo;
import app.velbebex.SignatureResult;
import app.mynumber.cert.CertType;
import app.mynumber.params.CardOperation;
import app.mynumber.params.DialogType;
import app.mynumber.params.PinType;

/**
 * Signs data with the card over NFC and reads the card's basic information.
 *
 * <p>The signing flow:
 * <ol type="1">
 *   <li>Checks both PINs and the input parameters</li>
 *   <li>Opens an ISO-DEP session</li>
 *   <li>Verifies PIN 1, reads the certificate and signs the data</li>
 *   <li>Verifies PIN 2 and reads four elementary files</li>
 *   <li>Optionally verifies the result with a remote service</li>
 * </ol></p>
 */
public final class CardSignatureService {

    /**
     * Key sent with the signature verification request.
     *
     * <p>When {@code null}, the remote verification is skipped.</p>
     */
    public String verifierKey = null;

    /** Where verifySignature posts to. */
    public String verificationUrl = "https://signature-service.example/signature/verification";

    /**
     * Sends a verification request over HTTP POST and checks the
     * {@code valid} field in the response.
     *
     * @param url              the verification address
     * @param connectTimeoutMs HTTP connect timeout
     * @param readTimeoutMs    HTTP read timeout
     * @param verificationJson the JSON request body
     * @return {@code null} if the signature is valid, else an error result
     */
    public static SignatureResult verifySignature(
        String url,
        int connectTimeoutMs,
        int readTimeoutMs,
        String verificationJson) throws JSONException {

        HttpResult httpResp;
        // The task carries the two HTTP timeouts; this method only starts it and reads its
        // response field afterwards.
        HttpRequestTask task = new HttpRequestTask(connectTimeoutMs, readTimeoutMs);

        // The task gets this thread so it can interrupt the wait loop below; it is set before
        // execute so the reference is ready when the request runs.
        task.runningThread = Thread.currentThread();

        // Argument order is URL, HTTP method, content type, then the JSON body.
        task.execute(new String[]{url, "POST", "application/json; charset=UTF8", verificationJson});

        int status;
        try {
            // Waits until the request task interrupts this thread.
            while (true) {
                // The one-second sleep is only a wait interval; the loop is left only through the
                // InterruptedException.
                Thread.sleep(1000);
            }
        } catch (InterruptedException interruptedException) {
            // The response is read only after the interrupt, so statusCode and body are those the
            // task stored.
            httpResp = task.response;
            status = httpResp.statusCode;

            // On 200 the body must be JSON with a boolean "valid"; a missing key or bad JSON
            // throws JSONException out of this method.
            if (httpResp.statusCode == 200) {
                String json = httpResp.body;
                JSONObject obj = new JSONObject(json);
                if (obj.getBoolean("valid")) {
                    return null; // valid signature
                } else {
                    // A 200 reply whose "valid" is false becomes error 18001.
                    return new SignatureResult(
                        18001,
                        MapLookup.getRequired(18001, ErrorCodes.MESSAGES),
                        null, null, null);
                }
            }
            // Other statuses are offset by 15000: a 404 becomes code 15404 with the 15000 message
            // followed by "404"; 16001 and 16999 skip this mapping.
            if ((status != 16001) && (status != 16999)) {
                // Other HTTP errors are mapped into the 15000 range.
                int mapped = 15000 + status;
                Object prefix = ErrorCodes.MESSAGES.get(15000);
                Objects.requireNonNull(prefix);
                String msg = prefix.toString() + status;
                return new SignatureResult(mapped, msg, null, null, null);
            }

            // 16001 and 16999 are returned as their own codes with their own messages.
            return new SignatureResult(status,
                MapLookup.getRequired(status, ErrorCodes.MESSAGES), null, null, null);
        }
    }

    /**
     * Signs with the card and reads all basic information.
     *
     * @param intent           the NFC intent containing the tag
     * @param timeout          the transmission timeout
     * @param connectTimeoutMs HTTP connect timeout for the verification request
     * @param readTimeoutMs    HTTP read timeout for the verification request
     * @param pin1             the PIN 1
     * @param pin2             the PIN 2
     * @param cardBase64       the Base64-encoded data to sign
     * @param cardNumber       the value checked and used when building the signature
     * @param isOid            whether the data is first combined with the certificate
     * @return a {@link SignatureResult} with the signature and card
     *         information, or an error
     * @see #verifySignature(String, int, int, String)
     */
    public final SignatureResult signAndReadCard(
            Intent intent,
            int timeout,
            int connectTimeoutMs,
            int readTimeoutMs,
            String pin1, String pin2, String cardBase64, String cardNumber,
            boolean isOid) {
        try {
            // The intent is checked first, so a null intent wins over any PIN or data error.
            if (intent == null) {
                return new SignatureResult(12001,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(12001)).toString(),
                    null, null, null);
            }

            // Both PIN checks share this operation and dialog type; only the PinType and the
            // argument slot holding the PIN differ.
            CardOperation operation = CardOperation.signAndGetBasicPersonalInfoAndGetPromptedPii;
            DialogType dialogType = DialogType.showPinDialog;

            // Only 12002, 12007 and 12008 stop the flow here; any other result continues, and
            // these errors get the first PIN's label prefix.
            int res1 = CardUtils.verifyPin(operation, dialogType,
                PinType.PIN1, pin1, null, null);
            if (res1 == 12002) {
                return new SignatureResult(12002,
                    "電子署名・基本4情報 "
                        + Objects.requireNonNull(ErrorCodes.MESSAGES.get(12002)),
                    null, null, null);
            } else if (res1 == 12007) {
                return new SignatureResult(12007,
                    "電子署名・基本4情報 "
                        + Objects.requireNonNull(ErrorCodes.MESSAGES.get(12007)),
                    null, null, null);
            } else if (res1 == 12008) {
                return new SignatureResult(12008,
                    "電子署名・基本4情報 "
                        + Objects.requireNonNull(ErrorCodes.MESSAGES.get(12008)),
                    null, null, null);
            }

            // PIN 2 goes in the second PIN slot; the same three codes stop the flow but carry a
            // different prefix, so the caller can tell which PIN failed.
            int res2 = CardUtils.verifyPin(operation, dialogType,
                PinType.PIN2, null, pin2, null);
            if (res2 == 12002) {
                return new SignatureResult(12002,
                    "券面事項入力補助 "
                        + Objects.requireNonNull(ErrorCodes.MESSAGES.get(12002)),
                    null, null, null);
            } else if (res2 == 12007) {
                return new SignatureResult(12007,
                    "券面事項入力補助 "
                        + Objects.requireNonNull(ErrorCodes.MESSAGES.get(12007)),
                    null, null, null);
            } else if (res2 == 12008) {
                return new SignatureResult(12008,
                    "券面事項入力補助 "
                        + Objects.requireNonNull(ErrorCodes.MESSAGES.get(12008)),
                    null, null, null);
            }

            // Null and empty data both give 12003; this runs after the PIN checks, so a PIN error
            // is reported first.
            if (cardBase64 == null) {
                return new SignatureResult(12003,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(12003)).toString(),
                    null, null, null);
            }
            if (cardBase64.isEmpty()) {
                return new SignatureResult(12003,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(12003)).toString(),
                    null, null, null);
            }
            // The card timeout and both HTTP timeouts must be positive; zero is rejected just like
            // a negative value.
            if (timeout <= 0) {
                return new SignatureResult(12004,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(12004)).toString(),
                    null, null, null);
            }
            // Validate HTTP timeouts (14003/14004)
            if (connectTimeoutMs <= 0) {
                return new SignatureResult(14003,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(14003)).toString(),
                    null, null, null);
            }
            if (readTimeoutMs <= 0) {
                return new SignatureResult(14004,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(14004)).toString(),
                    null, null, null);
            }
            // Validate card number format (12005)
            if (!CardUtils.isSupportedHash(cardNumber)) {
                // cardNumber matters beyond this check: it later chooses the digest, builds the
                // sign command and names the signature algorithm.
                return new SignatureResult(12005,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(12005)).toString(),
                    null, null, null);
            }

            // The PINs are uppercased only after validation, so the card receives the uppercased
            // form for both.
            pin1 = pin1.toUpperCase();
            pin2 = pin2.toUpperCase();

            // Obtain the NFC tag from the intent's extras.
            Tag tag = intent.getParcelableExtra("android.nfc.extra.TAG");
            // IsoDep.get returns null for a tag without ISO-DEP; the connect call then throws
            // outside the IOException handler and the outer catch reports 99999.
            IsoDep isoDep = IsoDep.get(tag);

            // Decode the data to sign
            byte[] cardKey;
            try {
                // Malformed Base64 raises IllegalArgumentException and gives 12006 before any card
                // contact; these bytes are signed as-is unless isOid replaces them.
                cardKey = Base64.decode(cardBase64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return new SignatureResult(12006,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(12006)).toString(),
                    null, null, null);
            }

            try {
                // On a failed connect the tag is still closed; a clean close gives 13100, while a
                // failing close gives 99999 with the close error described.
                isoDep.connect();
            } catch (IOException e) {
                try {
                    isoDep.close();
                    return new SignatureResult(
                        13100,
                        Objects.requireNonNull(ErrorCodes.MESSAGES.get(13100)).toString(),
                        null, null, null);
                } catch (IOException closeException) {
                    return new SignatureResult(99999,
                        Objects.requireNonNull(ErrorCodes.MESSAGES.get(99999))
                            + " : " + CardUtils.describe(closeException),
                        null, null, null);
                }
            }
            try {
                // The timeout is set before the first transmit so it covers every APDU of the
                // session.
                isoDep.setTimeout(timeout);
                IsoDepChannel channel = new IsoDepChannel(isoDep);

                // Each later step needs this application selected; any non-zero status ends the
                // session with the card's own status and message.
                CardResponse rSel = channel.sendSelectFile(ApduConstants.SELECT_JPKI_AP);
                if (rSel.status != 0) {
                    isoDep.close();
                    return new SignatureResult(rSel.status, rSel.message, null, null, null);
                }

                // PIN 1 verification
                CardResponse rPin1 = channel.selectByName(pin1, ApduConstants.SELECT_EF_001B);
                // PIN 1 is verified against EF001B; every failure path closes the session before
                // returning, and only PIN errors get the first PIN's label prefix.
                if (rPin1.status != 0) {
                    isoDep.close();
                    if (ErrorCodes.isPinError(rPin1.status)) {
                        return new SignatureResult(
                                rPin1.status, "電子署名・基本4情報 " + rPin1.message,
                                null, null, null);
                    }
                    return new SignatureResult(rPin1.status, rPin1.message, null, null, null);
                }

                // Certificate — read after PIN 1 verification.
                CardResponse rCert = channel.readTlvRecord(ApduConstants.SELECT_EF_0001);
                // The certificate is read as a TLV record only after PIN 1 has passed; certDer
                // keeps the raw bytes for CardAuthData.
                if (rCert.status != 0) {
                    isoDep.close();
                    return new SignatureResult(rCert.status, rCert.message, null, null, null);
                }
                byte[] certDer = rCert.data;

                CertificateInfo certInfo = CertificateParser.parseCertificate(certDer);
                // A non-zero parser result ends the session with the parser's own code and
                // message.
                if (certInfo.getResultCode() != 0) {
                    isoDep.close();
                    return new SignatureResult(
                        certInfo.getResultCode(), certInfo.getMessage(), null, null, null);
                }

                // Combine the digest with the certificate data when requested
                if (isOid) {
                    // With isOid the signed bytes become the digest of the data followed by the
                    // certificate key bytes; for a 32-byte digest and a 270-byte key that is 302
                    // bytes, and cardKey keeps this combined value for CardAuthData.
                    byte[] baseDigest = CardUtils.digest(cardNumber, cardKey);
                    byte[] certBytes = Base64.decode(
                            certInfo.getEncodedKey(), Base64.DEFAULT);
                    cardKey = CardUtils.concatBytes(baseDigest, certBytes);
                }

                // Build and send the sign APDU
                byte[] signApdu = new SignCommandBuilder(cardNumber, cardKey).build();
                // The sign command goes through sendWithHeader; its response data is kept as the
                // signature.
                CardResponse rSig = channel.sendWithHeader(signApdu);
                if (rSig.status != 0) {
                    isoDep.close();
                    return new SignatureResult(rSig.status, rSig.message, null, null, null);
                }
                byte[] signatureData = rSig.data;

                // The second application is selected only after signing, so every PIN 1 step is
                // finished within the first application.
                CardResponse rSelCert = channel.sendSelectFile(ApduConstants.SELECT_SIGN_AP_KEY);
                if (rSelCert.status != 0) {
                    isoDep.close();
                    return new SignatureResult(
                        rSelCert.status, rSelCert.message, null, null, null);
                }

                // PIN 2 verification
                CardResponse rPin2 = channel.selectByName(pin2, ApduConstants.SELECT_EF_0011);
                // PIN 2 is verified against EF0011; failures here discard the signature already
                // obtained.
                if (rPin2.status != 0) {
                    isoDep.close();
                    if (ErrorCodes.isPinError(rPin2.status)) {
                        return new SignatureResult(
                                rPin2.status, "券面事項入力補助 " + rPin2.message,
                                null, null, null);
                    }
                    return new SignatureResult(rPin2.status, rPin2.message, null, null, null);
                }

                // The four reads pass different second arguments: 0x0011 = 17, 0x0400 = 1024,
                // 0x0150 = 336 and 0x0238 = 568; a failure in any read stops the whole operation.
                CardResponse rEf0001 = channel.readBinary(ApduConstants.READ_EF_0001, 0x0011);
                if (rEf0001.status != 0) {
                    isoDep.close();
                    return new SignatureResult(
                        rEf0001.status, rEf0001.message, null, null, null);
                }
                byte[] sigCertBytes = rEf0001.data;

                CardResponse rEf0002 = channel.readBinary(
                    ApduConstants.READ_EF_0002, 0x0400);
                if (rEf0002.status != 0) {
                    isoDep.close();
                    return new SignatureResult(
                        rEf0002.status, rEf0002.message, null, null, null);
                }
                byte[] authCertBytes = rEf0002.data;

                CardResponse rEf0003 = channel.readBinary(
                    ApduConstants.SELECT_EF_0003, 0x0150);
                if (rEf0003.status != 0) {
                    isoDep.close();
                    return new SignatureResult(
                        rEf0003.status, rEf0003.message, null, null, null);
                }
                byte[] dg1Bytes = rEf0003.data;

                CardResponse rEf0004 = channel.readBinary(
                    ApduConstants.READ_EF_0004, 0x0238);
                if (rEf0004.status != 0) {
                    isoDep.close();
                    return new SignatureResult(
                        rEf0004.status, rEf0004.message, null, null, null);
                }
                byte[] dg2Bytes = rEf0004.data;

                // The session is closed before the results are built and before the HTTP call, so
                // the card is not held during the network wait.
                isoDep.close();

                // Build the domain result objects.
                CardAuthData authData = new CardAuthData(
                    0, Objects.requireNonNull(ErrorCodes.MESSAGES.get(0)).toString(),
                    signatureData, certDer, cardKey,
                    CardUtils.toSignatureAlgorithm(cardNumber), CertType.CARD_CERT);

                // CardHashes wraps the four file reads; its derived hash and Base64 fields feed
                // the verification request.
                CardHashes cardHashes = new CardHashes(
                    0, ErrorCodes.MESSAGES.get(0).toString(),
                    sigCertBytes, authCertBytes, dg1Bytes, dg2Bytes);

                // Optional: verify the result with the remote service.
                if (verifierKey != null) {
                    // The body combines the hash of the parts, both Base64 file contents, the
                    // literal "32" and verifierKey.
                    String verificationJson = CardDataEncoder.buildRequestBody(
                        cardHashes.getHashOfParts(),
                        cardHashes.getDg1Base64(),
                        cardHashes.getDg2Base64(),
                        "32",
                        verifierKey);

                    // Verification reuses the HTTP timeouts validated earlier; a non-null result
                    // replaces the whole card result, so the caller then gets no signature or card
                    // data.
                    SignatureResult verifResult = verifySignature(verificationUrl,
                        connectTimeoutMs, readTimeoutMs, verificationJson);
                    if (verifResult != null) {
                        return verifResult;
                    }
                }

                // Success carries code 0 together with the auth data, the parsed certificate and
                // the file hashes.
                return new SignatureResult(
                    0,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(0)).toString(),
                    authData, certInfo, cardHashes);

            } catch (IOException e) {
                // An I/O failure during the session closes the tag quietly and returns 99999 with
                // the error described.
                CardUtils.closeQuietly(isoDep);
                return new SignatureResult(99999,
                    Objects.requireNonNull(ErrorCodes.MESSAGES.get(99999))
                        + " : " + CardUtils.describe(e),
                    null, null, null);
            }
        } catch (Exception e) {
            e.toString();
            // Any other exception, such as a JSONException from verifySignature, yields 99999 with
            // only the generic message.
            return new SignatureResult(
                99999, MapLookup.getRequired(99999, ErrorCodes.MESSAGES), null, null, null);
        }
    }
}
