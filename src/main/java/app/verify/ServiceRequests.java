/*
 * Builds requests for a remote service. It converts card records into PersonInfo, serializes card
 * data to JSON and encrypts it into DetailContainer payloads, wraps upload and API calls in
 * retrying tasks, and opens an authorized session. The static builders receive the instance as
 * their first argument and use its mapException serializer and its buildDocumentInfo crypto
 * helper. postAuthorization installs a new HTTP client and session token on config before
 * initDocument runs. Any status other than 201 is turned into the exception returned by
 * mapException.
 */
package app.verify;

import android.text.TextUtils;

public final class ServiceRequests {
    public final DataCoordinator config;
    public final Marker6 buildTextPayload;
    /**
     * Cast to CryptoHelper for every buildPayload call in the three payload builders.
     */
    public final CryptoOperations buildDocumentInfo;
    public final JsonFieldReader buildTextPayloadFromFa;
    public final ScanFormatter buildPersonInfo;
    public final MaintenanceParser createWrappedCall;
    /**
     * Formats maintenance messages with their start and end dates in mapException.
     */
    public final DateRangeMessageFormatter clock;
    /**
     * Passed to ResourceException when maintenance parsing fails.
     */
    public final ReadMarker createField;
    /**
     * Serializes card data to JSON in the payload builders. It shares its name with the
     * mapException method, but the two are unrelated.
     */
    public final CardJsonSerializer mapException;

    /**
     * Parameter names differ from the fields: buildTextPayloadFromFa2 is stored in
     * createWrappedCall, and readMarker in createField.
     */
    public ServiceRequests(DataCoordinator config, Marker6 buildTextPayload, CryptoOperations buildDocumentInfo, JsonFieldReader buildTextPayloadFromFa, ScanFormatter buildPersonInfo, MaintenanceParser buildTextPayloadFromFa2, DateRangeMessageFormatter clock, AppContextProvider readMarker, CardJsonSerializer mapException) {
        this.config = config;
        this.buildTextPayload = buildTextPayload;
        this.buildDocumentInfo = buildDocumentInfo;
        this.buildTextPayloadFromFa = buildTextPayloadFromFa;
        this.buildPersonInfo = buildPersonInfo;
        this.createWrappedCall = buildTextPayloadFromFa2;
        this.clock = clock;
        this.createField = readMarker;
        this.mapException = mapException;
    }

    /**
     * Decodes each field of a MyNumberDetails entry through stringTransformer and fills a
     * 17-argument PersonInfo; a null entry returns null. name, birthDate, address and sex are read
     * without null checks, so a missing one throws NullPointerException. Optional fields yield
     * null. personInfoCreator is not used.
     */
    public static PersonInfo toPersonInfo(ServiceRequests personInfoCreator, MyNumberDetails entry, StringTransformer stringTransformer) throws CryptoException2 {
        if (entry != null) {
            String name = stringTransformer.transform(entry.name.value);
            // Local names below do not follow the source fields, for example
            // lastNameKanaCandidates becomes cardNumber, so trace values by argument position.
            String nameKanaPhone = entry.previousName == null ? null : stringTransformer.transform(entry.previousName.value);
            String birthDateStr = stringTransformer.transform(entry.birthDate.value);
            String address = stringTransformer.transform(entry.address.value);
            String genderCode = stringTransformer.transform(entry.sex.value);
            int sex = CardCodeUtil.parseCodeToInt(genderCode);
            String addressKanaPhone = entry.zipCode == null ? null : stringTransformer.transform(entry.zipCode.value);
            // This code is compared raw, without the transformer. No match, including a null code,
            // leaves nationality null.
            String nationalityCode = entry.japaneseForeignerJudgment.value;
            NationalityType nationality = null;
            // The scan stops at the first matching code, so duplicate codes resolve to the earlier
            // enum constant.
            for (NationalityType nationalityType : NationalityType.values()) {
                if (nationalityType.code.equals(nationalityCode)) {
                    nationality = nationalityType;
                    break;
                }
            }
            String cardNumber = entry.lastNameKanaCandidates == null ? null : stringTransformer.transform(entry.lastNameKanaCandidates.value);
            String expiry = entry.firstNameKanaCandidates == null ? null : stringTransformer.transform(entry.firstNameKanaCandidates.value);
            String faceImageHash = entry.previousLastNameKanaCandidates == null ? null : stringTransformer.transform(entry.previousLastNameKanaCandidates.value);
            String faceImageHashAlgorithm = entry.lastNameHalfWidthKanaCandidates == null ? null : stringTransformer.transform(entry.lastNameHalfWidthKanaCandidates.value);
            String cardNoHash = entry.firstNameHalfWidthKanaCandidates == null ? null : stringTransformer.transform(entry.firstNameHalfWidthKanaCandidates.value);
            String cardNoHashAlgorithm = entry.previousLastNameHalfWidthKanaCandidates == null ? null : stringTransformer.transform(entry.previousLastNameHalfWidthKanaCandidates.value);
            return new PersonInfo(name, null, nameKanaPhone, birthDateStr, address, null, sex, addressKanaPhone, null, null, nationality, cardNumber, expiry, faceImageHash, faceImageHashAlgorithm, cardNoHash, cardNoHashAlgorithm);
        }
        return null;
    }

