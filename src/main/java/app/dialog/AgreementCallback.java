/*
 * Receives the user's choice from an agreement prompt: true to accept, false to decline.
 */
package app.dialog;

public interface AgreementCallback {
    void onResult(boolean isOk);

}
