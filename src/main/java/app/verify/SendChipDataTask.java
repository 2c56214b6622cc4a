/*
 * Sends the current feature's chip data to the service through a challenge exchange and reports
 * the outcome to the sink. onPayload encodes fresh AES parameters with an RSA encryptor built from
 * the host's public key and requests a challenge, which must return 201. It decrypts the challenge
 * with those parameters, builds a payload with a second AES instance and posts it to the endpoint
 * chosen by the feature kind. A non-201 result whose session maps to no chip error code goes
 * through mapException; any other result is delivered. The listed checked failures reach the sink
 * as ProcessException2.
 */
package app.verify;

import java.io.IOException;

public final class SendChipDataTask implements OnPayloadListener {

    public final ServiceRequests chipService;
    public final FeatureHolder request;

    public SendChipDataTask(ServiceRequests chipService, FeatureHolder request) {
        this.chipService = chipService;
        this.request = request;
    }

    @Override
    public final void onPayload(CallbackForwarder sink) {
        ProcessException2 error;
        try {
            DataCoordinator client = chipService.config;
            HttpClient httpClient = client.httpClient;
            // Without an HTTP client or a host there is no public key to fetch, so control falls
            // through to ClientCreateException below.
            if (httpClient != null && httpClient.getHost2() != null) {
                String host = httpClient.getHost2();
                String publicKey = PublicKeyProvider.getPublicKey(host);
                RsaEncryptor encryptor = new RsaEncryptor(publicKey);
                AesCipher aes = ((CryptoHelper) chipService.buildDocumentInfo).createParams();
                String key = ((CryptoHelper) chipService.buildDocumentInfo).encodeKey(encryptor, aes);
                HttpResponse response = client.requestChallenge(key);
                // The challenge request must answer 201; any other status sends its body as the
                // error message and stops here.
                if (response.statusCode != 201) {
                    String body = response.body;
                    error = new ProcessException2(body);
                    sink.sink.onError(error);
                    return;
                }

                String body = response.body;
                // The challenge field is read from the JSON body and decrypted with the same AES
                // parameters that were encoded into the key request.
                String challenge = JsonFieldReader.extractJsonField(body, "challenge");

                byte[] decryptedChallenge = ((CryptoHelper) chipService.buildDocumentInfo).decryptPayload(aes, challenge);
                ApiOutcome result;

                // A second AES instance is created for the submission, and the transformer
                // decrypts response text values with it rather than with the challenge instance.
                AesCipher aes2 = ((CryptoHelper) chipService.buildDocumentInfo).createParams();

                StringTransformer transformer = value -> decodeResponse(aes2, value);

                PersonInfo response2;

                // Ordinals 0 and 1 each parse a typed response body. Ordinals 2 and 3 share the
                // residence-card call and deliver PersonInfo.EMPTY. Any other type reports an
                // error without sending a request.
                switch (StateMapper.ordinal(request.feature.kind)) {
                    case 0: {
                        DetailContainer detail = ServiceRequests.buildFullPayload(chipService, encryptor, aes2, decryptedChallenge, request.feature);
                        ApiResult envelope = client.submitDriversLicense(detail);
                        DocumentEntry chipRequest = (DocumentEntry) envelope.data;
                        response2 = ServiceRequests.toDocumentInfo(chipService, chipRequest, transformer);
                        TokenHolder session = null;
                        StringPair3 info = envelope.errors;
                        // When the errors field is present, its first value becomes the session
                        // token that the status check below examines.
                        if (info != null) {
                            String tokenValue = info.first;
                            session = new TokenHolder(tokenValue);
                        }
                        result = new ApiOutcome(response2, session, envelope.statusCode, envelope.body);
                        break;
                    }
                    case 1: {
                        DetailContainer detail = ServiceRequests.toTextPayload(chipService, encryptor, aes2, decryptedChallenge, (DatedCardData) request);
                        ApiResult envelope = client.submitMyNumberCard(detail);
                        MyNumberDetails chipRequest = (MyNumberDetails) envelope.data;
                        response2 = ServiceRequests.toPersonInfo(chipService, chipRequest, transformer);
                        TokenHolder session = null;
                        StringPair3 info = envelope.errors;
                        if (info != null) {
                            String tokenValue = info.first;
                            session = new TokenHolder(tokenValue);
                        }
                        result = new ApiOutcome(response2, session, envelope.statusCode, envelope.body);
                        break;
                    }
                    case 2:
                    case 3: {
                        DetailContainer detail = ServiceRequests.toTextPayloadFromFa(chipService, encryptor, aes2, decryptedChallenge, request.feature);
                        ApiResult envelope = client.submitResidenceCard(detail);
                        response2 = PersonInfo.EMPTY;
                        TokenHolder session = null;
                        StringPair3 info = envelope.errors;
                        if (info != null) {
                            String tokenValue = info.first;
                            session = new TokenHolder(tokenValue);
                        }
                        result = new ApiOutcome(response2, session, envelope.statusCode, envelope.body);
                        break;
                    }
                    default: {
                        String message = ChipIntValues.format(request.feature.kind);
                        message = "No implements send chip data api : ".concat(message);
                        error = new ProcessException2(message);
                        sink.sink.onError(error);
                        return;
                    }
                }
                // A non-201 status is still delivered when its session token maps to a chip error
                // code; only unmapped failures throw. For example, status 400 whose token maps to
                // no code raises ResponseCodeException carrying 400 and the result's error
                // message.
                if (result.statusCode != 201 && ChipErrorMapper2.toErrorCode(result.session) == null) {
                    String message = result.getErrorMessage();
                    throw new ResponseCodeException(message, result.statusCode);
                } else {
                    sink.deliver(result);
                    return;
                }
            }

            // Reached only when the client or its host is missing.
            throw new ClientCreateException();
        } catch (IOException | NetException | ProcessException | JsonParseException2 e) {
            // Network, parsing and crypto failures are all wrapped the same way, and both wrapping
            // blocks fall through to the shared onError call at the end.
            error = new ProcessException2(e);
        } catch (ClientCreateException | CryptoException3 | ProcessingException2 | CryptoException | CryptoException2 e) {
            error = new ProcessException2(e);
        } catch (ResponseCodeException e) {
            // Status failures are translated by the service and delivered directly instead of
            // being wrapped.
            Exception mapped = chipService.mapException(e);
            sink.sink.onError(mapped);
            return;
        }

        // Reached only after the first two catch blocks have built a ProcessException2.
        sink.sink.onError(error);
    }

    /**
     * Decrypts one encoded response value and builds a String from the bytes using the platform
     * default charset.
     */
    public final String decodeResponse(AesCipher aesCipher, String value) throws CryptoException2 {
        byte[] decrypted = ((CryptoHelper) chipService.buildDocumentInfo).decryptPayload(aesCipher, value);
        return new String(decrypted);
    }

}
