/*
 * Drives NFC card reads and signing for an activity. initializeReader creates the ReaderSession
 * and startReader starts it, setIntent stores the tag-discovery Intent and setPin stores PINs in
 * pinMap by PinKey. Each read or sign call then uses the stored intent and PINs, delegates to a
 * reader class (signData instead exchanges APDUs over IsoDep itself) and lets the result code
 * choose the cleanup. PIN errors clear only the PINs so the stored intent stays for a retry, while
 * most other outcomes clear both. Exceptions in these calls become 99999 results rather than
 * propagating.
 */
package app.velbebex;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;
import android.util.Base64;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import app.mynumber.cert.CertType;
import app.mynumber.nfc.ApduConstants;
import app.mynumber.nfc.CardResponse;
import app.mynumber.nfc.CardSignatureService;
import app.mynumber.nfc.CardUtils;
import app.mynumber.nfc.CertificateParser;
import app.mynumber.nfc.ErrorCodes;
import app.mynumber.nfc.MapLookup;
import app.mynumber.nfc.ExceptionText;
import app.mynumber.nfc.InputValidator;
import app.mynumber.nfc.IsoDepChannel;
import app.mynumber.nfc.MyNumberSigner;
import app.mynumber.nfc.NfcCardReader;
import app.mynumber.nfc.NfcCardReader2;
import app.mynumber.nfc.NfcUtils;
import app.mynumber.nfc.ReaderSession;
import app.mynumber.nfc.ResidenceCardReader;
import app.mynumber.nfc.SignCommandBuilder;
import app.mynumber.nfc.ValueAppender;
import app.mynumber.params.CardOperation;
import app.mynumber.params.DialogType;
import app.mynumber.params.PinKey;
import app.mynumber.params.PinType;

import java.io.IOException;
import java.util.HashMap;

import jp.co.briveto.itrust.identification.activity.MynaPortalAppClientActivity;

public class VelbeBexClient {

    private AppCompatActivity activity;
    private ReaderSession reader;
    /**
     * PINs keyed by PinKey. clearPins puts null for each known key instead of removing it, so get
     * returns null for both unset and cleared keys.
     */
    private HashMap pinMap = new HashMap();
    /**
     * Milliseconds passed to every delegated reader and to IsoDep.setTimeout in signData. signData
     * refuses a value of zero or below with 12004.
     */
    private int timeout = 20000;
    /**
     * Stored by setIntent and passed to each card operation. clearIntent sets it back to null.
     */
    private Intent intent;
    /**
     * No setter changes it. It feeds the portal extra, the signData digest, the sign command and
     * the algorithm name, and is passed on to the signer services.
     */
    private String hashAlgorithm = "SHA-256";
    EditText pinInput1;
    EditText pinInput2;
    /**
     * These fallback PINs are passed on when the relevant pinMap entries are null.
     */
    private String defaultPin;
    private String defaultPin2;
    /**
     * These two values are passed only to the delegated reader and signer classes; signData does
     * not use them.
     */
    private int connectTimeout = 60000;
    private int readTimeout = 60000;

    public VelbeBexClient(AppCompatActivity activity) {
        this.activity = activity;
    }

    // Result codes 133xx and 13800 only clear the PINs; other failures also drop the intent.
    private boolean isPinErrorCode(int resultCode) {
        // Integer division keeps the leading three digits. 13305 / 100 = 133 matches, 13800
        // matches through the explicit check, and 13801 / 100 = 138 does not.
        int errorType = resultCode / 100;
        if (errorType == 133) {
            return true;
        }
        if (resultCode == 13800) {
            return true;
        }
        return false;
    }

    /**
     * Dropping the intent always clears the PINs as well, so after a non-PIN outcome both a new
     * tag and new PINs must be supplied.
     */
    private void clearIntent() {
        intent = null;
        clearPins();
    }

