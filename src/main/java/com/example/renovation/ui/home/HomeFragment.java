/*
 * Drives the home map screen: it tracks the device location through an AMap location client,
 * reverse-geocodes the map centre when the camera stops, and requests nearby workers of the chosen
 * work type, shown as map markers and as pager pages. A flat work-type list is split into up to
 * three top-level tabs whose subtype popups set selectedWorkTypeId and trigger a new worker
 * request. Replies to requests that pass this fragment as callback enter onSuccess, which
 * dispatches on the request URL. onCreate starts location updates, onCreateView binds ButterKnife
 * fields, onViewCreated builds views and registers the network receiver, and onDestroyView
 * releases them.
 */
package com.example.renovation.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import api.ApiCallback;
import api.ApiClient;
import api.ApiRequests;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.renovation.AppApplication;
import com.example.renovation.LoginActivity;
import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.customview.CustomTextView;
import com.example.renovation.customview.WorkInfoViewPager;
import com.example.renovation.entity.AddressEntity;
import com.example.renovation.entity.JSData;
import com.example.renovation.entity.NearbyWorkRequestEntity;
import com.example.renovation.entity.WorkInfoEntity;
import com.example.renovation.entity.WorkTypeRecycleViewEntity;
import com.example.renovation.entity.WorkTypesBean;
import com.example.renovation.entity.gonggao.GongGaoBaseResponseEntity;
import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.entity.response.GetWorkInfoByTypeResponseEntity;
import com.example.renovation.entity.response.WorkTypeEntity;
import com.example.renovation.modle.CheckVersionModle;
import com.example.renovation.modle.IsApplyBean;
import com.example.renovation.modle.MyEventBusModel;
import com.example.renovation.ui.address.ServicesAddressActivity;
import com.example.renovation.ui.home.adapter.HomeFragmentWorkTypeSelectRecyclerViewAdapter;
import com.example.renovation.ui.home.adapter.WorkInfoPagerAdapter;
import com.example.renovation.ui.home.adapter.WorkTypeAdapter;
import com.example.renovation.ui.my.LoginWebActivity;
import com.example.renovation.ui.share.ShareActivity;
import com.example.renovation.utils.IntentUtils;
import com.example.renovation.utils.Logger;
import com.example.renovation.utils.LoginUtils;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.utils.ToastUtils;
import com.example.renovation.utils.DensityUtils;
import com.example.renovation.view.ReceiveOrderDialog;
import com.umeng.analytics.MobclickAgent;

import http.HttpUtil;
import app.location.AmapLocationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As ApiCallback the fragment receives the work-type and nearby-worker replies in onSuccess, and
 * its other callback methods are empty. The page-change and geocode listener methods it implements
 * are also empty: pager pages are chosen from marker clicks, and reverse geocoding runs through an
 * anonymous listener in initCameraListener.
 */
