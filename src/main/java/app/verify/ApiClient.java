/*
 * Builds and sends encrypted requests for two operations, text and signature, and maps the replies
 * into results or errors. Each request first calls fetchChallenge, then encrypts a JSON form of
 * the step together with the challenge bytes and sends it as a named form part with its digest;
 * the encrypted key and the challenge code travel as the container's title and subtitle.
 * callTextWithRetry and callSignatureWithRetry wrap performTextRequest and performSignatureRequest
 * in a RequestObservable with a 2000 ms timeout and two retries. Status failures go through
 * mapException; other checked failures are wrapped in ProcessException, and every outcome reaches
 * the CallbackForwarder.
 */
package app.verify;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
    public final CryptoOperations crypto;
    public final JsonFieldReader codec;
    public final ScanFormatter nonceSource;
    public final MaintenanceParser errorMapper;
    public final Observer dateFormatter;
    public final AppContextProvider clock;
    public final JsonSerializer requestFactory;
    /**
     * Supplies the signer key, the access token, the transport and the two request endpoints used
     * below.
     */
    public final MyNumberApiClient session;

    /**
     * dateFormatter is kept under the Observer type and mapException casts it back to
     * DateRangeMessageFormatter; crypto is likewise cast to CryptoHelper throughout, so both must
     * have those runtime types.
     */
    public ApiClient(MyNumberApiClient session, CryptoOperations crypto, JsonFieldReader codec, ScanFormatter nonceSource, MaintenanceParser errorMapper, DateRangeMessageFormatter dateFormatter, AppContextProvider clock, JsonSerializer requestFactory) {
        this.session = session;
        this.crypto = crypto;
        this.codec = codec;
        this.nonceSource = nonceSource;
        this.errorMapper = errorMapper;
        this.dateFormatter = dateFormatter;
        this.clock = clock;
        this.requestFactory = requestFactory;
    }

    /**
     * The returned task runs performTextRequest as its action, with call1 given to subscribeOn and
     * call2 to observeOn; each error is handed to logError.
     */
    public final SingleTaskRequest callTextWithRetry(ResultPayload step, ChipReaderCallback call1, ChipReaderCallback call2) {
        OnPayloadListener action = callback -> performTextRequest(step, callback);
        RequestFactoryBase requestSpec = new RequestObservable(action);
        requestSpec.timeoutMillis = 2000L;
        requestSpec.retryCount = 2;
        requestSpec.errorHandler = err -> logError(err, 0);
        return requestSpec.subscribeOn(call1).observeOn(call2);
    }

    /**
     * Same set-up as callTextWithRetry, but it runs performSignatureRequest and hands errors to
     * logFailure.
     */
    public final SingleTaskRequest callSignatureWithRetry(ResultPayload step, ChipReaderCallback call1, ChipReaderCallback call2) {
        OnPayloadListener action = callback -> performSignatureRequest(step, callback);
        RequestFactoryBase spec = new RequestObservable(action);
        spec.timeoutMillis = 2000L;
        spec.retryCount = 2;
        spec.errorHandler = err -> logFailure(err, 0);
        return spec.subscribeOn(call1).observeOn(call2);
    }

    public static void logFailure(Throwable err, int type) {
        Objects.toString(err);
    }

    public static void logError(Throwable err, int msgType) {
        Objects.toString(err);
    }

    /**
     * Serialises the step with toRawDataJson, and CryptoHelper.buildPayload encrypts it with the
     * RSA key, the AES params and the challenge bytes. The ciphertext becomes form part "text",
     * paired with its "textHash" digest; the encrypted key goes to title and the challenge code to
     * subtitle. A serialisation NetException is rethrown as ProcessingException2, which the
     * perform methods wrap in ProcessException.
     */
    public final DetailContainer buildTextRequest(RsaEncryptor public65, AesCipher sharedBits, byte[] pii, ResultPayload number) throws ProcessingException2 {
        DetailContainer updateEncryptedBody = new DetailContainer();
        String textJson;
        try {
            textJson = this.requestFactory.toRawDataJson(number);
        } catch (NetException fh) {
            throw new ProcessingException2(fh);
        }
        // getBytes with no argument uses the platform default charset.
        PayloadBundle encryptionResponse = ((CryptoHelper) this.crypto).buildPayload(public65, sharedBits, textJson.getBytes(), pii);
        FormPart textPart = new FormPart("text", "text", encryptionResponse.data);
        StringPair2 contentDisposition = new StringPair2("textHash", encryptionResponse.digest());
        SessionPair part = new SessionPair(textPart, contentDisposition);
        updateEncryptedBody.items.add(part);
        updateEncryptedBody.title = encryptionResponse.encryptedKey();
        updateEncryptedBody.subtitle = encryptionResponse.challengeCode();
        return updateEncryptedBody;
    }

    /**
     * Identical to buildTextRequest, except that the JSON comes from toSignedDataJson and the part
     * and hash are named "signatureInfo" and "signatureInfoHash".
     */
    public final DetailContainer buildSignatureRequest(RsaEncryptor ec, AesCipher cert, byte[] pii, ResultPayload step) throws ProcessingException2 {
        DetailContainer request = new DetailContainer();
        String signatureJson;
        try {
            signatureJson = this.requestFactory.toSignedDataJson(step);
        } catch (NetException fh) {
            throw new ProcessingException2(fh);
        }
        PayloadBundle encryptionResponse = ((CryptoHelper) this.crypto).buildPayload(ec, cert, signatureJson.getBytes(), pii);
        FormPart textPart = new FormPart("signatureInfo", "signatureInfo", encryptionResponse.data);
        StringPair2 contentDisposition = new StringPair2("signatureInfoHash", encryptionResponse.digest());
        SessionPair part = new SessionPair(textPart, contentDisposition);

        request.items.add(part);
        request.title = encryptionResponse.encryptedKey();
        request.subtitle = encryptionResponse.challengeCode();
        return request;
    }

    /**
     * Used through the StringTransformer in performSignatureRequest, where cipher is the AesCipher
     * that also encrypted the request; the bytes are decoded with the platform default charset.
     */
    public final String decryptString(AesCipher cipher, String cipherText) throws CryptoException2 {
        byte[] pii = ((CryptoHelper) this.crypto).decryptPayload(cipher, cipherText);
        return new String(pii);
    }

    /**
     * Returns null for null rawData. Otherwise it decrypts every present field through decryptor,
     * so any decrypt failure aborts the whole parse with CryptoException2.
     */
    public static UserInfo parseUserInfo(MyNumberDetails rawData, StringTransformer decryptor) throws CryptoException2 {
        UserInfo userInfo = null;
        if (rawData == null) {
            return userInfo;
        }
        // name, birthDate, address, sex and japaneseForeignerJudgment are dereferenced
        // unconditionally, so they must be present. Every other field is optional and becomes
        // null.
        String decryptedName = decryptor.transform(rawData.name.value);
        String decryptedMiddleNameValue = rawData.previousName != null ? decryptor.transform(rawData.previousName.value) : null;
        String decryptedBirthDate = decryptor.transform(rawData.birthDate.value);
        String decryptedAddress = decryptor.transform(rawData.address.value);
        String genderCodeValue = decryptor.transform(rawData.sex.value);
        int genderCode = CardCodeUtil.parseCodeToInt(genderCodeValue);
        String decryptedNameAlt = rawData.lastNameKanaCandidates != null ? decryptor.transform(rawData.lastNameKanaCandidates.value) : null;
        // Unlike the other fields, the nationality code is read as it is, not decrypted.
        String nationality = rawData.japaneseForeignerJudgment.value;
        NationalityType nationalityType = null;
        // Linear search for the NationalityType whose code equals the raw value; with no match, or
        // with a null value, nationalityType stays null rather than failing.
        NationalityType[] values = NationalityType.values();
        int i = 0;
        while (true) {
            if (i >= values.length) {
                break;
            } else if (values[i].code.equals(nationality)) {
                nationalityType = values[i];
                break;
            } else {
                i++;
            }
        }
        String decryptedPostalCode = rawData.zipCode != null ? decryptor.transform(rawData.zipCode.value) : null;
        String decryptedLine1 = rawData.firstNameKanaCandidates != null ? decryptor.transform(rawData.firstNameKanaCandidates.value) : null;
        String decryptedLine2 = rawData.previousLastNameKanaCandidates != null ? decryptor.transform(rawData.previousLastNameKanaCandidates.value) : null;
        String decryptedLine3 = rawData.lastNameHalfWidthKanaCandidates != null ? decryptor.transform(rawData.lastNameHalfWidthKanaCandidates.value) : null;
        String decryptedLine4 = rawData.firstNameHalfWidthKanaCandidates != null ? decryptor.transform(rawData.firstNameHalfWidthKanaCandidates.value) : null;
        String decryptedOthers = rawData.previousLastNameHalfWidthKanaCandidates != null ? decryptor.transform(rawData.previousLastNameHalfWidthKanaCandidates.value) : null;
        // UserInfo receives, in order: name, previousName, birthDate, address, the sex code as an
        // int, lastNameKanaCandidates, nationality, zipCode, firstNameKanaCandidates,
        // previousLastNameKanaCandidates, lastNameHalfWidthKanaCandidates,
        // firstNameHalfWidthKanaCandidates, previousLastNameHalfWidthKanaCandidates.
        UserInfo userData = new UserInfo(decryptedName, decryptedMiddleNameValue, decryptedBirthDate, decryptedAddress, genderCode, decryptedNameAlt, nationalityType, decryptedPostalCode, decryptedLine1, decryptedLine2, decryptedLine3, decryptedLine4, decryptedOthers);
        return userData;
    }

    /**
     * The status code picks the exception type. Only a CodedException gets the body parsed as
     * maintenance info; it takes the info's code and a message formatted from the info's text and
     * its start and end dates. Other types are returned without reading the body. If parsing
     * throws ChipReadException, a ResourceException carrying the cause and the clock is returned
     * instead.
     */
    public final Exception mapException(ResponseCodeException exception) {
        Exception errorException = ExceptionFactory.createExceptionForCode(exception.statusCode);
        if (errorException instanceof CodedException) {
            try {
                MaintenanceInfo info = MaintenanceParser.parseMaintenance(exception.responseBody);
                String maintenanceMessage = ((DateRangeMessageFormatter) this.dateFormatter).formatPeriodMessage(info.message, info.startDate, info.endDate);
                ((CodedException) errorException).errorCode = info.code;
                ((CodedException) errorException).errorMessage = maintenanceMessage;
            } catch (ChipReadException e) {
                errorException = new ResourceException(e, this.clock);
            }
        }
        return errorException;
    }

    /**
     * Runs one signature exchange and reports it through callback once: deliver on success, or
     * onError with a mapped or wrapped exception.
     */
    public final void performSignatureRequest(ResultPayload step, CallbackForwarder callback) {
        ProcessException failure;
        try {
            RsaEncryptor ec = this.session.buildSignerKey();
            byte[] pii = fetchChallenge();
            // The same AesCipher encrypts the request and, through decryptor, decrypts the reply's
            // user data, so it must not be recreated between the two.
            AesCipher sharedBits = ((CryptoHelper) this.crypto).createParams();
            StringTransformer decryptor = text -> decryptString(sharedBits, text);
            DetailContainer request = buildSignatureRequest(ec, sharedBits, pii, step);
            ApiReply apiReply = this.session.requestJpkiSignature(request);
            StringPair3 errorPayload = apiReply.error;
            // The error pair is copied into a new StringPair3; a missing error stays null.
            StringPair3 errorResult = errorPayload == null ? null : new StringPair3(errorPayload.first, errorPayload.second);
            int statusCode = apiReply.statusCode;
            String responseBody = apiReply.responseBody;
            // The user data is decrypted before the status check, so a decrypt failure is reported
            // as a ProcessException even on an error response.
            ResultPair2 result = new ResultPair2(parseUserInfo((MyNumberDetails) apiReply.data, decryptor), errorResult, statusCode, responseBody);
            // A recognised error payload is still delivered as a result
            if (statusCode != HttpURLConnection.HTTP_CREATED && ErrorCodeMapper3.toErrorCode(errorResult) == null) {
                // For example, a 201 always delivers, while a 500 whose error pair
                // ErrorCodeMapper3 does not recognise is thrown here and reaches the
                // ResponseCodeException handler below.
                throw new ResponseCodeException(responseBody, statusCode);
            }
            callback.deliver(result);
            return;
        } catch (IOException
                | NetException
                | ProcessException
                | JsonParseException2 e) {
            // Wrapped failures are reported after the try block. The success path and the status
            // path both return early, so neither is reported twice.
            failure = new ProcessException(e);
        } catch (ClientCreateException
                | CryptoException3
                | ProcessingException2
                | CryptoException
                | CryptoException2 e) {
            failure = new ProcessException(e);
        } catch (ResponseCodeException response) {
            // Status failures are mapped, and maintenance details are extracted where possible.
            // All other failures are wrapped in ProcessException.
            Exception ex = mapException(response);
            callback.sink.onError(ex);
            return;
        }
        callback.sink.onError(failure);
    }

    /**
     * Gets the challenge bytes that the request payloads are built with. encodeKey combines the
     * signer key with a new AesCipher into the "oneTimeKey" JSON sent to the CHALLENGE_CODE
     * endpoint, and that same AesCipher decrypts the reply's "challenge" field. Any status other
     * than 201 throws ResponseCodeException with the body.
     */
    public final byte[] fetchChallenge() throws JsonParseException2, ProcessException, ResponseCodeException, CryptoException, CryptoException2, CryptoException3, ClientCreateException, IOException {
        RsaEncryptor ec = this.session.buildSignerKey();
        AesCipher sharedBits = new AesCipher();
        String key = ((CryptoHelper) this.crypto).encodeKey(ec, sharedBits);
        MyNumberApiClient session = this.session;
        JSONObject object = new JSONObject();
        try {
            object.put("oneTimeKey", key);
        } catch (JSONException e) {
            throw new ProcessException(e);
        }
        List headers = session.session.buildHeaders(session.accessToken, "1.0.0");
        String body = object.toString();
        ScanResultBuilder apiRequest = RequestBuilder.buildJsonRequest(ApiEndpoint.CHALLENGE_CODE, headers, body);
        HttpResponse apiResponse = session.session.send(apiRequest);
        int statusCode = apiResponse.statusCode;
        if (statusCode != HttpURLConnection.HTTP_CREATED) {
            throw new ResponseCodeException(apiResponse.body, statusCode);
        }
        if (statusCode != HttpURLConnection.HTTP_CREATED) {
            throw new ResponseCodeException(apiResponse.body, apiResponse.statusCode);
        }
        String challengeStr = JsonFieldReader.extractJsonField(apiResponse.body, "challenge");
        return ((CryptoHelper) this.crypto).decryptPayload(sharedBits, challengeStr);
    }

    /**
     * Same exchange as performSignatureRequest, but the AES params are used only to encrypt, and
     * the delivered TextResult carries the original step instead of decrypted user data.
     */
    public final void performTextRequest(ResultPayload step, CallbackForwarder callback) {
        ProcessException failure;
        try {
            RsaEncryptor ec = this.session.buildSignerKey();
            byte[] pii = fetchChallenge();
            DetailContainer request = buildTextRequest(ec, ((CryptoHelper) this.crypto).createParams(), pii, step);
            ApiReply apiReply = this.session.requestMyNumberCardIc(request);
            StringPair3 errorPayload = apiReply.error;
            StringPair3 errorResult = errorPayload == null ? null : new StringPair3(errorPayload.first, errorPayload.second);
            int statusCode = apiReply.statusCode;
            String responseBody = apiReply.responseBody;
            TextResult result = new TextResult(step, errorResult, statusCode, responseBody);
            // A recognised error payload is still delivered as a result
            if (statusCode != HttpURLConnection.HTTP_CREATED && ErrorCodeMapper3.toErrorCode(errorResult) == null) {
                throw new ResponseCodeException(responseBody, statusCode);
            }
            callback.deliver(result);
            return;
        } catch (IOException
                | NetException
                | ProcessException
                | JsonParseException2 g4) {
            failure = new ProcessException(g4);
        } catch (ClientCreateException
                | CryptoException3
                | ProcessingException2
                | CryptoException
                | CryptoException2 g4) {
            failure = new ProcessException(g4);
        } catch (ResponseCodeException response) {
            // Status failures are mapped and reported directly instead of being wrapped.
            Exception ex = mapException(response);
            callback.sink.onError(ex);
            return;
        }
        callback.sink.onError(failure);
    }

    public static TypedResultCode toVerifyResult(ApiClient apiClient, ChipPair expConf) {
        return new TypedResultCode(expConf.first, expConf.second);
    }

    public static ResultPair toOtpResult(ApiClient apiClient, JpkiResult captureFrame) {
        return new ResultPair(captureFrame.status, captureFrame.statusCode);
    }
}
