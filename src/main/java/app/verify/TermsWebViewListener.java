package app.verify;

/**
 * The terms content view's listener: the fragment whose presenter hears the page's load result.
 */
public final class TermsWebViewListener implements ChipEventMarker2 {
    public final TermsOfUseFragment fragment;

    public TermsWebViewListener(TermsOfUseFragment fragment) {
        this.fragment = fragment;
    }
}
