/*
 * Supports the home map screen: it sets up the AMap 2D MapView, places worker markers with icons,
 * shows a worker popup and drives the call-a-worker order flow. initMap stores the MapView in a
 * static field. When a marker is dragged, it writes the new position into the shared static
 * address and starts a reverse geocode. refreshWorkerMarkers rebuilds the caller's
 * Marker-to-worker map. showWorkerPopup leads through createReceiveOrderDialog to createOrder,
 * which posts the order and opens createRechargeDialog when the reply code is 2. The singleton's
 * reused popup and progress dialog are shared state, together with the static address that
 * createOrder reads for the order's address name.
 */
package com.example.renovation.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.bumptech.glide.Glide;
import com.example.renovation.R;
import com.example.renovation.entity.AddressEntity;
import com.example.renovation.entity.CreateOrderRequestEntity;
import com.example.renovation.entity.JSData;
import com.example.renovation.entity.WorkInfoEntity;
import com.example.renovation.entity.response.CreateOrderResponseEntity;
import com.example.renovation.ui.my.LoginWebActivity;
import com.example.renovation.ui.worker.WorkInfoActivity;
import com.example.renovation.utils.DensityUtils;
import com.example.renovation.utils.IntentUtils;
import com.example.renovation.utils.DialogUtil;
import com.example.renovation.utils.LoginUtils;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.utils.ToastUtils;
import com.example.renovation.view.ReceiveOrderDialog;

import java.util.List;
import java.util.Map;

import api.ApiCallback;
import api.ApiRequests;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import app.location.AmapLocationHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import transform.IconTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;

public class MapMarkerHelper {

    /**
     * Built on the first showWorkerPopup call and reused afterwards, so its views are refilled for
     * each worker.
     */
    private PopupWindow popupWindow;
    /**
     * Set when an order attempt has to send the user to log in first.
     */
    private boolean loginRequested;
    /**
     * Service time sent with each order; it starts as an empty string.
     */
    private String serviceTime="";
    /**
     * Reused across orders while it belongs to the same context; see createOrder.
     */
    private ProgressDialog progressDialog;
    public static Marker marker;
    /**
     * Set by initMap; because it is static, all callers share it.
     */
    private static MapView mapView;
    /**
     * 单例
     */
    private MapMarkerHelper() {

    }
    /**
     * The JVM initialises this holder class on the first getInstance call, so the single instance
     * is created lazily and only once.
     */
    private static class SingletonHolder {
        public static final MapMarkerHelper instance = new MapMarkerHelper();
    }
    public static MapMarkerHelper getInstance(){
        return SingletonHolder.instance;
    }


    /**
     * Must be called before the map is used, because it forwards savedInstanceState to
     * MapView.onCreate and stores mv in the static mapView. The camera starts at zoom level 12,
     * the zoom buttons are on and the my-location button is off.
     */
    public static void initMap(final Context context, MapView mv, Bundle savedInstanceState,final GeocodeSearch.OnGeocodeSearchListener listener){
        MapMarkerHelper.mapView = mv;
        mapView.onCreate(savedInstanceState);

        mapView.getMap().getUiSettings().setZoomControlsEnabled(true);
        mapView.getMap().getUiSettings().setMyLocationButtonEnabled(false);
        mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(12));
        mapView.getMap().setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            //在拖拽结束后触发
            @Override
            public void onMarkerDragEnd(Marker marker) {
                // The dragged position is saved at once with an empty name. saveAddress takes
                // longitude first, while LatLonPoint below takes latitude first. The reverse
                // geocode result goes to the listener passed to initMap.
                MapMarkerHelper.saveAddress(marker.getPosition().longitude,marker.getPosition().latitude,"");
                // 根据经纬度查询对应的地址对象
                LatLonPoint point = new LatLonPoint(marker.getPosition().latitude,marker.getPosition().longitude);
                MapMarkerHelper.getInstance().reverseGeocode(context,listener, point);
            }

