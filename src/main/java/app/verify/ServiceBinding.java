package app.verify;

/**
 * Pairs the analyzer with the session token. Both are final.
 */
public final class ServiceBinding {
    public final AuthSessionToken binding;
    public final CardImageAnalyzer config;

    public ServiceBinding(CardImageAnalyzer cardImageAnalyzer, AuthSessionToken authSessionToken) {
        config = cardImageAnalyzer;
        binding = authSessionToken;
    }
}
