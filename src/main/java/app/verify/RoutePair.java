/*
 * Immutable pairing of a ConfigHolder route and a TransitionTarget, with no logic.
 */
package app.verify;

public final class RoutePair {
    public final ConfigHolder route;
    public final TransitionTarget target;

    public RoutePair(ConfigHolder route, TransitionTarget target) {
        this.route = route;
        this.target = target;
    }
}
