/*
 * Holds a UnitTriple and an AppConfig, both fixed at construction in final fields.
 */
package app.verify;

public final class SessionRefs {
    public final UnitTriple primary;
    public final AppConfig secondary;

    public SessionRefs(UnitTriple refsBundle, AppConfig configBundle) {
        primary = refsBundle;
        secondary = configBundle;
    }
}
