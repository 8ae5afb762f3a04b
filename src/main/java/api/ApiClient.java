/*
 * Builds one shared Retrofit client lazily and wraps Retrofit service interfaces in dynamic
 * proxies. Calling a proxied method invokes the Retrofit implementation and, when that returns an
 * Observable, subscribes to it at once. The request runs on the io scheduler, and success, error
 * and finish callbacks arrive on the Android main thread. setBaseUrl and setDebug drop the cached
 * Retrofit, so the next create rebuilds it. Failures split into HTTP status errors and other
 * throwables, and both failure and completion end with onFinish then onComplete.
 */
package api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 网络请求客户端：create 返回的接口对象在调用时即发出请求，结果在主线程回调给 ApiCallback
 */
public class ApiClient {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static ApiClient instance;
    private String baseUrl;
    private boolean debug;
    /**
     * Null means it must be rebuilt from the current baseUrl and debug on the next retrofit()
     * call.
     */
    private Retrofit retrofit;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiClient setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // Proxies created before this call keep the Retrofit target they captured; only later
        // create calls see the new base URL.
        retrofit = null;
        return this;
    }

    public ApiClient setDebug(boolean debug) {
        this.debug = debug;
        retrofit = null;
        return this;
    }

    /**
     * Synchronized so concurrent first calls build a single instance. Retrofit's builder needs a
     * base URL, so setBaseUrl must come before the first create.
     */
    private synchronized Retrofit retrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY logs full requests and responses when debug is on; NONE logs nothing.
            logging.setLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            // The Gson converter parses bodies and the RxJava2 adapter lets service methods return
            // Observable.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Returns a proxy whose every non-Object method call sends its request immediately and reports
     * to the given callback.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service, final ApiCallback callback) {
        final T target = retrofit().create(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods such as toString and equals go straight to the target and fire no
                // callbacks.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(target, args);
                }
                // The path is computed before invoking, so every callback, including
                // onRequestError, can receive it.
                final String url = pathOf(method);
                Object result;
                try {
                    result = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    callback.onRequestError(url);
                    return null;
                }
                // A result that is not an Observable is returned untouched, and no callbacks fire
                // for it.
                if (result instanceof Observable) {
                    // The same Observable is also returned; subscribing to it again would start a
                    // separate request.
                    execute(url, (Observable<Object>) result, callback);
                }
                return result;
            }
        });
    }

    /**
     * onStart fires on the calling thread before the subscription is made.
     */
    private static void execute(final String url, Observable<Object> observable, final ApiCallback callback) {
        callback.onStart(url);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) {
                        // Called once for each emitted item; a Retrofit Observable emits the one
                        // parsed body.
                        callback.onSuccess(url, data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An HttpException means the server answered with a non-success status.
                        // Its code and message go to onError, onFailure and onCode, in that order.
                        if (throwable instanceof HttpException) {
                            HttpException e = (HttpException) throwable;
                            callback.onError(url, e.code(), e.message());
                            callback.onFailure(url, e.code(), e.message());
                            callback.onCode(url, e.code(), e.message());
                        } else {
                            callback.onError(url, throwable);
                            callback.onFailure(url, throwable);
                            callback.onException(url, throwable);
                        }
                        // finish also runs after an error, so onFinish and onComplete fire on both
                        // the error path and the completion path.
                        finish(url, callback);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        finish(url, callback);
                    }
                });
    }

    /**
     * onFinish always runs before onComplete.
     */
    private static void finish(String url, ApiCallback callback) {
        callback.onFinish(url);
        callback.onComplete(url);
    }

    private static String pathOf(Method method) {
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        String path = get != null ? get.value() : post != null ? post.value() : method.getName();
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
