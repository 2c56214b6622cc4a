/*
 * Routes capture events. Events 15 and 16 both snapshot the given bitmap through the tracker and
 * commit the capture; event 16 also stores the captured bitmap as the state's last bitmap. After
 * any event, a terminal flow state marks the renderer done.
 */
package app.verify;

public final class StateDispatcher {

    public final QualityChecker store;
    public final TrackerHolder interactor;
    public final StateMachine renderer;
    public final MarkerNode tracker;

    public StateDispatcher(
            QualityChecker store,
            TrackerHolder interactor,
            StateMachine renderer,
            VibrationController tracker
    ) {
        this.store = store;
        this.interactor = interactor;
        this.renderer = renderer;
        // The VibrationController argument is stored through the MarkerNode-typed field.
        this.tracker = tracker;
    }

    public final void dispatchEvent(ObserverWrapper component, int event, RotatableBitmap snapshot) {
        if (event == 15) {
            RotatableBitmap capture = interactor.tracker.snapshot(snapshot);
            interactor.tracker.commit(capture);
            interactor.state.getClass();
        } else if (event == 16) {
            RotatableBitmap capture = interactor.tracker.snapshot(snapshot);
            interactor.tracker.commit(capture);
            interactor.state.lastBitmap = capture.bitmap;
        }
        // This check runs for every event, including ones that took no snapshot.
        if (component.getFlowState().isTerminal()) {
            renderer.setDone();
        }
    }
}
