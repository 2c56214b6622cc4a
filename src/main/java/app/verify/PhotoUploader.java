/*
 * Builds the encrypted photo uploads and sends requests, turning HTTP outcomes into success
 * wrappers or mapped exceptions. buildPhotoSet compresses the bitmaps of one photo type to JPEG,
 * encrypts each one through the crypto helper and packs them into a DataBundle as named file parts
 * with hash fields. For the base photo it also records a SHA-256 hex digest in the photo holder.
 * executeRequest sends prepared request data and reports the result to the forwarder's sink, and
 * buildRequest wraps that call in an observable with retry settings on the given schedulers.
 */
package app.verify;

import android.graphics.Bitmap;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

public final class PhotoUploader {
    public final SessionResultHolder photoHolder;
    public final MaintenanceParser responseParser;
    public final ScanFormatter requestFactory;
    public final JsonFieldReader sessionStore;
    /**
     * Declared as Marker6, yet buildPhotoSet casts it to BitmapImageConverter; the constructor
     * accepts only that class, so the cast holds.
     */
    public final Marker6 imageConverter;
    /**
     * buildPhotoSet casts this to CryptoHelper, so the CryptoOperations passed in must be one.
     */
    public final CryptoOperations photoBuilder;
    public final HttpTransport apiClient;
    /**
     * Declared as Observer, but it is always the DateRangeMessageFormatter given to the
     * constructor, which mapException casts back.
     */
    public final Observer errorFactory;
    public final ReadMarker configProvider;
    public final ServerConfig settings;

    public PhotoUploader(ServerConfig settings, HttpTransport apiClient, BitmapImageConverter imageConverter, CryptoOperations photoBuilder, JsonFieldReader sessionStore, ScanFormatter requestFactory, MaintenanceParser responseParser, DateRangeMessageFormatter errorFactory, AppContextProvider configProvider, SessionResultHolder photoHolder) {
        this.settings = settings;
        this.apiClient = apiClient;
        this.imageConverter = imageConverter;
        this.photoBuilder = photoBuilder;
        this.sessionStore = sessionStore;
        this.requestFactory = requestFactory;
        this.responseParser = responseParser;
        this.errorFactory = errorFactory;
        this.configProvider = configProvider;
        this.photoHolder = photoHolder;
    }

    /**
     * Whatever the status held in retryCount, the result wraps a new context carrying the same
     * request, callback and status.
     */
    public static RequestWrapper wrapResponse(RequestContext response) {
        int status = response.retryCount;
        if (status == 200 || status == 201) {
            return new RequestWrapper(new RequestContext(response.request, response.callback, status));
        } else {
            return new RequestWrapper(new RequestContext(response.request, response.callback, status));
        }
    }

    /**
     * Pairs a file part holding the encrypted data with a field holding the payload's digest; for
     * example, "base" gives a "base.jpg" file and a "baseHash" field.
     */
    public static PartPair createPhotoPart(String name, String fileName, String hashKey, PayloadBundle payload) {
        FormPart filePart = new FormPart(name, fileName, payload.data);
        KeyValuePair hashPart = new KeyValuePair(hashKey, payload.digest());
        return new PartPair(filePart, hashPart);
    }

