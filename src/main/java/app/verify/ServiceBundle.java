/*
 * Pairs a StateMachine with a FileStore, both fixed at construction.
 */
package app.verify;

public final class ServiceBundle {
    public final StateMachine stateController;
    public final FileStore fileStore;

	public ServiceBundle(StateMachine stateController, FileStore fileStore) {
		super();
		this.stateController = stateController;
		this.fileStore = fileStore;
	}
}
