/*
 * Runs a challenge–response exchange: it creates a key pair and a base key, sends the value
 * encodeKey derives from them to request a challenge, decrypts the returned challenge with the
 * base key, then builds a signed photo set with a second parameter set and sends it. Results go to
 * resultHolder.result as onSuccess or onError, and every checked failure caught here also ends in
 * onError. The collaborators all come from the shared PhotoUploader flow state.
 */
package app.verify;

import java.io.IOException;

public final class ChallengeTask implements ResultListener7 {
    public final PhotoUploader flowState;
    public final RemoteApi remoteApi;
    public final KeyProvider keyProvider;

    public ChallengeTask(PhotoUploader flowState, RemoteApi remoteApi, KeyProvider keyProvider) {
        this.flowState = flowState;
        this.remoteApi = remoteApi;
        this.keyProvider = keyProvider;
    }

    @Override
    public final void onResult(ResultHolder4 resultHolder) {
        ProcessException2 result;
        try {
            RsaEncryptor keyPair = this.flowState.apiClient.createKeyPair();
            AesCipher baseKey = ((CryptoHelper) this.flowState.photoBuilder).createParams();
            String myNumber = ((CryptoHelper) this.flowState.photoBuilder).encodeKey(keyPair, baseKey);
            HttpResponse response = this.flowState.apiClient.requestChallenge(myNumber);
            // The challenge request counts as accepted only on status 201; any other status
            // reports the response body as the error.
            if (response.statusCode != 201) {
                ProcessException2 failed = new ProcessException2(response.body);
                resultHolder.result.onError(failed);
                return;
            }
            JsonFieldReader parser = this.flowState.sessionStore;
            String jsonResponse = response.body;
            // getClass() throws NullPointerException if sessionStore is null, because
            // extractJsonField is static and would not check the store itself.
            parser.getClass();
            String authValue = JsonFieldReader.extractJsonField(jsonResponse, "challenge");
            byte[] payload = ((CryptoHelper) this.flowState.photoBuilder).decryptPayload(baseKey, authValue);
            // A fresh parameter set, separate from baseKey, is used for the signed request.
            AesCipher keyFactory = ((CryptoHelper) this.flowState.photoBuilder).createParams();
            DataBundle signedRequest = PhotoUploader.buildPhotoSet(this.flowState, this.remoteApi, this.keyProvider, keyPair, keyFactory, payload);
            HttpResponse response2 = this.flowState.apiClient.sendSignature(signedRequest);
            // A non-201 reply to the signature is reported with a fixed message, not with the
            // response body.
            if (response2.statusCode == 201) {
                resultHolder.result.onSuccess();
                return;
            }
            ProcessException2 error = new ProcessException2("server logical error");
            resultHolder.result.onError(error);
            return;
        } catch (IOException | NetException | ProcessException | CryptoException e) {
            result = new ProcessException2(e);
        } catch (CryptoException2 | CryptoException3 | ClientCreateException | ProcessingException2 | JsonParseException2 e) {
            result = new ProcessException2(e);
        } catch (ResponseCodeException error) {
            Exception sessionError = this.flowState.mapException(error);
            resultHolder.result.onError(sessionError);
            return;
        }

        resultHolder.result.onError(result);
    }
}