    /**
     * Nulls both fallback PINs, both EditText references and all eight PinKey entries this class
     * uses.
     */
    public void clearPins() {
        defaultPin = null;
        pinInput1 = null;
        defaultPin2 = null;
        pinInput2 = null;
        pinMap.put(PinKey.MYNUMBERCARD_CARDPRINTINFO_PIN, null);
        pinMap.put(PinKey.MYNUMBERCARD_MYNUMBER_PIN, null);
        pinMap.put(PinKey.MYNUMBERCARD_SIGNER_PIN, null);
        pinMap.put(PinKey.MYNUMBERCARD_USERCERT_PIN, null);
        pinMap.put(PinKey.MYNUMBERCARD_PROMPTED_PII_PIN, null);
        pinMap.put(PinKey.DRIVERLICENSE_PIN1, null);
        pinMap.put(PinKey.DRIVERLICENSE_PIN2, null);
        pinMap.put(PinKey.RESIDENCECARD_PIN, null);
    }

    /**
     * Needs initializeReader to have run first. With no ReaderSession this returns 11005 without
     * creating one, and with no activity it returns 11004.
     */
    public int startReader() {
        try {
            if (activity == null) {
                return 11004;
            }
            if (reader == null) {
                return 11005;
            }
            reader.start(activity);
            return 0;
        } catch (Exception ex) {
            String message = ex.toString();
            return 99999;
        }
    }

    public BasicInfoRecord readCardPrintInfo() {
        try {
            BasicInfoRecord basicInfo;
            // A stored card-print-info PIN wins over defaultPin.
            if (pinMap.get(PinKey.MYNUMBERCARD_CARDPRINTINFO_PIN) == null) {
                basicInfo = new NfcCardReader2().readCardData(intent, timeout, connectTimeout, readTimeout, defaultPin);
            } else {
                basicInfo = new NfcCardReader2().readCardData(intent, timeout, connectTimeout, readTimeout, (String) pinMap.get(PinKey.MYNUMBERCARD_CARDPRINTINFO_PIN));
            }
            // A result of 0 or a non-PIN failure clears both the intent and the PINs, and a PIN
            // error clears only the PINs.
            if (basicInfo.getResultCode() == 0) {
                clearIntent();
            } else if (isPinErrorCode(basicInfo.getResultCode())) {
                clearPins();
            } else {
                clearIntent();
            }
            return basicInfo;
        } catch (Exception ex) {
            String message = ex.toString();
            clearIntent();
            // The 99999 text is the ErrorCodes message, then " : ", then the exception text picked
            // out by ExceptionText. The card fields of the record are left null, and the other
            // read methods build their errors the same way.
            StringBuilder sb = new StringBuilder();
            String errorText = ValueAppender.appendValue(99999, ErrorCodes.MESSAGES, sb, " : ")
                    .append(ExceptionText.extractMessage(ex, "Exception", 9, ex.toString(), 0)).toString();
            BasicInfoRecord errResult = new BasicInfoRecord(99999, errorText, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null);
            return errResult;
        }
    }

    public app.cardinfo.CardResult readDriverLicense() {
        try {
            app.cardinfo.CardResult dlResult;
            // The defaults are used only when both licence PINs are unset. If just one is set, the
            // other is passed as null rather than falling back to a default.
            if (pinMap.get(PinKey.DRIVERLICENSE_PIN1) == null && pinMap.get(PinKey.DRIVERLICENSE_PIN2) == null) {
                dlResult = new NfcCardReader().readCard(intent, timeout, connectTimeout, readTimeout, defaultPin, defaultPin2);
            } else {
                dlResult = new NfcCardReader().readCard(intent, timeout, connectTimeout, readTimeout,
                        (String) pinMap.get(PinKey.DRIVERLICENSE_PIN1), (String) pinMap.get(PinKey.DRIVERLICENSE_PIN2));
            }
            if (dlResult.getResultCode() == 0) {
                clearIntent();
            } else if (isPinErrorCode(dlResult.getResultCode())) {
                clearPins();
            } else {
                clearIntent();
            }
            return dlResult;
        } catch (Exception ex) {
            String message = ex.toString();
            clearIntent();
            StringBuilder sb = new StringBuilder();
            String errorText = ValueAppender.appendValue(99999, ErrorCodes.MESSAGES, sb, " : ")
                    .append(ExceptionText.extractMessage(ex, "Exception", 9, ex.toString(), 0)).toString();
            app.cardinfo.CardResult errResult = new app.cardinfo.CardResult(99999, errorText, null, null, null, null, null, null, null, null, null, null, null);
            return errResult;
        }
    }

