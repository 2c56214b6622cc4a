package app.verify;

/**
 * A callback told that an event happened, with nothing more (NoOpListener ignores it).
 */
public interface EventCallback {
    void onEvent();
}
