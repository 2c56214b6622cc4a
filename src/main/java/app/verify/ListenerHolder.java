package app.verify;

/**
 * The step order of the My Number card reading flow that MynaFlowFragment's session starts with.
 */
public abstract class ListenerHolder {
    public static StateProvider instance = new MynaReadingFlow();
}
