/*
 * Contract to read, merge into and replace a current SubFlow. It also has a shared
 * NullStateHandler constant, which is implicitly public static final.
 */
package app.verify;

public interface StateProvider {
    NullStateHandler defaultValue = new NullStateHandler();

    SubFlow getCurrent();

    SubFlow merge(SubFlow extra);

    SubFlow setCurrent(SubFlow extra);
}
