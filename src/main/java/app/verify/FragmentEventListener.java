package app.verify;

public final class FragmentEventListener implements StateListener {
    public final ChipVerificationFragment fragment;

    public FragmentEventListener(final ChipVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(final ErrorDetail e) {
        // Errors are forwarded to the presenter unchanged.
        this.fragment.presenter.onError(e);
    }

    @Override
    public final void onSuccess(final Object data) {
        // data must be a FrameData, or the cast throws ClassCastException.
        String sessionId = ((FrameData) data).sessionId;
        String documentId = ((FrameData) data).documentId;
        String token = ((FrameData) data).token;
        String locale = ((FrameData) data).locale;

        byte[] payload = ((FrameData) data).payload;

        // The request takes payload before locale, unlike the order in which the fields are read.
        final ChipApiRequest request = new ChipApiRequest(sessionId, documentId, token, payload, locale);
        fragment.submitRequest(request);
    }
}
