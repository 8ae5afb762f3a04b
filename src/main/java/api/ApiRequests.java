/*
 * Offers one static method per common request. Each method builds a fresh ApiService proxy bound
 * to the given callback and calls one service method, which sends the request at once. The return
 * value is discarded, so results arrive only through the callback.
 */
package api;

import com.example.renovation.AppApplication;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.JSData;
import com.example.renovation.entity.NearbyWorkRequestEntity;
import com.example.renovation.utils.PrefsUtils;

/**
 * 常用接口请求
 */
public class ApiRequests {
    /**
     * Creates a new proxy on each call; all proxies share ApiClient's cached Retrofit.
     */
    private static ApiService service(ApiCallback callback) {
        return ApiClient.getInstance().create(ApiService.class, callback);
    }

    public static void getWorkTypes(ApiCallback callback) {
        service(callback).getWorkType();
    }

    public static void checkVersion(String version, ApiCallback callback) {
        service(callback).CheckVersion(version);
    }

    /** 上传当前位置 */
    public static void uploadLocation(double lat, double lon, ApiCallback callback) {
        // The user id and token come from the locally saved login data, not from parameters.
        JSData user = PrefsUtils.getUserData(AppApplication.appContext);
        service(callback).syncLocal(user.userId, user.token, lat, lon);
    }

    public static void updateOrderStatus(String orderId, int type, String msg, String token, int userId, ApiCallback callback) {
        service(callback).refuseOrder(orderId, type, msg, token, userId);
    }

    public static void checkOrderAvailable(String orderId, ApiCallback callback) {
        service(callback).getOrderState(orderId);
    }

    public static void receiveOrder(String orderId, int type, String token, int userId, ApiCallback callback) {
        service(callback).receiveOrder(orderId, type, token, userId);
    }

    public static void getMapUsers(NearbyWorkRequestEntity request, ApiCallback callback) {
        service(callback).getNearbyWorkInfo(request);
    }

    public static void isApply(int userId, String token, ApiCallback callback) {
        service(callback).IsApply(userId, token);
    }

    public static void createOrder(int userId, int workerId, String address, String token, String serviceTime, ApiCallback callback) {
        service(callback).createOrder(userId, workerId, address, token, serviceTime);
    }
}