    /**
     * Ordinal 0 yields one base part, ordinal 2 one muscleA part and ordinal 1 three flash parts.
     * The bundle's encrypted key and challenge code come from the first payload built, and any
     * other ordinal throws.
     */
    public static DataBundle buildPhotoSet(PhotoUploader uploader, RemoteApi photoType, KeyProvider keys, RsaEncryptor rsaEncryptor, AesCipher aesCipher, byte[] keyMaterial) throws ProcessingException2 {
        byte[] jpegBytes = null;
        PayloadBundle encPayload = null;
        DataBundle bundle = null;
        switch (photoType.ordinal()) {
            case 0:
                // The base photo uses JPEG quality 95, as do the cyan and black flash shots; the
                // muscle shot and the random flash shot use 80.
                jpegBytes = ((BitmapImageConverter) uploader.imageConverter).toJpegBytes(keys.baseBitmap, 95);

                String hash = null;
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    digest.update(jpegBytes);
                    byte[] digestBytes = digest.digest();
                    // Signum 1 reads the digest as unsigned, and %064x pads with leading zeros, so
                    // the hex string is always 64 characters even when the digest starts with zero
                    // bytes.
                    BigInteger value = new BigInteger(1, digestBytes);
                    hash = String.format(Locale.US, "%064x", value);
                } catch (NoSuchAlgorithmException e) {
                    // the hash stays unset when SHA-256 is unavailable
                }
                // The holder is overwritten on each base upload, and it gets null when SHA-256 is
                // unavailable.
                uploader.photoHolder.result = hash != null ? new LabelFlag(hash, false) : null;

                // The recorded hash covers the plain JPEG bytes, not the encrypted payload.
                encPayload = ((CryptoHelper) uploader.photoBuilder).buildPayload(rsaEncryptor, aesCipher, jpegBytes, keyMaterial);

                bundle = new DataBundle(encPayload.encryptedKey(), encPayload.challengeCode());

                PartPair basePart = createPhotoPart("base", "base.jpg", "baseHash", encPayload);
                bundle.items.add(basePart);

                return bundle;
            case 2:
                jpegBytes = ((BitmapImageConverter) uploader.imageConverter).toJpegBytes(keys.muscleBitmap, 80);

                encPayload = ((CryptoHelper) uploader.photoBuilder).buildPayload(rsaEncryptor, aesCipher, jpegBytes, keyMaterial);

                bundle = new DataBundle(encPayload.encryptedKey(), encPayload.challengeCode());
                PartPair muscleAPart = createPhotoPart("muscleA", "muscleA.jpg", "muscleAHash", encPayload);
                bundle.items.add(muscleAPart);

                return bundle;
            case 1:
                Bitmap cyanBitmap = keys.flashCyanBitmap;
                jpegBytes = ((BitmapImageConverter) uploader.imageConverter).toJpegBytes(cyanBitmap, 95);
                PayloadBundle payloadCyan = ((CryptoHelper) uploader.photoBuilder).buildPayload(rsaEncryptor, aesCipher, jpegBytes, keyMaterial);
                // Only the cyan payload supplies the bundle's key and challenge code; the black
                // and random payloads contribute only their data and digest through their parts.
                bundle = new DataBundle(payloadCyan.encryptedKey(), payloadCyan.challengeCode());
                PartPair flashCyan = createPhotoPart("flashCyan", "flashCyan.jpeg", "flashCyanHash", payloadCyan);
                bundle.items.add(flashCyan);

                jpegBytes = ((BitmapImageConverter) uploader.imageConverter).toJpegBytes(keys.flashBlackBitmap, 95);
                PayloadBundle payloadBlack = ((CryptoHelper) uploader.photoBuilder).buildPayload(rsaEncryptor, aesCipher, jpegBytes, keyMaterial);
                PartPair flashBlack = createPhotoPart("flashBlack", "flashBlack.jpeg", "flashBlackHash", payloadBlack);
                bundle.items.add(flashBlack);

                jpegBytes = ((BitmapImageConverter) uploader.imageConverter).toJpegBytes(keys.flashRandomBitmap, 80);
                PayloadBundle payloadRandom = ((CryptoHelper) uploader.photoBuilder).buildPayload(rsaEncryptor, aesCipher, jpegBytes, keyMaterial);
                PartPair flashRandom = createPhotoPart("flashRandom", "flashRandom.jpeg", "flashRandomHash", payloadRandom);
                bundle.items.add(flashRandom);
                return bundle;

        }
        // Reached only for ordinals other than 0, 1 and 2, since each of those cases returns.
        throw new ProcessingException2("unknown photo type : " + photoType);
    }

    /**
     * Starts from the exception chosen for the status code. Only a CodedException is filled in,
     * with the maintenance code and a period message formatted from the dates parsed out of the
     * response body. If parsing throws ChipReadException, the result becomes a ResourceException
     * wrapping it.
     */
    public final Exception mapException(ResponseCodeException error) {
        Exception exception = ExceptionFactory.createExceptionForCode(error.statusCode);

        if (exception instanceof CodedException) try {
            String body = error.responseBody;

            MaintenanceInfo maintenanceInfo = MaintenanceParser.parseMaintenance(body);
            Observer formatter = this.errorFactory;

            String period = maintenanceInfo.message;
            Date begin = maintenanceInfo.startDate;
            Date end = maintenanceInfo.endDate;

            String periodMessage = ((DateRangeMessageFormatter) formatter).formatPeriodMessage(period, begin, end);
            ((CodedException) exception).errorCode = maintenanceInfo.code;
            ((CodedException) exception).errorMessage = periodMessage;
        } catch (ChipReadException readError) {
            exception = new ResourceException(readError, this.configProvider);
        }

        return exception;
    }

    /**
     * Sends the request data, typed by the server settings. Only status 200 counts as success, so
     * any other status, such as 201, reaches onError as a GenericException. Transport failures
     * also become GenericException, while a ResponseCodeException is mapped by mapException.
     */
    public final void executeRequest(KeyProvider keys, CallbackForwarder forwarder) {
        RequestWrapper wrapper = null;
        Exception exe = null;
        try {
            TypedText text = new TypedText(settings.type, keys.requestData);
            RequestContext response = this.apiClient.execute(text);

            if (response.retryCount == 200) {
                wrapper = wrapResponse(response);
                forwarder.sink.onSuccess(wrapper);
            } else {
                exe = new GenericException();
                forwarder.sink.onError(exe);
            }
        } catch (IOException | NetException | ProcessException ex) {
            exe = new GenericException();
            forwarder.sink.onError(exe);
        } catch (ResponseCodeException responseException) {
            exe = mapException(responseException);
            forwarder.sink.onError(exe);
        }
    }

    public final SingleTaskRequest buildRequest(KeyProvider keys, ChipReaderCallback workPolicy, ChipReaderCallback resultPolicy) {
        // executeRequest is wrapped in a lambda that captures keys, so it runs with the forwarder
        // the observable supplies whenever the observable invokes the listener.
        OnPayloadListener workerObserver = forwarder -> executeRequest(keys, forwarder);
        // Upload with up to 3 retries, 2 seconds apart
        RequestObservable obs = new RequestObservable(workerObserver);
        SingleTaskRequest task = obs.subscribeOn(workPolicy).observeOn(resultPolicy);
        // The logger and retry settings go on the final task, after subscribeOn and observeOn, so
        // they apply to the object returned.
        task.errorHandler = new ErrorLogger();
        task.retryCount = 3;
        task.timeoutMillis = 2000L;
        return task;
    }
}
