/*
 * Accepts a listener for type changes through a single setter method.
 */
package app.verify;

public interface TypeChangeNotifier {
    void setTypeChangedListener(TypeChangedListener typeChangedListener);
}
