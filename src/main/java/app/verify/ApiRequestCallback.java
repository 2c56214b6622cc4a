/*
 * Fetches the verification result through the repository's config and converts it to a
 * FaceAttributeCheck. It then reports the outcome to the forwarder's sink.
 */
package app.verify;

import java.io.IOException;

public final class ApiRequestCallback implements OnPayloadListener {
    public final ServiceRequests repository;

    public ApiRequestCallback(final ServiceRequests repository) {
        this.repository = repository;
    }

    @Override
    public final void onPayload(final CallbackForwarder forwarder) {
        Exception error;
        try {
            ServiceRequests repo = repository;
            final FaceAttributeCheck response = ServiceRequests.toFaceAttributeCheck(repo, repo.config.fetchVerificationResult());

            // Only status 200 counts as success. Any other status yields a GenericFailureException.
            if (response.expectedValue == 200) {
                forwarder.sink.onSuccess(response);
                return;
            }

            final GenericFailureException failure = new GenericFailureException();
            forwarder.sink.onError(failure);
            return;
        } catch (final IOException | NetException | ProcessException exc) {
            error = new GenericFailureException();
        } catch (final ResponseCodeException exc) {
            error = repository.mapException(exc);
        }

        forwarder.sink.onError(error);
    }
}
