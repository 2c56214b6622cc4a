package app.verify;

import java.io.IOException;

/**
 * Fetches an encrypted challenge, decrypts it, builds a payload for the document type and submits
 * it. It then delivers the outcome, or an error, to the sink.
 */
public final class SendChipDataTask implements OnPayloadListener {

    public final ServiceRequests chipService;
    public final RequestData request;

    public SendChipDataTask(ServiceRequests chipService, RequestData request) {
        this.chipService = chipService;
        this.request = request;
    }

    @Override
    public final void onPayload(CallbackForwarder sink) {
        ErrorResult error;
        try {
            DocumentApiClient client = chipService.config;
            HttpClient httpClient = client.httpClient;
            // Without an HTTP client and host no request is made. Control falls through to the
            // ClientCreateException below.
            if (httpClient != null && httpClient.getHost2() != null) {
                String host = httpClient.getHost2();
                String publicKey = PublicKeyProvider.getPublicKey(host);
                RsaEncryptor encryptor = new RsaEncryptor(publicKey);
                // These first AES params are encoded with the host's RSA public key and sent with
                // the challenge request. The same params decrypt the challenge.
                AesCipher aes = chipService.crypto.createParams();
                String key = chipService.crypto.encodeKey(encryptor, aes);
                HttpResponse response = client.requestChallenge(key);
                // The challenge call must answer 201. For any other status the response body is
                // passed to the sink as the error.
                if (response.statusCode != 201) {
                    String body = response.body;
                    error = new ErrorResult(body);
                    sink.sink.onError(error);
                    return;
                }

                String body = response.body;
                String challenge = JsonFieldReader.extractJsonField(body, "challenge");

                byte[] decryptedChallenge = chipService.crypto.decryptPayload(aes, challenge);
                ApiOutcome result;

                // A second, separate set of AES params serves the submission and, through the
                // transformer, decodes fields of its response.
                AesCipher aes2 = chipService.crypto.createParams();

                StringTransformer transformer = value -> decodeResponse(aes2, value);

                ResponsePayload response2;

                // Ordinals 0 and 1 each parse a typed response body. Ordinals 2 and 3 share the
                // residence-card call and deliver ResponsePayload.EMPTY. Any other type reports an
                // error without sending a request.
                switch (StateMapper.ordinal(request.chipData.type)) {
                    case 0: {
                        DetailContainer detail = ServiceRequests.buildFullPayload(chipService, encryptor, aes2, decryptedChallenge, request.chipData);
                        ApiEnvelope envelope = client.submitDriversLicense(detail);
                        ChipRequest chipRequest = (ChipRequest) envelope.body;
                        response2 = ServiceRequests.buildDocumentInfo(chipService, chipRequest, transformer);
                        // The session token is optional. When the envelope carries none, the
                        // outcome holds a null session.
                        TokenHolder session = null;
                        TokenInfo info = envelope.token;
                        if (info != null) {
                            String tokenValue = info.value;
                            session = new TokenHolder(tokenValue);
                        }
                        result = new ApiOutcome(response2, session, envelope.statusCode, envelope.message);
                        break;
                    }
                    case 1: {
                        DetailContainer detail = ServiceRequests.buildTextPayload(chipService, encryptor, aes2, decryptedChallenge, (DatedCardData) request);
                        ApiEnvelope envelope = client.submitMyNumberCard(detail);
                        LoginRequest chipRequest = (LoginRequest) envelope.body;
                        response2 = ServiceRequests.buildPersonInfo(chipService, chipRequest, transformer);
                        TokenHolder session = null;
                        TokenInfo info = envelope.token;
                        if (info != null) {
                            String tokenValue = info.value;
                            session = new TokenHolder(tokenValue);
                        }
                        result = new ApiOutcome(response2, session, envelope.statusCode, envelope.message);
                        break;
                    }
                    case 2:
                    case 3: {
                        DetailContainer detail = ServiceRequests.buildTextPayloadFromFa(chipService, encryptor, aes2, decryptedChallenge, request.chipData);
                        ApiEnvelope envelope = client.submitResidenceCard(detail);
                        response2 = ResponsePayload.EMPTY;
                        TokenHolder session = null;
                        TokenInfo info = envelope.token;
                        if (info != null) {
                            String tokenValue = info.value;
                            session = new TokenHolder(tokenValue);
                        }
                        result = new ApiOutcome(response2, session, envelope.statusCode, envelope.message);
                        break;
                    }
                    default: {
                        String message = ApiNames.nameOf(request.chipData.type);
                        message = "No implements send chip data api : ".concat(message);
                        error = new ErrorResult(message);
                        sink.sink.onError(error);
                        return;
                    }
                }
                // A non-201 status is still delivered as a result when ChipErrorMapper2 resolves
                // the session to a non-null value. Otherwise it becomes a ResponseCodeException.
                if (result.statusCode != 201 && ChipErrorMapper2.resolve(result.session) == null) {
                    String message = result.getErrorMessage();
                    throw new ResponseCodeException(message, result.statusCode);
                } else {
                    sink.deliver(result);
                    return;
                }
            }

            throw new ClientCreateException();
        } catch (IOException | NetException | ProcessException | JsonParseException2 e) {
            error = new ErrorResult(e);
        } catch (ClientCreateException | CryptoException3 | ProcessingException2 | CryptoException | CryptoException2 e) {
            error = new ErrorResult(e);
        } catch (ResponseCodeException e) {
            Exception mapped = chipService.mapException(e);
            sink.sink.onError(mapped);
            return;
        }

        // Reached only after the first two catch blocks have built an ErrorResult.
        sink.sink.onError(error);
    }

    /**
     * Decrypts one response field with the submission's AES params. The bytes become a String in
     * the platform default charset.
     */
    public final String decodeResponse(AesCipher aesCipher, String value) throws CryptoException2 {
        byte[] decrypted = chipService.crypto.decryptPayload(aesCipher, value);
        return new String(decrypted);
    }

}
