/*
 * Reads an ID card chip through the VelbeBexClient in one of three ways and turns the reply into a
 * ChipResult for a ResultListener8. postChipRequest queues readChip on store. readChip serialises
 * the request entries to JSON, Base64-encodes them as the challenge and picks the read method from
 * the request type. It then calls the chip client, vets the result code with ErrorEvents and
 * config, and builds the result with createResult. requestPin passes a PIN to the client under the
 * key for its card type. Its failures, like reader start-up failures, go to eventSink rather than
 * to a read's handler.
 */
package app.verify;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.util.Base64;

import app.velbebex.CardHashes;
import app.velbebex.CardResult;
import app.velbebex.CertificateInfo;
import app.velbebex.VelbeBexClient;
import app.velbebex.PersonalInfoData;
import app.velbebex.PersonalInfoResult;
import app.velbebex.ResultBase;
import app.velbebex.SignatureResult;
import app.mynumber.params.PinKey;

import asia.liquidinc.ekyc.applicant.nfc.infra.NfcInfra;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChipReader {
    /**
     * One empty holder made per reader and passed to every ErrorEvents.fromResultCode call in this
     * class.
     */
    public final StateHolder config = new ResultFactory().newEmptyResult();

    public final ChipReaderCallback store;

    public final VelbeBexClient chipApi;

    public final EmptyHolder cardReaderSession;

    public final CardStateListener eventSink;

    public final ChipResultFactory errorReporter;

    public final NfcAdapter nfcAdapter;

    public final PackageManager packageManager;

    public final DebugLogger resultPolicy;

    public ChipReader(
        SchedulerProvider store,
        VelbeBexClient chipApi,
        EmptyHolder cardReaderSession,
        CardStateListener eventSink,
        ChipResultFactory errorReporter,
        NfcAdapter nfcAdapter,
        PackageManager packageManager,
        DebugLogger resultPolicy
    ) {
        this.store = store;
        this.chipApi = chipApi;
        this.cardReaderSession = cardReaderSession;
        this.eventSink = eventSink;
        this.errorReporter = errorReporter;
        this.nfcAdapter = nfcAdapter;
        this.packageManager = packageManager;
        this.resultPolicy = resultPolicy;
    }

    public boolean isNfcEnabled() {
        // A null adapter counts as off rather than throwing.
        return this.nfcAdapter != null && this.nfcAdapter.isEnabled();
    }

    public boolean hasNfcFeature() {
        return this.packageManager.hasSystemFeature("android.hardware.nfc");
    }

    /**
     * A failing code is reported by posting eventSink.onCardDone on store, so the listener runs
     * from that scheduler, not inline. A successful start reports nothing.
     */
    public void reportCardStatus() {
        DebugLogger debugLogger = this.resultPolicy;
        Objects.requireNonNull(debugLogger);
        ErrorDetail detail = ErrorEvents.fromResultCode(this.chipApi.initializeReader(), this.config);
        if (detail != null) {
            this.store.post(() -> eventSink.onCardDone(detail));
        }
    }

    /**
     * Returns at once; the read runs later inside the task posted on store, and the handler hears
     * the outcome from there.
     */
    public void postChipRequest(SignedRequest request, ResultListener8 handler) {
        RequestWrapper2 wrapper = request;
        this.store.post(() -> readChip(wrapper, handler));
    }

    /**
     * The handler gets onError for a JSON failure, an unknown method, a failing result code or a
     * ChipException, and onSuccess otherwise. Some failures throw out of this method instead of
     * reaching the handler: an unexpected PIN type, a null cardReaderSession, and the unchecked
     * exceptions createResult raises for a mismatched or unknown result.
     */
    public void readChip(RequestWrapper2 wrapper, ResultListener8 handler) {
        DebugLogger debugLogger = this.resultPolicy;
        Objects.requireNonNull(debugLogger);
        JSONObject payload = new JSONObject();
        String requestJson;
        String challenge;
        int action;
        ErrorDetail errorDetail;
        ChipResult result;

        try {
            // JSONObject.put throws JSONException for values such as a NaN double, which ends the
            // read through the catch below.
            for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) wrapper.request.entries.entrySet()) {
                payload.put(entry.getKey(), entry.getValue());
            }
            // The challenge is the JSON text's default-charset bytes, Base64-encoded without line
            // breaks. For example, {"a":1} becomes eyJhIjoxfQ==. The same string later goes into
            // the ChipResult as requestData.
            requestJson = payload.toString();
            byte[] data = requestJson.getBytes();
            challenge = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (JSONException ex) {
            errorDetail = ErrorEvents.fromException(ex);
            handler.onError(errorDetail);
            return;
        }

        Object resultData;
        int code;
        // Read method: 1 signer, 2 prompted personal info, 3 my number
        if (wrapper instanceof PinRequest) {
            PinRequest pin = (PinRequest) wrapper;
            // A PinRequest takes its method from the first of its pinTypes: the second CardType
            // constant gives 2 and the third gives 3. The first constant, which requestPin maps to
            // the signer PIN, is rejected here, because signing only happens for requests that are
            // not PinRequests.
            switch (((CardType) pin.pinTypes.first).ordinal()) {
                case 1:
                    action = 2;
                    break;
                case 2:
                    action = 3;
                    break;
                default:
                    // Thrown rather than passed to the handler, so the handler never hears of this
                    // case.
                    throw new IllegalStateException("Unexpected pin2ndType: " + (CardType) pin.pinTypes.first);
            }
        } else {
            action = 1;
        }

        // createResult accepts a CardResult only with method 1, a SignatureResult only with 2 and
        // a PersonalInfoResult only with 3. Each branch below must therefore be reached with the
        // matching action.
        switch (StateMapper.ordinal(action)) {
            case 0:
                resultData = this.chipApi.signData(challenge, false);
                code = ((CardResult) resultData).getResultCode();
                break;
            case 1: {
                // Both the prompted read and the My Number read require a cardReaderSession; a
                // null one throws NullPointerException before the chip is touched.
                Objects.requireNonNull(this.cardReaderSession);
                EncodedText encodedText = new EncodedText();
                // The current time, formatted by NfcInfra, is the timestamp sent to the chip
                // alongside the challenge.
                encodedText.text = NfcInfra.formatTimestamp(System.currentTimeMillis());
                encodedText.encoding = "UTF-8";
                resultData = this.chipApi.readPromptedPii(challenge, encodedText.text, false);
                code = ((SignatureResult) resultData).getResultCode();
                break;
            }
            case 2: {
                Objects.requireNonNull(this.cardReaderSession);
                EncodedText encodedText = new EncodedText();
                encodedText.text = NfcInfra.formatTimestamp(System.currentTimeMillis());
                encodedText.encoding = "UTF-8";
                resultData = this.chipApi.readMyNumber(challenge, encodedText.text);
                code = ((PersonalInfoResult) resultData).getResultCode();
                break;
            }
            default: {
                // Reached only if StateMapper.ordinal places the action outside the three cases.
                // This failure is reported to the handler, not thrown.
                IllegalArgumentException ex = new IllegalArgumentException("Unknown chipReadMethod: ".concat(String.valueOf(action)));
                errorDetail = ErrorEvents.fromException(ex);
                handler.onError(errorDetail);
                return;
            }
        }

        // Only a null ErrorDetail lets the read go on to createResult; anything else reports the
        // failure and stops before a result is built.
        errorDetail = ErrorEvents.fromResultCode(code, this.config);
        if (errorDetail != null) {
            handler.onError(errorDetail);
            return;
        }

        try {
            // Only ChipException is caught here. The UnsupportedOperationException and
            // IllegalArgumentException that createResult throws propagate out of readChip.
            result = createResult(action, challenge, resultData, this.errorReporter);
            handler.onSuccess(result);
        } catch (ChipException ex) {
            errorDetail = ErrorEvents.fromException(ex);
            handler.onError(errorDetail);
        }
    }

    /**
     * Failures from setPin go straight to eventSink.onCardCanceled on the caller's thread, while
     * reportCardStatus posts its failure through store.
     */
    public void requestPin(CardType pinType, String pin) {
        DebugLogger debugLogger = this.resultPolicy;
        Objects.toString(pinType);
        Objects.requireNonNull(debugLogger);
        PinKey target;
        // Ordinal 0 selects the signer key, 1 the prompted-PII key and 2 the My Number key. A null
        // pinType fails on ordinal() with a NullPointerException.
        switch (pinType.ordinal()) {
            case 0:
                target = PinKey.MYNUMBERCARD_SIGNER_PIN;
                break;
            case 1:
                target = PinKey.MYNUMBERCARD_PROMPTED_PII_PIN;
                break;
            case 2:
                target = PinKey.MYNUMBERCARD_MYNUMBER_PIN;
                break;
            default:
                throw new IllegalArgumentException("Unknown pin target: " + pinType);
        }
        ErrorDetail detail = ErrorEvents.fromResultCode(this.chipApi.setPin(target, pin), this.config);
        if (detail != null) {
            this.eventSink.onCardCanceled(detail);
        }
    }

    /**
     * Validates the chip client's reply and copies its fields into a ChipResult. The runtime type
     * picks the branch, and the read method must match it or UnsupportedOperationException is
     * thrown. resultFactory is only checked for null. A null or unrecognised resultObject fails
     * every instanceof test and ends in the IllegalArgumentException at the bottom.
     */
    public static ChipResult createResult(
        int readMethod,
        String requestData,
        Object resultObject,
        ChipResultFactory resultFactory
    ) throws ChipException {
        if (resultObject instanceof CardResult) {
            CardResult cardResult = (CardResult) resultObject;
            CertificateInfo certificateInfo = cardResult.getDetail();
            ResultBase result = cardResult.getResult();
            Objects.requireNonNull(resultFactory);
            if (readMethod != 1) {
                throw new UnsupportedOperationException();
            }
            // The certificate date must be non-null and parse with the shared DateFormats.format.
            // The parsed value is discarded, so this is only a check. Either failure becomes a
            // ChipException, which readChip reports to the handler. SimpleDateFormat.parse(String)
            // may stop before the end of the text, so trailing characters after a valid date still
            // pass.
            String date = certificateInfo.getDate();
            SimpleDateFormat format = DateFormats.format;
            if (date == null) {
                throw new ChipException("Invalid date string : " + date);
            }
            try {
                format.parse(date);
            } catch (ParseException e) {
                throw new ChipException("Invalid date string : " + date);
            }
            return new ChipResult(readMethod, requestData, result.getSignature(), result.getCertificate(),
                result.getSignedData(), result.getDigest());
        }
        if (resultObject instanceof SignatureResult) {
            SignatureResult signatureResult = (SignatureResult) resultObject;
            CertificateInfo certificateInfo = signatureResult.getDetail();
            ResultBase result = signatureResult.getResult();
            CardHashes extra = signatureResult.getExtra();
            Objects.requireNonNull(resultFactory);
            if (readMethod != 2) {
                throw new UnsupportedOperationException();
            }
            // Same certificate date check as the signing branch, applied before the four extra
            // card fields are read.
            String date = certificateInfo.getDate();
            SimpleDateFormat format = DateFormats.format;
            if (date == null) {
                throw new ChipException("Invalid date string : " + date);
            }
            try {
                format.parse(date);
            } catch (ParseException e) {
                throw new ChipException("Invalid date string : " + date);
            }
            // The prompted read adds the My Number, its file, the issuer's signature (DF33) and the
            // issuer key that verifies it to the signature fields.
            return new ChipResult(readMethod, requestData, result.getSignature(), result.getCertificate(),
                result.getSignedData(), result.getDigest(), extra.getCardAccessValue(), extra.getCardAccessBase64(),
                extra.getDg1Base64(), extra.getDg2Base64());
        }
        // Method 3 only; the four extra fields come from getPersonalInfo rather than from a
        // CertificateInfo.
        if (resultObject instanceof PersonalInfoResult) {
            PersonalInfoResult personalInfoResult = (PersonalInfoResult) resultObject;
            ResultBase result = personalInfoResult.getResult();
            PersonalInfoData personalInfo = personalInfoResult.getPersonalInfo();
            Objects.requireNonNull(resultFactory);
            if (readMethod != 3) {
                throw new UnsupportedOperationException();
            }
            // The my number read skips the certificate date check and returns the My Number, its
            // file, its signature and what verifies it as read.
            return new ChipResult(readMethod, requestData, result.getSignature(), result.getCertificate(),
                result.getSignedData(), result.getDigest(), personalInfo.getTextData(), personalInfo.getPublicKeyBase64(),
                personalInfo.getExtraSignatureBase64(), personalInfo.getCombinedPartsBase64());
        }
        throw new IllegalArgumentException("Unknown resultObject: " + resultObject);
    }
}