    /**
     * Same shape as toPersonInfo, for a DocumentEntry. Despite the local names address, genderCode
     * and issueDay, nameKana goes to slot 2, the entry's address to slot 5 and expireDate to slot
     * 6. personInfoCreator is not used.
     */
    public static PersonInfo toDocumentInfo(ServiceRequests personInfoCreator, DocumentEntry entry, StringTransformer stringTransformer) throws CryptoException2 {
        if (entry != null) {
            String name = stringTransformer.transform(entry.name.value);
            String address = stringTransformer.transform(entry.nameKana.value);
            String nameKanaPhone = entry.previousName == null ? null : stringTransformer.transform(entry.previousName.value);
            String birthDateStr = stringTransformer.transform(entry.birthDate.value);
            String genderCode = stringTransformer.transform(entry.address.value);
            String issueDay = stringTransformer.transform(entry.expireDate.value);
            String expiry = entry.zipCode == null ? null : stringTransformer.transform(entry.zipCode.value);
            // Text "0" maps to false and "1" to true. Empty, null or any other text leaves null,
            // so PersonInfo receives one of three states.
            String missingNameKanji = entry.nameChanged.value;
            Boolean hiddenKanji = null;
            if (!TextUtils.isEmpty(missingNameKanji)) {
                if (missingNameKanji.equals("0")) {
                    hiddenKanji = false;
                } else if (missingNameKanji.equals("1")) {
                    hiddenKanji = true;
                }
            }
            // Same three-way mapping, applied to addressChanged.
            String missingNameKana = entry.addressChanged.value;
            Boolean hiddenKana = null;
            if (!TextUtils.isEmpty(missingNameKana)) {
                if (missingNameKana.equals("0")) {
                    hiddenKana = false;
                } else if (missingNameKana.equals("1")) {
                    hiddenKana = true;
                }
            }
            String nationalityCode = entry.japaneseForeignerJudgment.value;
            NationalityType nationality = null;
            for (NationalityType nationalityType : NationalityType.values()) {
                if (nationalityType.code.equals(nationalityCode)) {
                    nationality = nationalityType;
                    break;
                }
            }
            // Sex is fixed at 0, and the six trailing slots that only toPersonInfo fills are null.
            return new PersonInfo(name, address, nameKanaPhone, birthDateStr, genderCode, issueDay, 0, expiry, hiddenKanji, hiddenKana, nationality, null, null, null, null, null, null);
        }
        return null;
    }