public class HomeFragment extends Fragment implements ApiCallback, ViewPager.OnPageChangeListener, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private TextView addressView;
    private TextView cityView;
    private ImageView searchView;
    private RecyclerView workTypeRecycler;
    private TextView workTypeName1, workTypeName2, workTypeName3;
    private WorkTypeAdapter workTypeAdapter;
    private HomeFragmentWorkTypeSelectRecyclerViewAdapter popupTypeAdapter;
    private Marker infoMarker;
    private ImageView redPacketView;
    private ImageView refreshPositionView;
    private LocationManager locationManager;
    private List<WorkInfoEntity> workInfoList;
    private WorkInfoPagerAdapter workInfoAdapter;
    private WorkInfoViewPager workInfoPager;
    private GetWorkInfoByTypeResponseEntity workInfoResponse;
    private boolean pendingFlag = false;
    private boolean busyFlag = false;
    private String formatAddress;
    private String addressText;
    private String city;
    Intent intent;
    private int unusedCount = 0;
    private NearbyWorkRequestEntity nearbyRequest = new NearbyWorkRequestEntity();
    /**
     * Links each worker marker to its worker entry; requestNearbyWorkers destroys every marker key
     * before a new request, and refreshWorkerMarkers receives this map to fill it again.
     * ConcurrentHashMap accepts no null keys or values.
     */
    private Map<Marker, WorkInfoEntity> markerInfoMap = new ConcurrentHashMap<>();
    private boolean autoLocate = true;
    /**
     * Starts true so the first successful location fix recentres the map, fills the address and
     * requests workers; the listener then clears it, and the network receiver and refresh button
     * set it again when no fix is known yet.
     */
    private boolean needsRelocate = true;
    private long lastTime = 0;
    private double latitude;
    private double longitude;
    /**
     * Last successful location fix; stays null until the first fix, and each recentre path checks
     * it for null before animating the camera.
     */
    private LatLng currentLatLng;
    private LatLng selectedLatLng;
    private PopupWindow popupWindow;
    private boolean hasInit;
    /**
     * Top-level types shown in the three tabs, taken in list order; bindWorkTypes sets slots two
     * and three to null when fewer types exist.
     */
    private WorkTypeRecycleViewEntity selectedType1, selectedType2, selectedType3;
    /**
     * Label text for each tab; updateTypeSelection writes these and refreshTypeLabel copies them
     * into the TextViews.
     */
    private String typeName1, typeName2, typeName3;
    private View placeholderView;
    private FrameLayout flContainer;
    private LinearLayout typeLayout1, typeLayout2, typeLayout3, typeLayoutMeasure;
    private CheckVersionModle checkVersionModel;
    /**
     * Subtype sent as worktypeid with every nearby-worker request; it stays 0 until the user picks
     * an item in a subtype popup.
     */
    private int selectedWorkTypeId = 0;
    /**
     * True once a non-empty worker reply has started the periodic refresh, so onSuccess does not
     * start it again; requestNearbyWorkers and an empty reply reset it, and onPause stops the
     * timer only while it is true.
     */
    private boolean syncPending;

    /**
     * The fragment is attached here, so getContext() is available for the location client; fixes
     * are delivered to locationListener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderRefreshScheduler.getInstance().startTimer();
        PrefsUtils.getInstance();
        //初始化定位
        locationClient = new AMapLocationClient(getContext());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Interval in milliseconds, so a fix is requested every 10 seconds; each one replaces the
        // location marker, but only a fix while needsRelocate is true moves the camera and
        // requests workers.
        locationOption.setInterval(10000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Created in onCreate and stopped and destroyed in onDestroyView.
     */
    public AMapLocationClient locationClient = null;
    /**
     * One options object reused for every fix; only position, anchor and icon are set on it.
     */
    MarkerOptions locationMarkerOptions = new MarkerOptions();
    Marker locationMarker;
    Marker moveMarker;
    /**
     * Handles every location fix: a null fix is ignored, a non-zero error code is logged, and a
     * successful fix updates latitude, longitude and currentLatLng and redraws the location
     * marker.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    //位置类型
                    location.getLocationType();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    // 自定义图标图片
                    currentLatLng = new LatLng(latitude, longitude);
                    // Destroying the previous marker first keeps a single location marker on the
                    // map instead of one per 10-second fix.
                    if (locationMarker != null) {
                        locationMarker.destroy();
                    }
                    // Anchor 0.5, 0.5 centres the icon on the coordinate instead of placing its
                    // bottom edge there.
                    locationMarkerOptions.anchor(0.5f, 0.5f);
                    locationMarkerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
                    locationMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
                    locationMarker = mapView.getMap().addMarker(locationMarkerOptions);

                    // Only the first fix after needsRelocate became true does this work, so later
                    // fixes do not pull the camera away from where the user has moved it.
                    if (needsRelocate) {
                        // When the reported address starts with this fixed address prefix, the
                        // address last stored under the "Latitude" key is shown instead and the
                        // new one is not stored.
                        if (location.getAddress().startsWith("北京市东城区东华门街道故宫博物")) {
                            addressView.setText(PrefsUtils.getString(getActivity(), "Latitude", ""));
                        } else {
                            addressView.setText(location.getAddress());
                            PrefsUtils.putString(getActivity(), "Latitude", location.getAddress());
                        }
                        city = location.getCity();
                        cityView.setText(city);
                        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // changeLatLng keeps the current zoom, and zoomIn then raises it by one
                        // level.
                        mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
                        mapView.getMap().moveCamera(CameraUpdateFactory.zoomIn());
                        MapMarkerHelper markerHelper = MapMarkerHelper.getInstance();
                        // The address must be stored in MapMarkerHelper before the request below,
                        // because requestNearbyWorkers reads its coordinates from there.
                        markerHelper.saveAddress(location.getLongitude(), location.getLatitude(), location.getAddress());
                        needsRelocate = false;
                        WorkTypeEntity workTypeEntity = new WorkTypeEntity();
                        // The work-type filter sent comes from selectedWorkTypeId, so an empty
                        // WorkTypeEntity is enough here.
                        requestNearbyWorkers(workTypeEntity);
                    }
                } else {
                    //定位错误
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };

    public AMapLocationClientOption locationOption = null;

    private int mode = 1;
    /**
     * Message 1 requests nearby workers; message 2 zooms onto the device location on the first app
     * open; other codes are ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    WorkTypeEntity workTypeEntity = new WorkTypeEntity();
                    requestNearbyWorkers(workTypeEntity);
                    break;
                case 2:
                    // A missing key reads as "YES"; the flag is set to "NO" only after a known
                    // location has been zoomed to, so a message 2 arriving before the first fix
                    // leaves it "YES" for a later try.
                    String isFirstOPEN = PrefsUtils.getString(getContext(), "isFirstOPEN", "YES");

                    if (isFirstOPEN.equals("YES")) {
                        if (currentLatLng != null) {
                            // 自定义图标图片
                            MarkerOptions markerOption = new MarkerOptions();
                            markerOption.anchor(0.5f, 0.5f);
                            markerOption.position(new LatLng(currentLatLng.latitude, currentLatLng.longitude));

                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
                            // Zoom level 12 is the same level every recentre path in this fragment
                            // uses.
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 12.0f);
                            mapView.getMap().animateCamera(cameraUpdate);
                            PrefsUtils.putString(getContext(), "isFirstOPEN", "NO");
                        }

                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private int centerOffset;
    private boolean autoMove = true;
    /**
     * Reacts to connectivity broadcasts: when a network is connected it makes sure the work-type
     * tabs exist, hides any open info window, recentres and requests workers or marks the next fix
     * for relocation, and reloads the notice banner.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The Wi-Fi actions registered in onViewCreated also reach this receiver, but only
            // CONNECTIVITY_ACTION passes this check.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    // Types are fetched when the application-wide cache is missing or empty;
                    // otherwise they are bound again only when the first tab label is still empty,
                    // which is how an unbound tab row is detected.
                    if (AppApplication.workTypes == null || AppApplication.workTypes.getResult().size() == 0) {
                        loadWorkTypes();
                    } else {
                        if (workTypeName1.getText().toString().equals("")) {
                            bindWorkTypes(AppApplication.workTypes.getResult());
                        }
                    }
                    if (infoMarker != null) {
                        infoMarker.hideInfoWindow();
                        infoMarker = null;
                    }
                    if (currentLatLng != null) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 12.0f);
                        mapView.getMap().animateCamera(cameraUpdate);
                        WorkTypeEntity workTypeEntity = new WorkTypeEntity();
                        requestNearbyWorkers(workTypeEntity);
                    } else {
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            //下次定位回调时重新定位
                            needsRelocate = true;
                        }
                    }
                    //网络变化时重新加载公告信息
                    ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                        @Override
                        public void onSuccess(String url, Object obj) {
                            GongGaoBaseResponseEntity notice = (GongGaoBaseResponseEntity) obj;
                            switch (notice.Code) {
                                case 1:
                                    llGonggao.setVisibility(View.VISIBLE);
                                    tvGonggao.setText(notice.Result.Title);
                                    tvGonggao.init(getActivity().getWindowManager());
                                    tvGonggao.setVisibility(View.VISIBLE);
                                    tvGonggao.startScroll();
                                    tvGonggao.setEnabled(true);
                                    // The mainFrame is measured with the banner visible so that
                                    // flTouming can be given the same height.
                                    mainFrame.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    flTouming.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainFrame.getMeasuredHeight()));
                                    break;
                                case -1:
                                    break;
                                default:
                                    llGonggao.setVisibility(View.GONE);
                                    tvGonggao.setVisibility(View.GONE);
                                    // With the banner hidden, flTouming falls back to 45 dp,
                                    // converted to pixels for the screen, for example 90 px at
                                    // density 2.0.
                                    flTouming.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 45)));

                                    break;
                            }
                        }

                        @Override
                        public void onStart(String url) {

                        }

                        @Override
                        public void onFinish(String url) {

                        }

                        @Override
                        public void onCancel(String url) {

                        }

                        @Override
                        public void onException(String url, Throwable throwable) {

                        }

                        @Override
                        public void onError(String url, int exceptionCode, Object obj) {

                        }
                    }).GetPublicNotice();

                }
            }
        }
    };
    /**
     * ButterKnife fields are filled by the bind call in onCreateView and stay usable until unbind
     * in onDestroyView.
     */
    @BindView(R.id.fl)
    FrameLayout mainFrame;
    @BindView(R.id.fl_touming)
    FrameLayout flTouming;
    Unbinder butterKnifeUnbinder;

    @BindView(R.id.tv_gonggao)
    CustomTextView tvGonggao;
    @BindView(R.id.rl_home_fragment)
    RelativeLayout rlHomeFragment;
    @BindView(R.id.ll_gonggao)
    LinearLayout llGonggao;

    /**
     * Built lazily on the first resume with GPS off and reused afterwards, so later resumes only
     * show it again.
     */
    AlertDialog.Builder gpsDialogBuilder;

    /**
     * EventBus registration lets onLocationEvent receive events; it and the ButterKnife binding
     * are undone in onDestroyView, so these calls must stay paired with those there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        AmapLocationHelper.getInstance().init(getContext());
        // Fixes from this helper go to the same locationListener as the fragment's own client, so
        // both feed the same marker and relocation logic.
        AmapLocationHelper.getInstance().requestLocation(locationListener);
        EventBus.getDefault().register(this);
        butterKnifeUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Besides analytics page tracking, it asks the user to enable GPS when the provider is off,
     * hides any open info window and forwards the resume to the map view.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("快速叫人");
        getActivity();
        locationManager = (LocationManager) getActivity().getSystemService(AppCompatActivity.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsDialogBuilder == null) {
                gpsDialogBuilder = new AlertDialog.Builder(getContext());
                gpsDialogBuilder.setTitle("提示");
                gpsDialogBuilder.setMessage("系统检测到未开启GPS定位服务");
                gpsDialogBuilder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent turnOnGPS = new Intent();
                        turnOnGPS.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Returning from the settings screen resumes this fragment again, so the
                        // GPS check runs once more.
                        startActivityForResult(turnOnGPS, 1315);
                    }
                });
                // Not cancellable, so the dialog can only be left through its button.
                gpsDialogBuilder.setCancelable(false);
                gpsDialogBuilder.show();
            } else {
                gpsDialogBuilder.show();
            }

        } else {
            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (infoMarker != null) {
            infoMarker.hideInfoWindow();
            infoMarker = null;
        }
        mapView.onResume();
    }

    /**
     * The periodic refresh is stopped only when one was started; it is started again by the next
     * non-empty worker reply.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
        MobclickAgent.onPageEnd("快速叫人");
        mapView.onPause();
        if (syncPending) {
            OrderRefreshScheduler.getInstance().stopTimer();
        }
    }

    /**
     * initViews needs the ButterKnife fields bound in onCreateView, which ran before this
     * callback, and the receiver registered here is unregistered in onDestroyView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getContext().registerReceiver(networkReceiver, intentFilter);

    }

    /**
     * The fragment forwards its resume, pause, destroy and save-state callbacks to this map view.
     */
    public MapView mapView;

    /**
     * Finds and wires the views, measures the first tab, lets MapMarkerHelper set up the map with
     * the saved state, and attaches the pager, marker-click and camera listeners.
     */
    private void initViews(View v, Bundle bundle) {
        mapView = (MapView) v.findViewById(R.id.gaode_map);
        addressView = (TextView) v.findViewById(R.id.tv_home_address);
        cityView = (TextView) v.findViewById(R.id.tv_cityAddress);
        searchView = (ImageView) v.findViewById(R.id.iv_search);
        workTypeRecycler = (RecyclerView) v.findViewById(R.id.rv_home_workertype);
        // Horizontal with reverseLayout set to true, so items are laid out from the end of the
        // row.
        workTypeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        workTypeAdapter = new WorkTypeAdapter(new ArrayList<WorkTypeRecycleViewEntity>());
        workTypeRecycler.setAdapter(workTypeAdapter);
        workTypeRecycler.addItemDecoration(new ListDividerDecoration(getContext()));
        workTypeName1 = (TextView) v.findViewById(R.id.tv_itemworktype_name1);
        workTypeName2 = (TextView) v.findViewById(R.id.tv_itemworktype_name2);
        workTypeName3 = (TextView) v.findViewById(R.id.tv_itemworktype_name3);
        typeLayout1 = (LinearLayout) v.findViewById(R.id.ll_homeworkertype_lay1);
        typeLayout2 = (LinearLayout) v.findViewById(R.id.ll_homeworkertype_lay2);
        typeLayout3 = (LinearLayout) v.findViewById(R.id.ll_homeworkertype_lay3);
        // Refers to the same view as typeLayout1; it is used only to measure the tab width.
        typeLayoutMeasure = (LinearLayout) v.findViewById(R.id.ll_homeworkertype_lay1);
        redPacketView = (ImageView) v.findViewById(R.id.iv_redPacket);
        refreshPositionView = (ImageView) v.findViewById(R.id.iv_refreshPosition);
        refreshPositionView.setOnClickListener(this);
        redPacketView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        tvGonggao.setOnClickListener(this);
        // An UNSPECIFIED spec lets the layout report its natural width; for a tab measuring 160
        // px, centerOffset becomes 80.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        typeLayoutMeasure.measure(spec, spec);
        centerOffset = typeLayoutMeasure.getMeasuredWidth() / 2;

        GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        MapMarkerHelper markerHelper = MapMarkerHelper.getInstance();
        markerHelper.initMap(getContext(), mapView, bundle, this);

        workInfoList = new ArrayList<>();
        workInfoPager = (WorkInfoViewPager) v.findViewById(R.id.viewpager_homefragment);
        // The adapter shares workInfoList, so onSuccess refreshes the pages by changing that list
        // and calling notifyDataSetChanged.
        workInfoAdapter = new WorkInfoPagerAdapter(getActivity().getSupportFragmentManager(), workInfoList);
        workInfoPager.setAdapter(workInfoAdapter);
        workInfoPager.addOnPageChangeListener(this);
        initMarkerClick();
        initCameraListener();
        UiSettings uiSettings = mapView.getMap().getUiSettings();
        // Moves the map zoom buttons to the bottom right corner.
        uiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_BUTTOM);
    }

    //地图移动监听器
    private void initCameraListener() {
        mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition arg0) {
                workInfoPager.setVisibility(View.GONE);
                Logger.getInstance().debug("onCameraChange===" + arg0.toString());
            }

            @Override
            public void onCameraChangeFinish(CameraPosition arg0) {
                // 自定义图标图片
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(arg0.target.latitude, arg0.target.longitude));
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.move_marker));
                // The previous centre pin is destroyed so only one stays on the map.
                if (moveMarker != null) {
                    moveMarker.destroy();
                }
                Marker oMarker = mapView.getMap().addMarker(markerOption);
                moveMarker = oMarker;
                // Pins the marker to the centre pixel of the map view, for example (540, 800) on a
                // 1080 by 1600 view, so it stays there as the map moves.
                oMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
                oMarker.setDraggable(true);
                // Without a network only a toast is shown; no geocode or worker request is sent.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    Logger.getInstance().debug("onCameraChangeFinish===" + arg0.target.latitude + "----" + arg0.target.longitude);
                    // The lookup answers later on its listener, which sets city and formatAddress
                    // and stores the address together with the centre coordinates.
                    AmapLocationHelper.getInstance().reverseGeocode(AppApplication.appContext, new GeocodeSearch.OnGeocodeSearchListener() {
                                @Override
                                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                    // Any result code other than 1000 is ignored, leaving city,
                                    // address and the stored address unchanged.
                                    if (rCode != 1000) return;
                                    RegeocodeAddress addressResult = regeocodeResult.getRegeocodeAddress();
                                    city = addressResult.getCity();
                                    formatAddress = addressResult.getFormatAddress();
                                    MapMarkerHelper.saveAddress(arg0.target.longitude, arg0.target.latitude, formatAddress);

                                    cityView.setText(city);
                                    // Exact equality is used here, while the other address checks
                                    // in this fragment use startsWith on a prefix.
                                    if (formatAddress.equals("北京市东城区东华门街道故宫博物院")) {

                                        addressView.setText(PrefsUtils.getString(getActivity(), "Latitude", ""));
                                    } else {
                                        addressView.setText(formatAddress);
                                        PrefsUtils.putString(getActivity(), "Latitude", formatAddress);
                                    }
                                }

                                @Override
                                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                                    Logger.getInstance().debug("onGeocodeSearched===" + geocodeResult.getGeocodeAddressList());
                                }
                            }
                            , new LatLonPoint(arg0.target.latitude, arg0.target.longitude)
                    );

                    // Both branches request workers; autoMove only decides whether the address is
                    // stored and cached first.
                    if (autoMove) {
                        MapMarkerHelper markerHelper = MapMarkerHelper.getInstance();
                        // formatAddress here holds the value from the last completed
                        // reverse-geocode callback, or null before the first one, because the
                        // lookup started above answers after this point.
                        markerHelper.saveAddress(arg0.target.longitude, arg0.target.latitude, formatAddress);
                        // The address is cached under "Latitude" only when it is non-null and
                        // starts with neither fixed prefix.
                        if(formatAddress != null && !formatAddress.startsWith("北京市东城区东华门街道故宫博物") && !formatAddress.startsWith("示例省示例县示例街道")){
                            PrefsUtils.putString(getActivity(), "Latitude", formatAddress);
                        }
                        WorkTypeEntity workTypeEntity = new WorkTypeEntity();
                        requestNearbyWorkers(workTypeEntity);
                    } else {
                        WorkTypeEntity workTypeEntity = new WorkTypeEntity();
                        requestNearbyWorkers(workTypeEntity);
                    }
                }
            }
        });

    }

    /**
     * A marker click shows the pager at the worker page for that marker, and returning true marks
     * the click as handled.
     */
    private void initMarkerClick() {
        mapView.getMap().setOnMarkerClickListener((new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                workInfoPager.setVisibility(View.VISIBLE);
                // The marker period is a one-based index into the pager, so period 3 selects page
                // 2.
                workInfoPager.setCurrentItem(marker.getPeriod() - 1);
                return true;
            }
        }));
    }

    //首页获取附近技工的方法
    private void requestNearbyWorkers(WorkTypeEntity workType) {
        syncPending = false;
        OrderRefreshScheduler.getInstance().stopTimer();
        MapMarkerHelper markerHelper = MapMarkerHelper.getInstance();
        AddressEntity address = markerHelper.getAddress();
        // The same request object is later handed to OrderRefreshScheduler.startRefresh in
        // onSuccess, so the values set here are the ones that refresh is started with.
        nearbyRequest.lat = address.lat;
        nearbyRequest.lon = address.lon;
        nearbyRequest.worktypeid = selectedWorkTypeId;

        for (Map.Entry<Marker, WorkInfoEntity> markerInfoEntityEntry : markerInfoMap.entrySet()) {
            markerInfoEntityEntry.getKey().destroy();
        }
        ApiRequests.getMapUsers(nearbyRequest, this);
    }

    /**
     * The reply reaches onSuccess under a URL containing "sysapi/getworktypes".
     */
    private void loadWorkTypes() {
        ApiRequests.getWorkTypes(this);
    }

    private void checkUserData() {
        JSData user = PrefsUtils.getUserData(getActivity());
        if (user != null && user.userId != 0) {
            return;
        }


    }

    /**
     * The time of the check is stored under "Time" in milliseconds whenever the server answers;
     * code 1 builds the recharge dialog.
     */
    private void checkApplyStatus(JSData user) {
        ApiRequests.isApply(user.userId, user.token, new ApiCallback() {

            @Override
            public void onSuccess(String url, Object obj) {
                PrefsUtils.putLong(getActivity(), "Time", System.currentTimeMillis());
                IsApplyBean isApplyBean = (IsApplyBean) obj;
                int code = isApplyBean.getCode();
                Logger.getInstance().error("是否提醒的code===" + code);
                if (code == 1) {
                    buildRechargeDialog(getActivity());
                }
            }


            @Override
            public void onStart(String url) {

            }

            @Override
            public void onFinish(String url) {

            }

            @Override
            public void onCancel(String url) {

            }

            @Override
            public void onException(String url, Throwable throwable) {

            }

            @Override
            public void onError(String url, int expectionCode, Object message) {

            }
        });
    }

    /**
     * Builds, without showing it, a two-button dialog whose confirm button opens LoginWebActivity
     * with openType 1 and then dismisses the dialog.
     */
    private ReceiveOrderDialog buildRechargeDialog(final Context context) {
        final ReceiveOrderDialog workDialog = new ReceiveOrderDialog(context);
        workDialog.setTitle("提示");
        workDialog.setCancelText("取消");
        workDialog.setConfirmText("立即充值");
        workDialog.showMessage("尊贵的出工会员您好，您的信用金余额不足，为了确保您能第一时间出工叫单，请及时充值。");
        workDialog.setListener(new ReceiveOrderDialog.ButtonListener() {

            @Override
            public void onCancelClicked(AlertDialog dialog) {
                dialog.dismiss();

            }

            @Override
            public void onConfirmClicked(AlertDialog dialog) {
                final Bundle bundle = new Bundle();
                bundle.putInt("openType", 1);
                IntentUtils.startActivityWithExtras(context, LoginWebActivity.class, bundle);
                dialog.dismiss();
            }
        });


        return workDialog;
    }

    /**
     * Every reply is first checked for Code -1, which clears the stored user, opens the login
     * screen and finishes the activity; other replies are then routed by URL substring, so obj
     * must be a BaseResponseEntity subtype for each URL.
     */
    @Override
    public void onSuccess(String url, Object obj) {
        BaseResponseEntity resultModel = (BaseResponseEntity) obj;
        if (resultModel.Code == -1) {
            PrefsUtils.clearUserData(getContext());
            Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        if (url.contains("sysapi/getworktypes")) {
            // The types are cached on AppApplication so the network receiver and refresh button
            // can rebind them without a new request.
            AppApplication.workTypes = (WorkTypesBean) obj;
            bindWorkTypes(AppApplication.workTypes.getResult());
        } else if (url.contains("sysapi/getmapusers")) {
            workInfoResponse = (GetWorkInfoByTypeResponseEntity) obj;
            // A null Result leaves the pager and the markers unchanged.
            if (workInfoResponse.Result == null) {
                return;
            }
            // No workers: the pager is emptied and the periodic refresh is not started; the old
            // markers were already destroyed when the request was sent.
            if (workInfoResponse.Result.size() == 0) {
                syncPending = false;
                Toast.makeText(getContext(), "周围暂无响应技工信息", Toast.LENGTH_SHORT).show();
                workInfoList.clear();
                workInfoAdapter.notifyDataSetChanged();
                return;
            } else {
                MapMarkerHelper markerHelper = MapMarkerHelper.getInstance();
                // New markers are drawn first, then the pager list is replaced and reset to its
                // first page, so marker periods and page positions refer to the same result.
                markerHelper.refreshWorkerMarkers(getActivity(), mapView, markerInfoMap, workInfoResponse.Result);
                workInfoList.clear();
                workInfoList.addAll(workInfoResponse.Result);
                workInfoAdapter.notifyDataSetChanged();
                workInfoPager.setCurrentItem(0);
                // The refresh is started only once per request, because replies triggered by the
                // scheduler also arrive here with this fragment as callback.
                if (!syncPending) {
                    OrderRefreshScheduler.getInstance().startRefresh(nearbyRequest, this);
                    syncPending = true;
                }
            }
        } else if (url.contains("sysapi/synclocation")) {
            if (resultModel.Code == -1) {
                syncPending = false;
                OrderRefreshScheduler.getInstance().stopTimer();
                Toast.makeText(getContext(), "" + resultModel.Msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Splits a flat list into top-level types, with Pid 0, and subtypes attached to the parent
     * whose ID equals their Pid, then fills up to three tabs; a null or empty list leaves the tabs
     * as they are.
     */
    private void bindWorkTypes(List<WorkTypeEntity> workTypes) {
        if(workTypes==null||workTypes.size()==0) return;
        List<WorkTypeRecycleViewEntity> renvoationTypes = new ArrayList<>();
        Map<Integer, WorkTypeRecycleViewEntity> workTypeMap = new ConcurrentHashMap<>();
        List<WorkTypeEntity> subTypeList = new ArrayList<>();
        for (int i = 0; i < workTypes.size(); i++) {
            WorkTypeEntity renvoationType = workTypes.get(i);
            if (renvoationType.Pid == 0) {
                WorkTypeRecycleViewEntity workTypeRecycleViewEntity = new WorkTypeRecycleViewEntity();
                workTypeRecycleViewEntity.data = renvoationType;
                renvoationTypes.add(workTypeRecycleViewEntity);
                workTypeMap.put(renvoationType.ID, workTypeRecycleViewEntity);
            } else {
                subTypeList.add(renvoationType);
            }
        }
        // A second pass attaches subtypes, so a parent listed after its child still gets it; for
        // [ID 1 Pid 0, ID 5 Pid 1, ID 9 Pid 7], type 1 gets child 5 and type 9 is dropped, since
        // no type 7 is top-level.
        if (subTypeList.size() > 0) {
            for (int i = 0; i < subTypeList.size(); i++) {
                WorkTypeEntity type = subTypeList.get(i);
                if (workTypeMap.get(type.Pid) != null) {
                    workTypeMap.get(type.Pid).childDataList.add(type);
                }
            }
        }
        // The adapter receives every top-level type, while only the first three get tabs below.
        workTypeAdapter.setNewData(renvoationTypes);
        // With one or two top-level types the click listeners sit on the name TextViews, and with
        // three or more on the surrounding layouts; unused tabs are cleared.
        switch (renvoationTypes.size()) {
            case 0:
                workTypeName1.setText("");
                workTypeName1.setOnClickListener(null);

                workTypeName2.setText("");
                workTypeName2.setOnClickListener(null);

                workTypeName3.setText("");
                workTypeName3.setOnClickListener(null);
                break;
            case 1:
                selectedType1 = renvoationTypes.get(0);
                typeName1 = selectedType1.data.WorkName;
                workTypeName1.setText(typeName1);
                workTypeName1.setTag(selectedType1);
                workTypeName1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is reset to the parent name while the popup is open; the
                        // popup's dismiss listener then shows typeName1 again.
                        workTypeName1.setText(selectedType1.data.WorkName);
                        showWorkTypePopup(1, ((WorkTypeRecycleViewEntity) workTypeName1.getTag()).childDataList);
                    }
                });

                selectedType2 = null;
                workTypeName2.setText("");
                workTypeName2.setOnClickListener(null);

                selectedType3 = null;
                workTypeName3.setText("");
                workTypeName3.setOnClickListener(null);
                break;
            case 2:
                selectedType1 = renvoationTypes.get(0);
                typeName1 = selectedType1.data.WorkName;
                workTypeName1.setText(typeName1);
                workTypeName1.setTag(selectedType1);
                workTypeName1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        workTypeName1.setText(selectedType1.data.WorkName);
                        showWorkTypePopup(1, ((WorkTypeRecycleViewEntity) workTypeName1.getTag()).childDataList);
                    }
                });

                selectedType2 = renvoationTypes.get(1);
                typeName2 = selectedType2.data.WorkName;
                workTypeName2.setText(typeName2);
                workTypeName2.setTag(selectedType2);
                workTypeName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        workTypeName2.setText(selectedType2.data.WorkName);
                        showWorkTypePopup(2, ((WorkTypeRecycleViewEntity) workTypeName2.getTag()).childDataList);
                    }
                });

                selectedType3 = null;
                workTypeName3.setText("");
                workTypeName3.setOnClickListener(null);
                break;
            default:
                selectedType1 = renvoationTypes.get(0);
                typeName1 = selectedType1.data.WorkName;
                workTypeName1.setText(typeName1);
                workTypeName1.setTag(selectedType1);
                typeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes a popup left open from another tab before a new one is built.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        workTypeName1.setText(selectedType1.data.WorkName);
                        showWorkTypePopup(1, ((WorkTypeRecycleViewEntity) workTypeName1.getTag()).childDataList);
                    }
                });

                selectedType2 = renvoationTypes.get(1);
                typeName2 = selectedType2.data.WorkName;
                workTypeName2.setText(typeName2);
                workTypeName2.setTag(selectedType2);
                typeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        workTypeName2.setText(selectedType2.data.WorkName);
                        showWorkTypePopup(2, ((WorkTypeRecycleViewEntity) workTypeName2.getTag()).childDataList);
                    }
                });

                selectedType3 = renvoationTypes.get(2);
                typeName3 = selectedType3.data.WorkName;
                workTypeName3.setText(typeName3);
                workTypeName3.setTag(selectedType3);
                typeLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        workTypeName3.setText(selectedType3.data.WorkName);
                        showWorkTypePopup(3, ((WorkTypeRecycleViewEntity) workTypeName3.getTag()).childDataList);
                    }
                });
                break;
        }
    }

    /**
     * Builds a fresh popup each time, listing the given subtypes in a four-column grid. A picked
     * item updates the tab labels, becomes selectedWorkTypeId, triggers a new worker request and
     * closes the popup, whose dismiss listener then rewrites the label of tab currentType.
     */
    public void showWorkTypePopup(final int currentType, List<WorkTypeEntity> childDataList) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.pop_listview, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pop_recycleview);
        DensityUtils.dp2px(getContext(), 195);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, while setFocusable(false) keeps the screen behind it receiving input.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        popupTypeAdapter = new HomeFragmentWorkTypeSelectRecyclerViewAdapter(getContext());
        recyclerView.setAdapter(popupTypeAdapter);
        popupTypeAdapter.addData(childDataList);
        popupTypeAdapter.setOnItemClickListener(new HomeFragmentWorkTypeSelectRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, long itemId, WorkTypeEntity item) {
                // Labels are updated before dismiss so the dismiss listener shows the new name:
                // picking "Tiling" in tab 2 sets typeName2 to it, resets tabs 1 and 3 to their
                // parent names, and dismissing then shows "Tiling" in tab 2.
                updateTypeSelection(currentType, item.WorkName);
                selectedWorkTypeId = item.ID;
                autoMove = true;
                requestNearbyWorkers(item);
                popupWindow.dismiss();
            }
        });

        int[] location = new int[2];
        View displayView = null;
        // currentType must be 1, 2 or 3; any other value leaves displayView null and the next line
        // throws.
        switch (currentType) {
            case 1:
                displayView = typeLayout1;
                break;
            case 2:
                displayView = typeLayout2;
                break;
            case 3:
                displayView = typeLayout3;
                break;
        }
        displayView.getLocationOnScreen(location);
        popupWindow.showAsDropDown(typeLayout1);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refreshTypeLabel(currentType);
            }
        });
    }

    /**
     * The chosen tab gets the subtype name, and the other two go back to their parent type names,
     * or empty text where no parent exists; selectedType1 must be set, which bindWorkTypes does
     * whenever at least one type was bound.
     */
    private void updateTypeSelection(int type, String typeName) {
        switch (type) {
            case 1:
                typeName1 = typeName;
                typeName2 = selectedType2 == null ? "" : selectedType2.data.WorkName;
                refreshTypeLabel(2);
                typeName3 = selectedType3 == null ? "" : selectedType3.data.WorkName;
                refreshTypeLabel(3);
                break;
            case 2:
                typeName2 = typeName;
                typeName1 = selectedType1.data.WorkName;
                refreshTypeLabel(1);
                typeName3 = selectedType3 == null ? "" : selectedType3.data.WorkName;
                refreshTypeLabel(3);
                break;
            case 3:
                typeName3 = typeName;
                typeName2 = selectedType2 == null ? "" : selectedType2.data.WorkName;
                refreshTypeLabel(2);
                typeName1 = selectedType1.data.WorkName;
                refreshTypeLabel(1);
                break;
        }
    }

    /**
     * Copies the stored name into the matching tab label; other type numbers are ignored.
     */
    private void refreshTypeLabel(int type) {
        switch (type) {
            case 1:
                workTypeName1.setText(typeName1);
                break;
            case 2:
                workTypeName2.setText(typeName2);
                break;
            case 3:
                workTypeName3.setText(typeName3);
                break;
        }
    }

    /**
     * Start, finish, cancel, exception and error callbacks do nothing, so a failed request leaves
     * the map, pager and tabs as they were.
     */
    @Override
    public void onStart(String url) {

    }

    @Override
    public void onFinish(String url) {

    }

    @Override
    public void onCancel(String url) {

    }

    @Override
    public void onException(String url, Throwable throwable) {

    }

    @Override
    public void onError(String url, int expectionCode, Object obj) {

    }

    /**
     * Undoes in one place what onCreate, onCreateView and onViewCreated set up: map, location
     * client, EventBus registration, ButterKnife binding and the network receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
        locationClient.stopLocation();
        locationClient.onDestroy();
        EventBus.getDefault().unregister(this);
        butterKnifeUnbinder.unbind();
        getContext().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state so it can be restored from the bundle later passed
        // to initMap.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Handles events from other screens: REFRESH_LOCATION_DEFULT recentres on the device fix when
     * one exists, and LOCATION_SEL moves to the address stored in MapMarkerHelper; the first flag
     * set wins.
     */
    @Subscribe
    public void onLocationEvent(MyEventBusModel eventModel) {
        if (eventModel.REFRESH_LOCATION_DEFULT) {
            if (infoMarker != null) {
                infoMarker.hideInfoWindow();
                infoMarker = null;
            }
            if (currentLatLng != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 12.0f);
                mapView.getMap().animateCamera(cameraUpdate);
            }
        } else if (eventModel.LOCATION_SEL) {
            MapMarkerHelper markerHelper = MapMarkerHelper.getInstance();
            AddressEntity address = markerHelper.getAddress();
            // LatLng takes latitude first, so the stored lat and lon are passed in that order.
            selectedLatLng = new LatLng(address.lat, address.lon);
            if (selectedLatLng != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(selectedLatLng, 12.0f);
                mapView.getMap().animateCamera(cameraUpdate);
            }
        }
    }

    /**
     * Each header action except the notice toggle needs a network; without one a toast is shown
     * instead of starting the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cityAddress:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    intent = new Intent(getActivity(), ServerCityListActivity.class);
                    // The current city is passed as the "city" extra to the city list screen.
                    intent.putExtra("city", city);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_home_address:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    IntentUtils.startActivity(getContext(), ServicesAddressActivity.class);
                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_search:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    IntentUtils.startActivity(getContext(), ServicesAddressActivity.class);
                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_redPacket:
                if (LoginUtils.isLoggedIn()) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        // Fragment.startActivity starts it from the host activity, so the
                        // application context here only names the target class.
                        intent = new Intent(AppApplication.appContext, ShareActivity.class);
                        startActivity(intent);
                        MobclickAgent.onEvent(getContext(),"redPacketNum");
                    } else {
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Sharing is offered only to a logged-in user; others get a message instead.
                    ToastUtils.show(AppApplication.appContext, "分享功能必须登录后才可使用");
                }
                break;
            // Makes sure the tabs are loaded, then recentres on the device fix; the camera move
            // ends in onCameraChangeFinish, which sends the worker request, and with no fix yet
            // the next location fix does the recentre instead.
            case R.id.iv_refreshPosition:
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppApplication.workTypes == null || AppApplication.workTypes.getResult().size() == 0) {
                        loadWorkTypes();
                    } else {
                        if (workTypeName1.getText().toString().equals("")) {
                            bindWorkTypes(AppApplication.workTypes.getResult());
                        }
                    }
                }
                if (infoMarker != null) {
                    infoMarker.hideInfoWindow();
                    infoMarker = null;
                }
                if (currentLatLng != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 12.0f);
                    mapView.getMap().animateCamera(cameraUpdate);
                } else {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        needsRelocate = true;
                    }
                }
                break;
            // A tap on the notice toggles its scrolling on and off.
            case R.id.tv_gonggao:
                if (tvGonggao.isScrolling) {
                    tvGonggao.stopScroll();
                } else {
                    tvGonggao.startScroll();
                }
                break;
        }
    }

    /**
     * Pages are chosen from marker clicks, so page events need no handling.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fetches the URL given as the first parameter on a background thread and hands the body to
     * showResult on the main thread.
     */
    private class FetchTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchContent((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * A null byte array becomes the marker text "网络连接缓慢", which showResult turns into a
         * slow-network toast; other bodies are decoded with the platform default charset, UTF-8 on
         * Android.
         */
        protected String fetchContent(String... urls) {
            byte[] data = HttpUtil.getBytes(String.format(urls[0]));
            if (data != null) {
                return new String(data);
            } else {
                return "网络连接缓慢";
            }
        }

        /**
         * 网络连接返回结果
         *
         * @param result
         */
        protected void showResult(String result) {
            super.onPostExecute(result);
            if (result.equals("网络连接缓慢")) {
                Toast.makeText(getContext(), "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // A body that is not JSON, or lacks an integer "Result", is only logged
                    // through the printed stack trace.
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.getInt("Result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * An empty Code builds the version dialog, whose message comes from checkVersionModel, so it
     * must be set first; with type 2 the cancel button ends the app process. A non-empty Code
     * configures the dialog only when title is "提示", and any other title returns it unconfigured.
     */
    private ReceiveOrderDialog buildDialog(String Code, final Context context,
                                           final String title,String leftbtnstr,final int type){
        final ReceiveOrderDialog workDialog=new ReceiveOrderDialog(context);
        if(Code.equals("")){
            workDialog.setTitle(title);
            workDialog.setCancelText("取消");
            workDialog.setConfirmText(leftbtnstr);
            workDialog.showMessage(checkVersionModel.getMsg());
            workDialog.setListener(new ReceiveOrderDialog.ButtonListener() {

                @Override
                public void onCancelClicked(AlertDialog dialog) {
                    dialog.dismiss();
                    if(type==2){
                        Process.killProcess(Process.myPid());
                    }
                }

                @Override
                public void onConfirmClicked(AlertDialog dialog) {
                    if(title.endsWith("当前版本更新内容")){
                        dialog.dismiss();
                    }else{
                        dialog.dismiss();
                    }
                }
            });
        }else{
            if (title.equals("提示")) {
                workDialog.useSimpleStyle();
                workDialog.setTitle(title);
                workDialog.setCancelText("取消");
                workDialog.setConfirmText(leftbtnstr);
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for input fields
                // inside the dialog.
                workDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                workDialog.setListener(new ReceiveOrderDialog.ButtonListener() {

                    @Override
                    public void onCancelClicked(AlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClicked(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }
        return workDialog;
    }


}
