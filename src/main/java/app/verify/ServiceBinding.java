/*
 * An immutable pairing of a CardImageAnalyzer and a StepPresenter. The constructor takes the
 * analyzer first and the presenter second.
 */
package app.verify;

public final class ServiceBinding {
    public final StepPresenter binding;
    public final CardImageAnalyzer config;

    public ServiceBinding(CardImageAnalyzer cardImageAnalyzer, StepPresenter authSessionToken) {
        config = cardImageAnalyzer;
        binding = authSessionToken;
    }
}