            //在拖动中触发
            @Override
            public void onMarkerDrag(Marker marker) {
            }

            //在拖拽开始时触发
            @Override
            public void onMarkerDragStart(Marker marker) {
            }
        });

    }

    /**
     * 在地图上添加标记
     * @param map 地图实例
     * @param lat 经度
     * @param lng 纬度
     * @param workInfo  这个标记所表示的位置信息
     */
    public static void addLocationMarker(Context context, AMap map
            , double lat, double lng
            , String text
            , WorkInfoEntity workInfo
            ,Map<Marker,WorkInfoEntity> maps) {
        // A marker is added only when no worker info is given. It is centred on the point (anchor
        // 0.5, 0.5) and uses the location_marker drawable.
        if (workInfo == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(new LatLng(lat, lng));
            markerOptions.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.location_marker));
            //在地图上添加marker，并显示
            map.addMarker(markerOptions);
        }
    }

    /**
     * 为marker设置图标
     * @param context
     * @param defaultMarker
     * @param smallHead
     * @param bigMarker
     * @param largeHead
     */
    public void setMarkerIcons(final Context context, Marker defaultMarker, String smallHead, Marker bigMarker, String largeHead) {
        // The small marker is optional and skipped when null. bigMarker is always loaded, so it
        // must not be null. Both markers use icon_anchor_defaulticon as the default.
        if(defaultMarker != null){
            loadMarkerIcon(context,defaultMarker,smallHead, R.drawable.icon_anchor_defaulticon, false);
        }

        loadMarkerIcon(context,bigMarker, largeHead, R.drawable.icon_anchor_defaulticon,true);
    }

    /**
     * 为marker加载图标
     * @param context
     * @param marker
     * @param headUrl 图标路径，为空时使用默认图标
     * @param defaultResId
     * @param isLarge 是否为大图标
     */
    public void loadMarkerIcon(final Context context, final Marker marker, final String headUrl, final int defaultResId, final boolean isLarge) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one selects the
        // bundled default icon instead of a download.
        if (TextUtils.isEmpty(headUrl)) {
            //如果没有图标加载默认图标
            Drawable drawable = context.getResources().getDrawable(defaultResId);
            int width = 0;
            int height = 0;
            // Target size in dp is 94 x 101 for a large icon and 40 x 47 for a small one,
            // converted to pixels for this context.
            if (isLarge) {
                width = DensityUtils.dp2px(context, 94);
                height = DensityUtils.dp2px(context, 101);
            } else {
                width = DensityUtils.dp2px(context, 40);
                height = DensityUtils.dp2px(context, 47);
            }
            System.out.println("Drawable转Bitmap");
            // A drawable that is not fully opaque needs an alpha channel, so ARGB_8888 is used. An
            // opaque one fits RGB_565, which takes 2 bytes per pixel instead of 4.
            Bitmap.Config config =
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            // Stretches the drawable over the whole bitmap; the bitmap then becomes the marker
            // icon.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        } else {
            //如果有图标加载网络图标
            Glide.with(context)
                    .load(headUrl)
                    .bitmapTransform(new IconTransformation(context, defaultResId))
                    .into(new SimpleTarget<GlideDrawable>() {

                        // Runs later, after Glide has loaded the image and applied
                        // IconTransformation with the default resource, so the marker icon changes
                        // only when this arrives. The sizing and bitmap steps repeat the default
                        // branch, so both paths give icons of the same size.
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> cb) {
                            Drawable drawable = resource;
                            int width = 0;
                            int height = 0;
                            if (isLarge) {
                                width = DensityUtils.dp2px(context, 94);
                                height = DensityUtils.dp2px(context, 101);
                            } else {
                                width = DensityUtils.dp2px(context, 40);
                                height = DensityUtils.dp2px(context, 47);
                            }
                            System.out.println("Drawable转Bitmap");
                            Bitmap.Config config =
                                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                            Canvas canvas = new Canvas(bitmap);
                            drawable.setBounds(0, 0, width, height);
                            drawable.draw(canvas);
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                        }
                    });
        }

    }

    /**
     * Returns the shared static address object itself, so later saveAddress calls are visible
     * through any reference already obtained.
     */
    public AddressEntity getAddress() {
        return address;
    }
    private static AddressEntity address=new AddressEntity();
    /**
     * Overwrites the fields of the one shared object instead of creating a new one. The marker
     * drag handler passes an empty name here.
     */
    public static void saveAddress(double longitude,double latitude,String adressName){

        address.adressName = adressName;
        address.lon = longitude;
        address.lat = latitude;
    }

    /**
     * 逆编码经纬度-->地址
     * @param context
     * @param listener
     * @param point
     */
    public void reverseGeocode(Context context, GeocodeSearch.OnGeocodeSearchListener listener, LatLonPoint point) {
        // Delegates to AmapLocationHelper. The result is delivered to listener rather than
        // returned.
        AmapLocationHelper.getInstance().reverseGeocode(context,listener,point);
    }

    /**
     * 显示工人的详细信息
     * @param context
     * @param workInfo  工人的信息
     * @param marker 该工人对应的标记
     */
    public void showWorkerPopup(final Context context
                                , final WorkInfoEntity workInfo
            , final Marker marker) {
        // The popup is built once with the application context and kept. Later calls only refill
        // its views and reset the listeners, so the button handlers always use the latest workInfo
        // and marker.
        if(popupWindow == null){
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            View content = inflater.inflate(R.layout.pop_workinfo, null);
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.take_photo_anim);
            //可获取焦点
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // A background drawable is set together with outside touchable, so that a touch
            // outside the popup dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }

        View parent = popupWindow.getContentView();
        LinearLayout ll_content = parent.findViewById(R.id.pop_workinfo);
        // Giving the card a click listener makes it clickable, so taps on the card are consumed
        // there.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //所有标签赋值
        ImageView img_head = parent.findViewById(R.id.iv_popinfo_workhead);
        TextView userName = parent.findViewById(R.id.tv_popinfo_username);
        RatingBar stars = parent.findViewById(R.id.rb_popinfo_stars);
        TextView workType = parent.findViewById(R.id.tv_popinfo_worktype);
        TextView pay = parent.findViewById(R.id.tv_popinfo_pay);
        TextView detail = parent.findViewById(R.id.tv_popinfo_detail);
        TextView distince = parent.findViewById(R.id.tv_popinfo_distance);
        TextView order_count = parent.findViewById(R.id.tv_popinfo_ordercount);

        // The head photo loads asynchronously with a circle crop, and icon_defaulticon is shown
        // until it arrives.
        Glide
                .with(context)
                .load(workInfo.getPhoto())
                .placeholder(R.drawable.icon_defaulticon)
                .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                .into(img_head);
        userName.setText(workInfo.getUserName());
        stars.setRating(workInfo.getCommentStarts());
        workType.setText(workInfo.getWorkType());
        // Price gets the suffix 元 and distance gets m. The order count is joined to an empty
        // string because setText with an int would be read as a resource id.
        pay.setText(workInfo.getWorkPrice()+"元");
        detail.setText(workInfo.getDescription());
        distince.setText(workInfo.getDistinct()+"m");
        order_count.setText(workInfo.getOrderCount()+"");
        workInfo.getDistinct();
        TextView btn_detail = parent.findViewById(R.id.btn_detail);
        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到详细界面
                Bundle bundle = new Bundle();
                // The whole worker entity is passed to WorkInfoActivity as a Serializable extra
                // under workerInfo, and the popup closes once the activity is started.
                bundle.putSerializable("workerInfo",workInfo);
                IntentUtils.startActivityWithExtras(context, WorkInfoActivity.class, bundle);
                popupWindow.dismiss();
            }
        });

        final Button call = parent.findViewById(R.id.btn_callper);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String custom_latitude = "";
                // The stored Latitude preference, or an empty string when it is absent, is passed
                // to the dialog as its remark argument and from there to the order request.
                custom_latitude = PrefsUtils.getString(context,"Latitude","");
                ReceiveOrderDialog d = createReceiveOrderDialog(context,workInfo,custom_latitude,marker);
                d.show();
                popupWindow.dismiss();
            }
        });
        int offsetX = 0;
        int offsetY = DensityUtils.dp2px(context,55);
        // context must be an Activity whose layout contains tv_home_address, because it is cast
        // and that view is used as the anchor. The popup sits at the bottom centre, raised by 55
        // dp.
        popupWindow.showAtLocation((View) ((Activity)context).findViewById(R.id.tv_home_address), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, offsetX, offsetY);
    }

    /**
     * 创建弹框
     * @param context
     * @param workInfo
     * @param remark
     * @return
     */
    public ReceiveOrderDialog createReceiveOrderDialog(final Context context, final WorkInfoEntity workInfo, String remark, final Marker marker){
        // Only builds and returns the dialog; the caller shows it.
        ReceiveOrderDialog dialog = new ReceiveOrderDialog(context);
        dialog.setTitle("提示");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        String text = "叫人需预先支付5元使用金（该使用金会在交易完成后返还）,是否确定叫他？";
        dialog.showMessage(text);
        dialog.setListener(new ReceiveOrderDialog.ButtonListener() {
            @Override
            public void onCancelClicked(AlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClicked(AlertDialog dialog) {
                //登录后才能创建订单
                dialog.dismiss();
                // With a login, the order is created with the remark and the marker, so the marker
                // can be removed on success. Without a login, loginRequested is set,
                // LoginWebActivity opens with openType 0 and no order is created.
                if (LoginUtils.isLoggedIn()) {
                    //创建订单
                    createOrder(context,workInfo,remark,marker);
                    dialog.dismiss();
                } else {
                    loginRequested = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("openType", 0);
                    IntentUtils.startActivityWithExtras(context, LoginWebActivity.class, bundle);
                }
            }
        });
        return dialog;
    }

    //創建訂單
    private void createOrder(final Context context, final WorkInfoEntity workInfo, String remark, final Marker marker){
        if(NetworkUtils.isNetworkAvailable(context)){
            // A new progress dialog is built when none exists or when the base context of the
            // existing one is not this context, such as one built for another Activity. Otherwise
            // the same dialog is shown again.
            if(progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != context){
                progressDialog = DialogUtil.showProgressDialog(context,true);
            }else{
                progressDialog.show();
            }
            CreateOrderRequestEntity createOrderEntity = new CreateOrderRequestEntity();
            // Token and user id come from the stored user data and the worker id from workInfo.
            // The address name is read from the shared address that marker dragging fills in.
            JSData account = PrefsUtils.getUserData(context);
            //賦值
            createOrderEntity.token = account.token;
            createOrderEntity.userid = account.userId;
            createOrderEntity.workerId = workInfo.getID();
            createOrderEntity.servicetime = serviceTime;
            createOrderEntity.address = MapMarkerHelper.getInstance().getAddress().adressName;
            // Sends user id, worker id, remark, token and service time. onFailure, onError and
            // onSuccess each dismiss the progress dialog, and onFailure and onError show the same
            // network error toast.
            ApiRequests.createOrder(
                    createOrderEntity.userid,
                    createOrderEntity.workerId,
                    remark,
                    createOrderEntity.token,
                    createOrderEntity.servicetime,
                    new ApiCallback(){

                        @Override
                        public void onStart(String apiName) {
                        }

                        @Override
                        public void onFailure(String apiName, int code, Object response) {
                            progressDialog.dismiss();
                            ToastUtils.show(context,"网络连接失败，请检查网络设置");
                        }

                        @Override
                        public void onError(String apiName, Throwable throwable) {
                            progressDialog.dismiss();
                            ToastUtils.show(context,"网络连接失败，请检查网络设置");
                        }

                        @Override
                        public void onFinish(String apiName) {
                        }

                        @Override
                        public void onCancel(String apiName) {
                        }

                        @Override
                        public void onSuccess(String apiName, Object response) {
                            CreateOrderResponseEntity result = (CreateOrderResponseEntity) response;
                            progressDialog.dismiss();
                            // Result codes: -1 clears the stored user data, shows the server
                            // message and opens the login page. 1 reports success and removes the
                            // worker's marker from the map. 2 opens the recharge dialog. Any other
                            // code only shows the server message.
                            switch (result.Code){
                                case -1:
                                    PrefsUtils.clearUserData(context);
                                    ToastUtils.show(context, result.Msg);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("openType", 0);
                                    IntentUtils.startActivityWithExtras(context, LoginWebActivity.class, bundle);
                                    break;
                                case 1:
                                    ToastUtils.show(context,"创建订单成功");
                                    //删除ui地图上标记
                                    marker.remove();
                                    break;
                                case 2:
                                    ReceiveOrderDialog dialog = createRechargeDialog(context);
                                    dialog.show();
                                    break;
                                default:
                                    ToastUtils.show(context,result.Msg);
                            }
                        }
                    });

        }else{
            // Without a network no request is sent and no progress dialog is shown.
            ToastUtils.show(context,"网络连接失败，请检查网络设置");
        }
    }
    /**
     * 充值窗口
     * @param context
     * @return
     */
    private ReceiveOrderDialog createRechargeDialog(final Context context){
        // Confirm opens LoginWebActivity with openType 1 and then dismisses the dialog. The cancel
        // handler takes no action of its own.
        ReceiveOrderDialog dialog = new ReceiveOrderDialog(context);
        dialog.setTitle("提示");
        dialog.setCancelText("取消");
        dialog.setConfirmText("立即充值");
        String text = "叫人需预先支付5元使用金（该使用金会在交易完成后返还），您的账户余额不足，是否立即充值？";
        dialog.showMessage(text);
        dialog.setListener(new ReceiveOrderDialog.ButtonListener() {
            @Override
            public void onCancelClicked(AlertDialog dialog) {

            }

            @Override
            public void onConfirmClicked(AlertDialog dialog) {
                Bundle bundle = new Bundle();
                bundle.putInt("openType", 1);
                IntentUtils.startActivityWithExtras(context, LoginWebActivity.class, bundle);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    //更新所有工人位置到地图上
    public void refreshWorkerMarkers(Context content
                                ,MapView mapView
                                ,Map<Marker,WorkInfoEntity> markers
                                ,List<WorkInfoEntity> workInfos) {
        //清除原有的标记
        for (Map.Entry<Marker,WorkInfoEntity> marker:markers.entrySet()
                ) {
            // Every existing marker is destroyed and the caller's map is cleared before
            // rebuilding, so afterwards the map holds only the markers created below.
            marker.getKey().destroy();
        }
        markers.clear();
        //添加新的标记
        for (int i = 0; i < workInfos.size(); i++) {
            // Markers go on the mapView argument, not on the static one set by initMap.
            MarkerOptions options = new MarkerOptions();//初始化标记以及配置标记
            // getLocationY is used as latitude and getLocationX as longitude.
            options.position(new LatLng(workInfos.get(i).getLocationY(), workInfos.get(i).getLocationX()));//标记的经纬度
            //添加点击事件的标记
            Marker marker = mapView.getMap().addMarker(options);
            // Period holds the 1-based position in workInfos; for example, the third worker (i =
            // 2) gets 3.
            marker.setPeriod(i + 1);//保存Period作为标记的编号
            marker.setPeriod(i + 1);

            // The icon loads asynchronously at small size. The marker is stored with its worker
            // right away, before the icon arrives.
            loadMarkerIcon(content,marker,workInfos.get(i).getPhoto(), R.drawable.icon_anchor_defaulticon, false);
            //将marker与对应的工人信息一起保存
            markers.put(marker, workInfos.get(i));
        }
    }

}
