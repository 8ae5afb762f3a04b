package api;

/**
 * 网络请求回调。第一个参数是请求的接口路径（如 "sysapi/getworktypes"）。
 * 调用方各自实现需要的方法：
 * 请求出错（网络异常、解析失败）时调用 onError/onFailure/onException(String, Throwable)；
 * 服务器返回错误状态码时调用 onError/onFailure/onCode(String, int, Object)；
 * 请求无法发出时调用 onRequestError；结束时调用 onFinish 和 onComplete。
 */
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
