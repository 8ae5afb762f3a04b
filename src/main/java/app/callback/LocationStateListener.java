package app.callback;

public interface LocationStateListener {

    void onSuccess();

    void onFailure();

    void onStart2();

    void onStopped();

    void onCancel();
}
