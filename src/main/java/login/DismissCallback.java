/*
 * Lets a login flow continue whether or not a view appeared.
 */
package login;

/**
 * Told when a login view closes itself, or at once when no UI is shown.
 */
public interface DismissCallback {

    void onDisMiss();

    void onNoUiMiss();
}
