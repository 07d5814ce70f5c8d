/*
 * Generic callback whose single method returns a value of type T.
 */
package app.ui.callbacks;

public interface ValueProvider<T> {
    T provideValue();
}
