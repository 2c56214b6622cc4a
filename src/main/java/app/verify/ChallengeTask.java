package app.verify;

import java.io.IOException;

/**
 * Runs a two-step exchange: request a challenge with an encoded key, then send a signed response.
 * Both steps must return HTTP 201.
 */
public final class ChallengeTask implements ResultListener7 {
    public final ChallengeFlowState flowState;
    public final RemoteApi remoteApi;
    public final KeyProvider keyProvider;

    public ChallengeTask(ChallengeFlowState flowState, RemoteApi remoteApi, KeyProvider keyProvider) {
        this.flowState = flowState;
        this.remoteApi = remoteApi;
        this.keyProvider = keyProvider;
    }

    @Override
    public final void onResult(ResultHolder4 resultHolder) {
        ErrorResult result;
        try {
            KeyPair keyPair = this.flowState.client.createKeyPair();
            NonceValue baseKey = ((CryptoHelper) this.flowState.crypto).createParams();
            String myNumber = ((CryptoHelper) this.flowState.crypto).encodeKey(keyPair, baseKey);
            HttpResponse response = this.flowState.client.requestChallenge(myNumber);
            // Any status other than 201 fails with the raw response body as the error.
            if (response.statusCode != 201) {
                ErrorResult failed = new ErrorResult(response.body);
                resultHolder.result.onFailure(failed);
                return;
            }
            JsonFieldReader parser = this.flowState.jsonReader;
            String jsonResponse = response.body;
            // This acts as a null check on the reader. It throws NullPointerException if the
            // reader is unset, even though extractJsonField is called statically.
            parser.getClass();
            String authValue = JsonFieldReader.extractJsonField(jsonResponse, "challenge");
            byte[] payload = ((CryptoHelper) this.flowState.crypto).decryptPayload(baseKey, authValue);
            // The signing step uses fresh params, separate from the ones used to encode and
            // decrypt.
            NonceValue keyFactory = ((CryptoHelper) this.flowState.crypto).createParams();
            SignedRequest signedRequest = ChallengeFlowState.buildSignedRequest(this.flowState, this.remoteApi, this.keyProvider, keyPair, keyFactory, payload);
            HttpResponse response2 = this.flowState.client.sendSignature(signedRequest);
            if (response2.statusCode == 201) {
                resultHolder.result.onSuccess();
                return;
            }
            // A non-201 on the signature step reports a fixed message instead of the body.
            ErrorResult error = new ErrorResult("server logical error");
            resultHolder.result.onFailure(error);
            return;
        } catch (IOException | NetException | ProcessException | ValidationException e) {
            result = new ErrorResult(e);
        } catch (ServerException | CryptoException3 | KeyException | ProtocolException2 | ParseFailure e) {
            result = new ErrorResult(e);
        } catch (ResponseCodeException error) {
            // API errors are converted by the flow state rather than wrapped directly.
            Exception sessionError = this.flowState.convertApiError(error);
            resultHolder.result.onFailure(sessionError);
            return;
        }

        // Only the two wrapped-exception branches reach this point.
        resultHolder.result.onFailure(result);
    }
}
