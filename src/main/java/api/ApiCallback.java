/*
 * Declares request lifecycle hooks, all default no-ops, so an implementation overrides only the
 * ones it needs. Every hook takes the request path as its first argument. Failures come in two
 * overload families: one takes a Throwable, the other a status code with data.
 */
package api;

/** 网络请求回调，第一个参数是请求的接口路径。 */
public interface ApiCallback {
    default void onStart(String url) {
    }

    default void onSuccess(String url, Object data) {
    }

    default void onProgress(String url, int progress, Object data) {
    }

    default void onRetry(String url, int retryCount, Object data) {
    }

    default void onError(String url, Throwable throwable) {
    }

    default void onFailure(String url, Throwable throwable) {
    }

    default void onException(String url, Throwable throwable) {
    }

    /**
     * ApiClient calls this overload for HTTP status errors, passing the status code and the
     * exception message as data.
     */
    default void onError(String url, int code, Object data) {
    }

    default void onFailure(String url, int code, Object data) {
    }

    default void onCode(String url, int code, Object data) {
    }

    default void onRequestError(String url) {
    }

    default void onFinish(String url) {
    }

    default void onComplete(String url) {
    }

    default void onCancel(String url) {
    }
}
