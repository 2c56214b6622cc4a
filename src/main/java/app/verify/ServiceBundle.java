package app.verify;

public final class ServiceBundle {
    public final StateController stateController;
    public final FileStore fileStore;

	/**
	 * Holds the state controller and file store given at construction.
	 */
	public ServiceBundle(StateController stateController, FileStore fileStore) {
		super();
		this.stateController = stateController;
		this.fileStore = fileStore;
	}
}
