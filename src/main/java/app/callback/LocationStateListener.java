/*
 * Callbacks for location lifecycle events: started, stopped, cancelled, succeeded, failed.
 */
package app.callback;

public interface LocationStateListener {

    void onSuccess();

    void onFailure();

    void onStarted();

    void onStopped();

    void onCancel();
}
