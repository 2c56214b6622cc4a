package app.verify;

/**
 * The success notifier of the he chip graph (ServiceAssembler): the shared step presenter and the
 * service factory it was built with. Nothing in the graph calls it yet.
 */
public final class SuccessNotifier {
    public final ServiceFactory factory;
    public final StepPresenter presenter;

    public SuccessNotifier(ServiceFactory factory, StepPresenter presenter) {
        this.factory = factory;
        this.presenter = presenter;
    }
}