    public model.CardResult readResidenceCard() {
        try {
            model.CardResult residenceResult;
            // Uses the same PIN choice and cleanup as readCardPrintInfo, with the residence-card
            // PIN.
            if (pinMap.get(PinKey.RESIDENCECARD_PIN) == null) {
                residenceResult = new ResidenceCardReader().readResidenceCard(intent, timeout, connectTimeout, readTimeout, defaultPin);
            } else {
                residenceResult = new ResidenceCardReader().readResidenceCard(intent, timeout, connectTimeout, readTimeout, (String) pinMap.get(PinKey.RESIDENCECARD_PIN));
            }
            if (residenceResult.getResultCode() == 0) {
                clearIntent();
            } else if (isPinErrorCode(residenceResult.getResultCode())) {
                clearPins();
            } else {
                clearIntent();
            }
            return residenceResult;
        } catch (Exception ex) {
            String message = ex.toString();
            clearIntent();
            StringBuilder sb = new StringBuilder();
            String errorText = ValueAppender.appendValue(99999, ErrorCodes.MESSAGES, sb, " : ")
                    .append(ExceptionText.extractMessage(ex, "Exception", 9, ex.toString(), 0)).toString();
            model.CardResult errResult = new model.CardResult(99999, errorText, null, 0, null, null, null, null, null, false, null, 0);
            return errResult;
        }
    }

    public int initializeReader() {
        try {
            if (activity == null) {
                return 11004;
            }
            // The session is created once and reused by later calls; the returned code comes from
            // ReaderSession.initialize.
            if (reader == null) {
                reader = new ReaderSession();
            }
            return reader.initialize(activity);
        } catch (Exception ex) {
            String message = ex.toString();
            return 99999;
        }
    }

