/*
 * Keeps a ServiceFactory and a ScanStatusManager together in final fields.
 */
package app.verify;

public final class ChipPresenterDeps {
  public final ServiceFactory session;
  public final ScanStatusManager view;

  public ChipPresenterDeps(ServiceFactory session, ScanStatusManager view) {
    this.session = session;
    this.view = view;
  }
}
