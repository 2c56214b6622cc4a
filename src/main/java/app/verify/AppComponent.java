package app.verify;

/**
 * The type of AppHolder2's slot.
 */
public final class AppComponent {
}