    public boolean hasNfcFeature() {
        return NfcUtils.hasNfc(activity.getPackageManager());
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int setIntent(Intent intent) {
        // A null intent is refused with 11003 and leaves any previously stored intent in place.
        if (intent == null) {
            return 11003;
        }
        try {
            this.intent = intent;
            return 0;
        } catch (Exception ex) {
            String message = ex.toString();
            return 99999;
        }
    }

    // The names the SDK (app.verify) calls these by.
    public int readIntent(Intent intent) {
        return setIntent(intent);
    }

    public int parseIntent(Intent intent) {
        return setIntent(intent);
    }

    /**
     * start and read map to initializeReader and startReader, so callers of those names must keep
     * the same order.
     */
    public int start() {
        return initializeReader();
    }

    public int read() {
        return startReader();
    }

    /**
     * Only stores the PIN; nothing is checked against a card until a read or sign call uses it.
     */
    public int verifyPin(PinKey cardType, String pin) {
        return setPin(cardType, pin);
    }

    public int setPin(PinKey cardType, String pin) {
        try {
            // Storing null has the same effect as never setting the key.
            pinMap.put(cardType, pin);
            return 0;
        } catch (Exception ex) {
            String message = ex.toString();
            return 99999;
        }
    }

    public void startPortalActivity(AppCompatActivity activityRef, ActivityResultLauncher<Intent> portalLauncher, String[] tbsData) {
        // Only the given tbs strings, a fixed mode extra and this client's hash algorithm go into
        // the portal Intent. Neither the stored intent nor any PIN is sent, and the outcome comes
        // back through the caller's launcher.
        String resolvedHashAlgorithm = this.hashAlgorithm;
        Intent portalIntent = new Intent(activityRef, MynaPortalAppClientActivity.class);
        portalIntent.putExtra("mode", "02");
        portalIntent.putExtra("tbsData", tbsData);
        portalIntent.putExtra("hashAlgorithm", resolvedHashAlgorithm);
        portalLauncher.launch(portalIntent);
    }

    /**
     * Signs the given data with the signing key of the My Number Card and
     * returns the signature together with the signer certificate read from the card.
     *
     * @param tbsData
     *            Base64-encoded data to be signed.
     * @param combine
     *            true: sign hash(tbsData) concatenated with the key value taken
     *            from the signer certificate; false: sign tbsData as-is
     * @return CardResult containing the signature data and certificate details
     */
    public CardResult signData(String tbsData, boolean combine) {
        CardAuthData cardAuthData = null;
        CertificateInfo details = null;
        try {
            // This check comes first, so with no intent the result is 12001 whatever the other
            // arguments are.
            if (intent == null) {
                clearIntent();
                return new CardResult(12001, ErrorCodes.MESSAGES.get(12001).toString(), null, null);
            }

            String cardPin;
            if (pinMap.get(PinKey.MYNUMBERCARD_SIGNER_PIN) != null) {
                cardPin = (String) pinMap.get(PinKey.MYNUMBERCARD_SIGNER_PIN);
            } else {
                cardPin = defaultPin;
            }
            // Only the return values 12002, 12007 and 12008 stop here; any other value lets
            // signing go on.
            int pinResult = CardUtils.verifyPin(CardOperation.signAndGetBasicPersonalInfo, DialogType.showPinDialog,
                    PinType.PIN1, cardPin, null, null);
            if (pinResult == 12002) {
                clearIntent();
                String message = ErrorCodes.MESSAGES.get(12002).toString();
                return new CardResult(12002, message, null, null);
            } else if (pinResult == 12007) {
                clearIntent();
                String message = ErrorCodes.MESSAGES.get(12007).toString();
                return new CardResult(12007, message, null, null);
            } else if (pinResult == 12008) {
                clearIntent();
                String message = ErrorCodes.MESSAGES.get(12008).toString();
                return new CardResult(12008, message, null, null);
            }
            // Input checks come before any card access: null or empty tbsData gives 12003, a
            // timeout of zero or less gives 12004, and an unsupported hashAlgorithm gives 12005.
            if (tbsData == null) {
                clearIntent();
                String message = ErrorCodes.MESSAGES.get(12003).toString();
                return new CardResult(12003, message, null, null);
            }
            if (tbsData.isEmpty()) {
                clearIntent();
                String message = ErrorCodes.MESSAGES.get(12003).toString();
                return new CardResult(12003, message, null, null);
            }
            if (timeout <= 0) {
                clearIntent();
                String message = ErrorCodes.MESSAGES.get(12004).toString();
                return new CardResult(12004, message, null, null);
            }
            boolean supportedHash = CardUtils.isSupportedHash(hashAlgorithm);
            if (!supportedHash) {
                clearIntent();
                String message = ErrorCodes.MESSAGES.get(12005).toString();
                return new CardResult(12005, message, null, null);
            }
            // The upper-cased PIN is what selectByName sends with the EF selection below.
            String fivePartsPin = cardPin.toUpperCase();
            // The Tag is taken from the NfcAdapter.EXTRA_TAG extra of the stored intent and
            // wrapped as IsoDep for the APDU exchange.
            Parcelable extra = intent.getParcelableExtra(android.nfc.NfcAdapter.EXTRA_TAG);

            Tag tag = (Tag) extra;
            IsoDep isoDep = IsoDep.get(tag);
            byte[] tbsBytes = null;
            try {
                // Base64 text that fails to decode gives 12006 before any connection is opened.
                tbsBytes = Base64.decode(tbsData, Base64.DEFAULT);
            } catch (IllegalArgumentException ex) {
                clearIntent();
                String message = ErrorCodes.MESSAGES.get(12006).toString();
                return new CardResult(12006, message, null, null);
            }

            try {
                // A failed connect closes the IsoDep and returns 13100.
                isoDep.connect();
            } catch (IOException ex) {
                try {
                    isoDep.close();
                    clearIntent();
                    String message = ErrorCodes.MESSAGES.get(13100).toString();
                    return new CardResult(13100, message, null, null);
                } catch (IOException ex2) {
                    clearIntent();
                    // The exception text is cut just after the word Exception. For
                    // "java.io.IOException: x", indexOf is 11, and 11 + 9 = 20 keeps
                    // "java.io.IOException".
                    String message = ErrorCodes.MESSAGES.get(99999).toString() + " : " + ex2.toString().substring(0, ex2.toString().indexOf("Exception") + 9);
                    return new CardResult(99999, message, null, null);
                }
            }

            byte[] signerCertBytes = null;
            byte[] signatureBytes = null;

            try {
                // From here each card step must return status 0, and any other status closes the
                // IsoDep and becomes the result. The application select must precede the
                // PIN-bearing select, and the certificate is read before signing because combine
                // mode needs its key.
                isoDep.setTimeout(timeout);
                IsoDepChannel channel = new IsoDepChannel(isoDep);
                CardResponse appSelect = channel.sendSelectFile(ApduConstants.SELECT_JPKI_AP);
                if (appSelect.status != 0) {
                    isoDep.close();
                    clearIntent();
                    return new CardResult(appSelect.status, appSelect.message, null, null);
                }
                CardResponse pinSelectResponse = channel.selectByName(fivePartsPin, ApduConstants.SELECT_EF_001B);
                if (pinSelectResponse.status != 0) {
                    isoDep.close();
                    // This is the only step here whose failure can count as a PIN error, and then
                    // only the PINs are cleared.
                    if (isPinErrorCode(pinSelectResponse.status)) {
                        clearPins();
                    } else {
                        clearIntent();
                    }
                    return new CardResult(pinSelectResponse.status, pinSelectResponse.message, null, null);
                }
                CardResponse certResponse = channel.readTlvRecord(ApduConstants.SELECT_EF_0001);
                if (certResponse.status != 0) {
                    isoDep.close();
                    clearIntent();
                    return new CardResult(certResponse.status, certResponse.message, null, null);
                }
                signerCertBytes = certResponse.data;

                // The parsed certificate supplies the details returned on success and, in combine
                // mode, the encoded key.
                details = CertificateParser.parseCertificate(signerCertBytes);
                if (details.getResultCode() != 0) {
                    isoDep.close();
                    clearIntent();
                    return new CardResult(details.getResultCode(), details.getMessage(), null, null);
                }

                // With SHA-256 the signed bytes are the 32-byte hash followed by the decoded key.
                // The combined array also replaces tbsBytes, so it is what CardAuthData stores as
                // the signed data.
                if (combine) {
                    String activeHashAlg = hashAlgorithm;
                    byte[] tbsHash = CardUtils.digest(activeHashAlg, tbsBytes);
                    byte[] pubKey = Base64.decode(details.getEncodedKey(), Base64.DEFAULT);
                    byte[] combined = CardUtils.concatBytes(tbsHash, pubKey);
                    tbsBytes = combined;
                }

                String activeHashAlg3 = hashAlgorithm;
                SignCommandBuilder signCmdBuilder = new SignCommandBuilder(activeHashAlg3, tbsBytes);
                byte[] signCmd = signCmdBuilder.build();
                // The sign command is built from the hash algorithm and the bytes to sign, and the
                // data of the response is kept as the signature.
                CardResponse signResponse = channel.sendWithHeader(signCmd);
                if (signResponse.status != 0) {
                    isoDep.close();
                    clearIntent();
                    return new CardResult(signResponse.status, signResponse.message, null, null);
                }
                signatureBytes = signResponse.data;
                isoDep.close();

            } catch (IOException ioEx) {
                // An IOException in any card step closes the IsoDep quietly and yields 99999 with
                // the cut exception text. A RuntimeException is closed and rethrown to the outer
                // catch, which also returns 99999.
                CardUtils.closeQuietly(isoDep);
                clearIntent();
                String message = ErrorCodes.MESSAGES.get(99999).toString() + " : " + ioEx.toString().substring(0, ioEx.toString().indexOf("Exception") + 9);
                return new CardResult(99999, message, null, null);
            } catch (RuntimeException rtEx) {
                CardUtils.closeQuietly(isoDep);
                throw rtEx;
            }

            String okMessage = ErrorCodes.MESSAGES.get(0).toString();
            // The algorithm name derived from hashAlgorithm is stored as the name, and
            // CardAuthData also uses it to choose the digest it makes of the signed data.
            String alg = CardUtils.toSignatureAlgorithm(hashAlgorithm);
            cardAuthData = new CardAuthData(0, okMessage, signatureBytes, signerCertBytes, tbsBytes, alg, CertType.CARD_CERT);

        } catch (Exception ex) {
            String message = ex.toString();
            clearIntent();
            StringBuilder sb = new StringBuilder();
            String errorText = ValueAppender.appendValue(99999, ErrorCodes.MESSAGES, sb, " : ")
                    .append(ExceptionText.extractMessage(ex, "Exception", 9, ex.toString(), 0)).toString();
            return new CardResult(99999, errorText, null, null);
        }

        // The success path returns without calling clearIntent, so the intent and PINs stay set
        // after a successful signData.
        String resultMessage = MapLookup.getRequired(0, ErrorCodes.MESSAGES);
        CardResult successResult = new CardResult(0, resultMessage, cardAuthData, details);
        return successResult;
    }

    public SignatureResult readPromptedPii(String tbsData, String code, boolean combine) {
        try {
            SignatureResult signedCardData;
            // An invalid code returns 12501 and clears the intent before any PIN or card is used.
            if (!InputValidator.isValidCode(code)) {
                clearIntent();
                return new SignatureResult(12501, ErrorCodes.MESSAGES.get(12501).toString(), null, null, null);
            }
            // The defaults are used only when both the signer and prompted-PII PINs are unset.
            // Otherwise both map values are passed, and either may be null.
            if (pinMap.get(PinKey.MYNUMBERCARD_SIGNER_PIN) == null && pinMap.get(PinKey.MYNUMBERCARD_PROMPTED_PII_PIN) == null) {
                signedCardData = new CardSignatureService().signAndReadCard(intent, timeout, connectTimeout, readTimeout, defaultPin, defaultPin2, tbsData, hashAlgorithm, combine);
            } else {
                signedCardData = new CardSignatureService().signAndReadCard(intent, timeout, connectTimeout, readTimeout,
                        (String) pinMap.get(PinKey.MYNUMBERCARD_SIGNER_PIN), (String) pinMap.get(PinKey.MYNUMBERCARD_PROMPTED_PII_PIN), tbsData, hashAlgorithm, combine);
            }
            // No separate success branch exists here: 0 is not a PIN error, so a success also
            // reaches clearIntent.
            if (isPinErrorCode(signedCardData.getResultCode())) {
                clearPins();
            } else {
                clearIntent();
            }
            return signedCardData;
        } catch (Exception ex) {
            String message = ex.toString();
            clearIntent();
            StringBuilder sb = new StringBuilder();
            String errorText = ValueAppender.appendValue(99999, ErrorCodes.MESSAGES, sb, " : ")
                    .append(ExceptionText.extractMessage(ex, "Exception", 9, ex.toString(), 0)).toString();
            return new SignatureResult(99999, errorText, null, null, null);
        }
    }

    public PersonalInfoResult readMyNumber(String tbsData, String code) {
        try {
            PersonalInfoResult signedCardData;
            // The same code check as readPromptedPii, returning 12501.
            if (!InputValidator.isValidCode(code)) {
                clearIntent();
                return new PersonalInfoResult(12501, ErrorCodes.MESSAGES.get(12501).toString(), null, null);
            }
            // The defaults are used only when both the signer and my-number PINs are unset.
            // Otherwise both map values are passed as they are.
            if (pinMap.get(PinKey.MYNUMBERCARD_SIGNER_PIN) == null && pinMap.get(PinKey.MYNUMBERCARD_MYNUMBER_PIN) == null) {
                signedCardData = new MyNumberSigner().signAndReadCard(intent, timeout, connectTimeout, readTimeout, defaultPin, defaultPin2, tbsData, hashAlgorithm);
            } else {
                signedCardData = new MyNumberSigner().signAndReadCard(intent, timeout, connectTimeout, readTimeout,
                        (String) pinMap.get(PinKey.MYNUMBERCARD_SIGNER_PIN), (String) pinMap.get(PinKey.MYNUMBERCARD_MYNUMBER_PIN), tbsData, hashAlgorithm);
            }
            // A success and any non-PIN failure both clear the intent and PINs; only a PIN error
            // keeps the intent.
            if (isPinErrorCode(signedCardData.getResultCode())) {
                clearPins();
            } else {
                clearIntent();
            }
            return signedCardData;
        } catch (Exception ex) {
            String message = ex.toString();
            clearIntent();
            StringBuilder sb = new StringBuilder();
            String errorText = ValueAppender.appendValue(99999, ErrorCodes.MESSAGES, sb, " : ")
                    .append(ExceptionText.extractMessage(ex, "Exception", 9, ex.toString(), 0)).toString();
            return new PersonalInfoResult(99999, errorText, null, null);
        }
    }
}