    /**
     * Serializes dated card data with the birth-date JSON variant and encrypts the bytes with the
     * RSA and AES helpers and authKey. Returns one text item, with the payload's encryptedKey as
     * title and challengeCode as subtitle.
     */
    public static DetailContainer toTextPayload(ServiceRequests requests, RsaEncryptor rsaEncryptor, AesCipher aesEncryptor, byte[] authKey, DatedCardData cardData) throws ProcessingException2 {
        DetailContainer encryptedSession = new DetailContainer();
        String json = null;
        try {
            json = requests.mapException.toJsonWithBirthDate(cardData);
        } catch (NetException e) {
            // Serialization failures surface as ProcessingException2, so callers handle one checked
            // type.
            throw new ProcessingException2(e);
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        PayloadBundle payload = ((CryptoHelper) requests.buildDocumentInfo).buildPayload(rsaEncryptor, aesEncryptor, json.getBytes(), authKey);
        // The encrypted bytes go under "text" and their digest under "textHash".
        encryptedSession.items.add(newField("text", "text", "textHash", payload.data, payload.digest()));
        encryptedSession.title = payload.encryptedKey();
        encryptedSession.subtitle = payload.challengeCode();
        return encryptedSession;
    }

    /**
     * Same as toTextPayload, but serializes plain CardData with toJsonForResidence.
     */
    public static DetailContainer toTextPayloadFromFa(ServiceRequests requests, RsaEncryptor rsaEncryptor, AesCipher aesEncryptor, byte[] authKey, CardData cardData) throws ProcessingException2 {
        DetailContainer encryptedSession = new DetailContainer();
        String json = null;
        try {
            json = requests.mapException.toJsonForResidence(cardData);
        } catch (NetException e) {
            throw new ProcessingException2(e);
        }
        PayloadBundle payload = ((CryptoHelper) requests.buildDocumentInfo).buildPayload(rsaEncryptor, aesEncryptor, json.getBytes(), authKey);
        encryptedSession.items.add(newField("text", "text", "textHash", payload.data, payload.digest()));
        encryptedSession.title = payload.encryptedKey();
        encryptedSession.subtitle = payload.challengeCode();
        return encryptedSession;
    }

    /**
     * Adds one separately encrypted item per external-character array: name arrays first, then
     * previous-name arrays, then address arrays, and the text item last. For example, two name
     * arrays and one address array yield items in the order name, name, address, text. Title and
     * subtitle come only from the final text payload; the encryptedKey and challengeCode of
     * earlier payloads are not read.
     */
    public static DetailContainer buildFullPayload(ServiceRequests requests, RsaEncryptor rsaEncryptor, AesCipher aesEncryptor, byte[] authKey, CardData cardData) throws ProcessingException2 {
        DetailContainer encryptedSession = new DetailContainer();
        // Only EntriesCardData carries character arrays. Other card data goes straight
        // to the text item.
        byte[][] nameExternChar = cardData instanceof EntriesCardData ? ((EntriesCardData) cardData).nameExternalCharacters : null;
        if (nameExternChar != null) {
            for (byte[] nXC : nameExternChar) {
                PayloadBundle payload = ((CryptoHelper) requests.buildDocumentInfo).buildPayload(rsaEncryptor, aesEncryptor, nXC, authKey);
                // Every element of an array is added under the same keys, so repeated entries
                // share one name.
                encryptedSession.items.add(newField("nameExternalCharacter[]", "nameExternalCharacter[]", "nameExternalCharacterHash[]", payload.data, payload.digest()));
            }
        }
        byte[][] prevNameExternChar = cardData instanceof EntriesCardData ? ((EntriesCardData) cardData).previousNameExternalCharacters : null;
        if (prevNameExternChar != null) {
            for (byte[] pNXC : prevNameExternChar) {
                PayloadBundle payload = ((CryptoHelper) requests.buildDocumentInfo).buildPayload(rsaEncryptor, aesEncryptor, pNXC, authKey);
                encryptedSession.items.add(newField("previousNameExternalCharacter[]", "previousNameExternalCharacter[]", "previousNameExternalCharacterHash[]", payload.data, payload.digest()));
            }
        }
        byte[][] addressExternChar = cardData instanceof EntriesCardData ? ((EntriesCardData) cardData).addressExternalCharacters : null;
        if (addressExternChar != null) {
            for (byte[] aXC : addressExternChar) {
                PayloadBundle payload = ((CryptoHelper) requests.buildDocumentInfo).buildPayload(rsaEncryptor, aesEncryptor, aXC, authKey);
                encryptedSession.items.add(newField("addressExternalCharacter[]", "addressExternalCharacter[]", "addressExternalCharacterHash[]", payload.data, payload.digest()));
            }
        }
        String json = null;
        try {
            // Serialization runs after the arrays are encrypted, so a NetException discards the
            // items already built.
            json = requests.mapException.toJsonForEntries(cardData);
        } catch (NetException e) {
            throw new ProcessingException2(e);
        }
        PayloadBundle payload = ((CryptoHelper) requests.buildDocumentInfo).buildPayload(rsaEncryptor, aesEncryptor, json.getBytes(), authKey);
        encryptedSession.items.add(newField("text", "text", "textHash", payload.data, payload.digest()));
        encryptedSession.title = payload.encryptedKey();
        encryptedSession.subtitle = payload.challengeCode();
        return encryptedSession;
    }

    /**
     * Runs an ImageUploadTask through TaskRunner2 with a 2000 ms timeout, retryCount 2 and an
     * ErrorLogger. These settings go on taskRunner before subscribeOn and observeOn, whose result
     * is returned.
     */
    public final SingleTask uploadImageWithRetry(LensFacing cameraFacing, RotatableBitmap rotatableBitmap, ChipReaderCallback subscribeCallback, ChipReaderCallback observeCallback) {
        ImageUploadTask imageSendTask = new ImageUploadTask(this, rotatableBitmap, cameraFacing);
        TaskRunner2 taskRunner = new TaskRunner2(imageSendTask);
        taskRunner.timeoutMillis = 2000L;
        taskRunner.retryCount = 2;
        taskRunner.errorHandler = new ErrorLogger();
        return taskRunner.subscribeOn(subscribeCallback).observeOn(observeCallback);
    }

    /**
     * Pairs a FormPart, holding the bytes under key and hashedKey, with a StringPair2 of
     * hashed1Key and the digest. Every caller here passes the same string as key and hashedKey.
     */
    public static SessionPair newField(String key, String hashedKey, String hashed1Key, byte[] bytes, String digest) {
        return new SessionPair(new FormPart(key, hashedKey, bytes), new StringPair2(hashed1Key, digest));
    }

    /**
     * Copies data and httpCode from the result. requests is not used.
     */
    public static FaceAttributeCheck toFaceAttributeCheck(ServiceRequests requests, VerificationResult obj) {
        return new FaceAttributeCheck(obj.data, obj.httpCode);
    }

    /**
     * Unlike uploadImageWithRetry, retryCount 1, the 2000 ms timeout and an IgnoringErrorHandler
     * are set on the object returned by observeOn, not on the source.
     */
    public final SingleTaskRequest requestWithRetry(ChipReaderCallback subscribeCallback, ChipReaderCallback observeCallback) {
        ApiRequestCallback apiRequest = new ApiRequestCallback(this);
        RequestObservable observable = new RequestObservable(apiRequest);
        SingleTaskRequest observableImpl = observable.subscribeOn(subscribeCallback).observeOn(observeCallback);
        observableImpl.errorHandler = new IgnoringErrorHandler();
        observableImpl.retryCount = 1;
        observableImpl.timeoutMillis = 2000L;
        return observableImpl;
    }

    /**
     * Picks an exception from the HTTP status. Only a CodedException is enriched: the response
     * body is parsed as maintenance info, and its code plus a message formatted with the start and
     * end dates are stored on it. If parsing throws ChipReadException, a ResourceException
     * wrapping it is returned instead. For any other exception type, the factory's result is
     * returned unchanged.
     */
    public final Exception mapException(ResponseCodeException responseCodeException) {
        Exception ic = ExceptionFactory.createExceptionForCode(responseCodeException.statusCode);
        if (ic instanceof CodedException) {
            try {
                String body = responseCodeException.responseBody;
                MaintenanceInfo result = MaintenanceParser.parseMaintenance(body);
                DateRangeMessageFormatter formatter = this.clock;
                String errorMessage = ((DateRangeMessageFormatter) formatter).formatPeriodMessage(result.message, result.startDate, result.endDate);
                ((CodedException) ic).errorCode = result.code;
                ((CodedException) ic).errorMessage = errorMessage;
            } catch (ChipReadException e) {
                return new ResourceException(e, this.createField);
            }
        }
        return ic;
    }

    /**
     * Builds the HTTP client from the pair's two values and the config's request factory, and
     * stores a newly created session id. It then calls initDocument; only status 201 counts as
     * success.
     */
    public final void postAuthorization(StringPair pair, DocumentRequest documentRequest) throws Exception {
        try {
            DataCoordinator ria = this.config;
            String featureId = pair.firstValue;
            String featureIdToken = pair.secondValue;
            String sid = ScanFormatter.createSessionId();
            DebugLogger factory = ria.requestFactory;
            // The client and token are replaced on every call, before initDocument runs.
            ria.httpClient = new HttpClient(featureId, featureIdToken, factory);
            ria.sessionToken = sid;
            PositionedLabel response = this.config.initDocument(documentRequest);
            int statusCode = response.position;
            String body = response.label;
            if (statusCode != 201) {
                // Thrown here and caught just below, so that the caller receives the mapped
                // exception rather than this ResponseCodeException.
                throw new ResponseCodeException(body, statusCode);
            }
        } catch (ResponseCodeException e) {
            // mapException returns the exception instead of throwing it, so it is thrown here. A
            // ResponseCodeException thrown by initDocument itself is mapped the same way.
            throw mapException(e);
        }
    }
}
