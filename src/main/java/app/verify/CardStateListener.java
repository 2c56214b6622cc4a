package app.verify;

/**
 * Callbacks for the card state lifecycle, from start to finish.
 */
public interface CardStateListener {
    void onStarted(StateEvent stateEvent);

    void onChanged(StateEvent stateEvent);

    void onReset(StateEvent stateEvent);

    void onFinished(StateEvent stateEvent);
}
