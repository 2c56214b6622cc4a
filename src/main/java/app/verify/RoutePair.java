package app.verify;

/**
 * Immutable pairing of a route entry and a transition target.
 */
public final class RoutePair {
    public final RouteEntry route;
    public final TransitionTarget target;

    public RoutePair(RouteEntry route, TransitionTarget target) {
        this.route = route;
        this.target = target;
    }
}
