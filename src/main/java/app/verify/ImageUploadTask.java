/*
 * Uploads one document image in encrypted form. onResult checks that the HTTP client has a host
 * and fetches that host's public key. It sends an RSA-wrapped AES key to request a challenge,
 * decrypts the challenge and JPEG-encodes the bitmap at quality 95. It builds an encrypted payload
 * with a second AES key and uploads it under the lens name. Every handled path ends in exactly one
 * onSuccess or onError call on params.result.
 */
package app.verify;

import android.graphics.Bitmap;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class ImageUploadTask implements ResultListener7 {

    public final ServiceRequests client;

    public final RotatableBitmap image;

    public final LensFacing config;

    public ImageUploadTask(final ServiceRequests client,
                    final RotatableBitmap image,
                    final LensFacing config) {
        this.client = client;
        this.image = image;
        this.config = config;
    }

    /** @inheritDoc */
    @Override
    public final void onResult(ResultHolder4 params) {
        ProcessException2 riseVal;
        try {
            // 업로드에 필요한 파라미터 준비
            DataCoordinator ocrClient = client.config;
            HttpClient emitRequest = ocrClient.httpClient;
            // A missing client or host fails before any network call; the ClientCreateException is
            // reported as a ProcessException2.
            if (emitRequest == null || emitRequest.getHost2() == null) {
                throw new ClientCreateException();
            }
            PublicKeyProvider buildNestedClient = ocrClient.resultParser;
            String setClientBody = ocrClient.httpClient.getHost2();
            buildNestedClient.getClass();

            // 공개키로 RsaEncryptor 생성
            String publicKey = PublicKeyProvider.getPublicKey(setClientBody);
            RsaEncryptor regi = new RsaEncryptor(publicKey);

            CryptoHelper prepare = (CryptoHelper) client.buildDocumentInfo;
            // This AES key is both encoded into the challenge request and used to decrypt the
            // challenge, so the same instance has to reach decryptPayload.
            AesCipher key = prepare.createParams();
            CryptoHelper token = (CryptoHelper) client.buildDocumentInfo;
            String getTimestamp = token.encodeKey(regi, key);

            HttpResponse getSignatureResponse = client.config.requestChallenge(getTimestamp);
            // The challenge request must answer 201 Created; any other status reports the raw
            // response body as the error.
            if (getSignatureResponse.statusCode != HttpURLConnection.HTTP_CREATED) {
                riseVal = new ProcessException2(getSignatureResponse.body);
            } else {
                // 응답 본문에서 challenge 필드 추출
                JsonFieldReader carouselComparisonTask_1 = client.buildTextPayloadFromFa;
                String parseJsonError_1 = getSignatureResponse.body;
                carouselComparisonTask_1.getClass();
                String getImageMetadata = JsonFieldReader.extractJsonField(parseJsonError_1, "challenge");
                CryptoHelper result = (CryptoHelper) client.buildDocumentInfo;
                byte[] decryptChallenge = result.decryptPayload(key, getImageMetadata);

                Marker6 process = client.buildTextPayload;
                Bitmap getCompressedImage = image.bitmap;
                byte[] compressedImage = ((BitmapImageConverter) process).toJpegBytes(getCompressedImage, 95);

                CryptoHelper processBiscodeResult = (CryptoHelper) client.buildDocumentInfo;
                // A second, separate AES key protects the image payload together with the
                // decrypted challenge.
                AesCipher clientNonce = processBiscodeResult.createParams();
                CryptoHelper encryptDeviceData = (CryptoHelper) client.buildDocumentInfo;
                PayloadBundle parseResponseError = encryptDeviceData.buildPayload(regi, clientNonce, compressedImage, decryptChallenge);

                // request body 송출
                int getDocumentType = LensCodes.toCode(this.config);
                String getDocumentName = LensCodes.toLensName(getDocumentType);
                DataCoordinator process_1 = client.config;
                String getSignature = parseResponseError.digest();
                String fetchRawDeviceCheckResult = parseResponseError.encryptedKey();
                // Only the returned status (its position field) is read; 201 means success and any
                // other value is reported as a server logical error.
                int uploadStatus = process_1.uploadDocumentImage(getDocumentName, getSignature, fetchRawDeviceCheckResult, parseResponseError.data, parseResponseError.challengeCode()).position;
                if (uploadStatus == HttpURLConnection.HTTP_CREATED) {
                    params.result.onSuccess();
                    return;
                } else {
                    // 서버 논리 에러
                    riseVal = new ProcessException2("server logical error");
                }
            }

            params.result.onError(riseVal);
            return;

        } catch (IOException | NetException | ProcessException | JsonParseException2 ex) {
            riseVal = new ProcessException2(ex);
        } catch (ClientCreateException | CryptoException3 | ProcessingException2
                 | CryptoException | CryptoException2 ex) {
            riseVal = new ProcessException2(ex);
        } catch (ResponseCodeException er) {
            Exception deviceCheckException = client.mapException(er);
            params.result.onError(deviceCheckException);
            return;
        }
        params.result.onError(riseVal);
    }
}
