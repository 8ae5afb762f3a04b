/*
 * Wraps the AMap SDK in one lazily created instance for device location, keyword input suggestions
 * and reverse geocoding. init must run before requestLocation, which reuses the client and option
 * that init creates. The two search methods build fresh SDK objects on each call and answer
 * through the listener passed in.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;

public class AmapLocationHelper {

    /**
     * Equals 86,400,000 ms, which fits in an int, so continuous location updates repeat once a
     * day.
     */
    public static final int ONE_DAY_INTERVAL_MS = 1000 * 60 * 60 * 24; //1天的间隔

    /**
     * Stays null until init runs; requestLocation dereferences it, so calling that first throws
     * NullPointerException.
     */
    public AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private AmapLocationHelper() {
    }

    public static AmapLocationHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        // The application context keeps this long-lived client from holding an Activity.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        // Of the two mode calls below, the later one wins, leaving Battery_Saving in effect.
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取地址信息
        locationOption.setNeedAddress(true);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(ONE_DAY_INTERVAL_MS);
    }

    public void requestLocation(AMapLocationListener listener) {
        // Stopping a running session first lets the new listener and option take effect when
        // location restarts.
        if (locationClient.isStarted()) {
            locationClient.stopLocation();
        }
        locationClient.setLocationListener(listener);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so creation is lazy and
     * thread-safe.
     */
    private static class InstanceHolder {
        public static AmapLocationHelper instance = new AmapLocationHelper();
    }

    /**
     * Suggestions for keyword within city arrive asynchronously at the listener.
     */
    public void searchInputTips(Context context, String city, String keyword, Inputtips.InputtipsListener inputTipsListener) {
        InputtipsQuery inputquery = new InputtipsQuery(keyword, city);
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(inputTipsListener);
        inputTips.requestInputtipsAsyn();
    }

    public void reverseGeocode(Context context, GeocodeSearch.OnGeocodeSearchListener listener, LatLonPoint latLonPoint) {
        // Each call gets its own GeocodeSearch, so concurrent requests keep separate listeners.
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(listener);
        // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0F, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }
}
