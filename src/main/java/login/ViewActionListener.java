/*
 * Adds confirm and cancel choices to the dismissal events.
 */
package login;

/**
 * A DismissCallback for views that ask the user to confirm or cancel.
 */
public interface ViewActionListener extends DismissCallback {

    void onConfirmClick();

    void onCancelClick();
}
