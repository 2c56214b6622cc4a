package app.verify;

/**
 * Pairs the session factory with the view. Both are fixed at construction.
 */
public final class ChipPresenterDeps {
  public final ServiceFactory session;
  public final CardFlow view;

  public ChipPresenterDeps(ServiceFactory session, CardFlow view) {
    this.session = session;
    this.view = view;
  }
}
