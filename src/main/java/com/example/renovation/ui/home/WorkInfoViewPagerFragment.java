/*
 * Renders one worker's card in a map view pager and lets a logged-in user order and call that
 * worker. newInstance packs a WorkInfoEntity into the argument bundle, onCreate copies it back
 * into fields, and onCreateView fills the pop_workinfo layout and wires a detail button and a call
 * button. The call button opens a confirm dialog; confirming goes through PermissionUtils and then
 * createOrder. createOrder posts the order and, when the reply code is 1, dials the worker and
 * opens an outcome dialog that reports the chosen result through updateorder. The radio fields and
 * selectedOption are shared state between createOrder and the anonymous listeners it creates.
 */
package com.example.renovation.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps2d.model.Marker;
import com.bumptech.glide.Glide;
import com.example.renovation.AppApplication;
import com.example.renovation.LoginActivity;
import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.CreateOrderRequestEntity;
import com.example.renovation.entity.JSData;
import com.example.renovation.entity.WorkInfoEntity;
import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.entity.response.CreateOrderResponseEntity;
import com.example.renovation.ui.my.activity.MyWalletActivity;
import com.example.renovation.ui.worker.WorkInfoActivity;
import com.example.renovation.utils.IntentUtils;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PermissionUtils;
import com.example.renovation.utils.PhoneUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.utils.ToastUtils;
import com.example.renovation.view.ReceiveOrderDialog;

import api.ApiCallback;
import api.ApiClient;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

/**
 * 地图mViewPager适配器每一条数据
 */
public class WorkInfoViewPagerFragment extends Fragment {
    /**
     * The whole entity is kept so it can be handed on unchanged to WorkInfoActivity, the confirm
     * dialog and createOrder; the scalar fields below are separate copies read from their own
     * argument keys.
     */
    private WorkInfoEntity workInfo;
    private String mobileNo;
    private double account;
    private String userName;
    private String description;
    private String workType;
    private double workPrice;
    private String photo;
    private float commentStars;
    private int workTypeId;
    private double locationY;
    /**
     * Read from the "Distinct" argument; onCreateView treats it as metres when it builds the
     * kilometre label.
     */
    private int distance;
    private double locationX;
    private int id;
    private int orderCount;
    private ProgressDialog progressDialog;
    private Dialog callSelectDialog;
    /**
     * Copied into request.servicetime by createOrder; it starts as an empty string and nothing in
     * this class assigns it.
     */
    private String serviceTime = "";
    private boolean pendingFlag;
    /**
     * Passed as-is into showCallConfirmDialog and from there into createOrder.
     */
    private Marker marker;
    /**
     * Set by ButterKnife.bind at the end of onCreateView and released in onDestroyView, so it is
     * non-null whenever a view exists.
     */
    Unbinder unbinder;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; all data
     * therefore travels through the arguments that newInstance sets.
     */
    public WorkInfoViewPagerFragment() {

    }



    /**
     * workInfo must be non-null because its getters are called directly. Each key written here
     * must match the key that onCreate reads, including the spellings "CommentStarts" and
     * "Distinct"; a mismatch silently yields null or zero.
     */
    public static WorkInfoViewPagerFragment newInstance(WorkInfoEntity workInfo) {
        WorkInfoViewPagerFragment workerInfoViewPagerFragment = new WorkInfoViewPagerFragment();
        Bundle bundle = new Bundle();
        // The entity is stored as a Serializable, and onCreate restores it for the detail page and
        // order calls, alongside the individual values.
        bundle.putSerializable("workInfoEntity", workInfo);
        bundle.putString("MobileNo", workInfo.getMobileNo());
        bundle.putDouble("Account", workInfo.getAccount());
        bundle.putString("UserName", workInfo.getUserName());
        bundle.putString("Description", workInfo.getDescription());
        bundle.putString("WorkType",workInfo.getWorkType());
        bundle.putDouble("WorkPrice", workInfo.getWorkPrice());
        bundle.putString("Photo", workInfo.getPhoto());
        bundle.putFloat("CommentStarts", workInfo.getCommentStarts());
        bundle.putInt("WorkTypeId", workInfo.getWorkTypeId());
        bundle.putDouble("LocationY", workInfo.getLocationY());
        bundle.putInt("Distinct", workInfo.getDistinct());
        bundle.putDouble("LocationX", workInfo.getLocationX());
        bundle.putInt("ID", workInfo.getID());
        bundle.putInt("OrderCount", workInfo.getOrderCount());
        workerInfoViewPagerFragment.setArguments(bundle);
        return workerInfoViewPagerFragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment is built with the plain constructor; then
        // every field keeps its default (null strings, zero numbers).
        if (getArguments() != null) {
            workInfo = (WorkInfoEntity) getArguments().getSerializable("workInfoEntity");
            mobileNo = getArguments().getString("MobileNo");
            account = getArguments().getDouble("Account");
            userName = getArguments().getString("UserName");
            description = getArguments().getString("Description");
            workType = getArguments().getString("WorkType");
            workPrice = getArguments().getDouble("WorkPrice");
            photo = getArguments().getString("Photo");
            commentStars = getArguments().getFloat("CommentStarts");
            workTypeId = getArguments().getInt("WorkTypeId");
            locationY = getArguments().getDouble("LocationY");
            distance = getArguments().getInt("Distinct");
            locationX = getArguments().getDouble("LocationX");
            id = getArguments().getInt("ID");
            orderCount = getArguments().getInt("OrderCount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.pop_workinfo,container,false);
        WorkInfoViewHolder holder = new WorkInfoViewHolder(view);
        // Loads through the application context with a placeholder drawable, and crops the image
        // to a circle using Glide's shared bitmap pool.
        Glide.with(AppApplication.appContext).load(photo).placeholder(R.drawable.icon_defaulticon).bitmapTransform(new CropCircleTransformation(Glide.get(AppApplication.appContext).getBitmapPool())).into(holder.headImage);
        holder.userNameText.setText(userName);
        holder.workTypeText.setText(workType);
        // The double is concatenated directly, so a price of 80 shows as "80.0元".
        holder.payText.setText(workPrice+"元");
        holder.detailText.setText(description);
        // Concatenating with an empty string turns the int into text; setText(int) would instead
        // treat the number as a string resource id.
        holder.orderCountText.setText(orderCount+"");
        holder.userNameText.setText(userName);
        holder.ratingBar.setRating(commentStars);
        // Example: 1234 m becomes 1.234, then 12.34, rounds to 12 and shows 1.2; 1250 m becomes
        // 12.5, Math.round gives 13, and it shows 1.3.
        float distanceKm = Math.round(distance / 1000F * 10 ) / 10F; // 米转公里，保留一位小数

        holder.distanceText.setText(distanceKm+"公里");
        // The order of checks is network first, then login. With no token the user goes to
        // LoginActivity and the host activity finishes; otherwise the entity opens
        // WorkInfoActivity under the key "workerInfo".
        holder.detailButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(AppApplication.appContext)) {
                    // An empty token saved by PrefsUtils is taken to mean the user is not logged
                    // in.
                    if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                        startActivity(new Intent(getContext(),
                                LoginActivity.class));
                        // Finishing the host activity means the map screen is left behind, not
                        // stacked under the login page.
                        getActivity().finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("workerInfo", workInfo);
                        IntentUtils.startActivityWithExtras(getActivity(), WorkInfoActivity.class, bundle);
                    }
                } else {
                    Toast.makeText(AppApplication.appContext, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Uses the same network and login gates as the detail button, then builds the confirm
        // dialog and shows it.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(AppApplication.appContext)) {
                    if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                        startActivity(new Intent(getContext(),
                                LoginActivity.class));
                        getActivity().finish();
                    }else {
                        // The saved "Latitude" preference (empty string if absent) is what arrives
                        // as the address parameter, and createOrder later sends it as the order's
                        // address.
                        ReceiveOrderDialog dialog = showCallConfirmDialog(getContext(),workInfo, PrefsUtils.getString(getContext(), "Latitude", ""),marker);
                        dialog.show();
                    }
                } else {
                    Toast.makeText(AppApplication.appContext, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Binding happens after the manual lookups above; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called only after onCreateView has run, so unbinder is set by the time it is used here.
        unbinder.unbind();
    }

    /**
     * Holds direct findViewById lookups for the card's views. Being a static nested class, it
     * keeps no reference to the fragment.
     */
    public static class WorkInfoViewHolder{
        private ImageView headImage;
        private TextView userNameText;
        private RatingBar ratingBar;
        private TextView workTypeText;
        private TextView payText;
        private TextView detailText;
        private TextView orderCountText;
        private TextView distanceText;
        private TextView detailButtonText;
        private Button callButton;

        /**
         * Every id must exist in pop_workinfo; a missing one leaves its field null, and
         * onCreateView would then fail when it sets that view.
         */
        public WorkInfoViewHolder(View view) {
            headImage = view.findViewById(R.id.iv_popinfo_workhead);
            userNameText = view.findViewById(R.id.tv_popinfo_username);
            ratingBar = view.findViewById(R.id.rb_popinfo_stars);
            workTypeText = view.findViewById(R.id.tv_popinfo_worktype);
            payText = view.findViewById(R.id.tv_popinfo_pay);
            detailText = view.findViewById(R.id.tv_popinfo_detail);
            orderCountText = view.findViewById(R.id.tv_popinfo_ordercount);
            distanceText = view.findViewById(R.id.tv_popinfo_distance);
            detailButtonText = view.findViewById(R.id.btn_detail);
            callButton = view.findViewById(R.id.btn_callper);
        }
    }

    /**
     * 初始化调用Dialog
     */


    public ReceiveOrderDialog showCallConfirmDialog(Context context, WorkInfoEntity workInfo, String address, Marker marker){
        // Builds the dialog without showing it; the caller calls show(). Cancel only dismisses.
        // Confirm leaves this dialog open and passes it into createOrder, which dismisses it
        // later.
        ReceiveOrderDialog dialog = new ReceiveOrderDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.showMessage("是否呼叫联系人");
        dialog.setListener(new ReceiveOrderDialog.ButtonListener() {
            @Override
            public void onCancelClicked(@NonNull AlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClicked(@NonNull AlertDialog alertDialog) {
                // On denial, the dialog points the user to the phone permission in app settings,
                // and no order is created.
                PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // createOrder dismisses alertDialog on request failure, on error, on code
                        // 5 and on code 1. If it returns early because there is no network, the
                        // dialog stays open.
                        createOrder(getActivity(),workInfo,address,marker,alertDialog);
                    }

                    @Override
                    public void onDenied(int requestCode, List<String> disabledPermission) {
                        showPermissionDialog("在“权限”一栏选项中开启“电话”权限，以正常使用App功能");
                    }
                });
            }
        });
        // Returned unshown, so the caller controls when it appears.
        return dialog;
    }




    /**
     * 授权回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array occurs when the permission request is interrupted; nothing is read
        // from it in that case.
        if (grantResults.length == 0) {
            return;
        }
        // Only results for PermissionUtils.REQUEST_CODE are handled, and only the first permission
        // and its grant result decide which branch runs.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            // Each branch that follows has the same shape. On grant, it asks PermissionUtils again
            // with empty callbacks, so the outcome of that second request triggers nothing here.
            // On denial, it shows the settings dialog with a message for that permission.
            if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //用户点击了允许
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied(int requestCode, List<String> disabledPermission) {

                        }
                    });
                } else {
                    //用户点击了拒绝
                    showPermissionDialog("为了保证您正常的使用App，请您在“权限”一栏选项中开启“您的位置”权限，点击取消将退出App");
                }
            }
            //电话权限
            if (permissions[0].equals(Manifest.permission.CALL_PHONE)) {
                //用户点击了允许
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //检查权限
                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied(int requestCode, List<String> disabledPermission) {

                        }
                    });
                } else {
                    //用户点击了拒绝
                    showPermissionDialog("为了保证您正常的使用App，请您在“权限”一栏选项中开启“电话”权限，点击取消将退出App");
                }
            }
            //相机权限
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                //用户点击了允许
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //检查权限
                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied(int requestCode, List<String> disabledPermission) {

                        }
                    });
                } else {
                    //用户点击了拒绝
                    showPermissionDialog("为了保证您正常的使用App，请您在“权限”一栏选项中开启“相机”权限，点击取消将退出App");
                }
            }
            //存储权限
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //用户点击了允许
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //检查权限
                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied(int requestCode, List<String> disabledPermission) {

                        }
                    });
                } else {
                    //用户点击了拒绝
                    showPermissionDialog("为了保证您正常的使用App，请您在“权限”一栏选项中开启“存储”权限，点击取消将退出App");
                }
            }

        }

    }


    /**
     * Holds the outcome code sent to updateorder: 1 for contacted, 3 for worker not reached, 5 for
     * received and 6 for refused. It is a field because the anonymous listeners in createOrder
     * must change it and cannot assign a local variable.
     */
    int  selectedOption=0;
    /**
     * These views are reassigned each time a code-1 reply builds a new outcome dialog, so the
     * listeners always act on the dialog created most recently.
     */
    RadioButton contactRadio ;//联系上了
    RadioButton refuseRadio ;//拒绝接单
    RadioButton receivedRadio ;//收货了
    RadioButton notConnectedRadio;// 联系不上工人
    EditText refuseReasonEdit;
    TextView confirmText;
    /**
     * 创建订单
     */
    private  void createOrder(Context context,WorkInfoEntity workInfo, String address, Marker marker , Dialog callDialog){

        // Returns before any request is made; the confirm dialog passed in stays visible.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "网络连接失败，请检查网络设置");
            return;
        }
        //定义请求类
        CreateOrderRequestEntity request = new CreateOrderRequestEntity();
        // Reads the stored login data once, for the request object; the createorder call below
        // reads the preferences again.
        JSData userData = PrefsUtils.getUserData(context);
        request.token = userData.token;
        request.userid = userData.userId;
        request.workerId = workInfo.getID();
        request.servicetime = serviceTime;
        // Takes the address from MapMarkerHelper's current address, but createorder below sends
        // the address parameter instead. Of the request fields, only workerId is passed to that
        // call.
        request.address = MapMarkerHelper.getInstance().getAddress().adressName;
        // The callback is registered first; the createorder call chained at the end sends the
        // request. onStart, onCancel and onFinish deliberately do nothing here.
        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
            @Override
            public void onFinish(String actionId) {

            }

            @Override
            public void onCancel(String actionId) {

            }

            @Override
            public void onStart(String actionId) {

            }

            @Override
            public void onFailure(String actionId, int code, Object result) {
                ToastUtils.show(context, "网络连接失败，请检查网络设置");
                // On failure the confirm dialog closes, so the user can tap the call button again.
                callDialog.dismiss();
            }

            @Override
            public void onSuccess(String actionId, Object responseEntity) {
                // The reply is first cast to the base type so Code can be checked before the reply
                // is treated as an order response.
                BaseResponseEntity response = (BaseResponseEntity) responseEntity;
                // Code -1 means the session has expired. Stored user data is cleared, the login
                // page opens and the host activity finishes.
                if (response.Code == -1) {
                    //服务器返回登录失效
                    // 清空用户Pref文件缓存并跳转至登录页面
                    PrefsUtils.clearUserData(getContext());
                    Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(),
                            LoginActivity.class));
                    getActivity().finish();
                } else if (response.Code == 5) {
                    ToastUtils.show(context, response.Msg);
                    callDialog.dismiss();
                } else{
                    // Every code that reaches this point needs a CreateOrderResponseEntity with a
                    // non-null Result, because orderid is read before the switch, even for code 2
                    // and the default case.
                    CreateOrderResponseEntity orderResponse = (CreateOrderResponseEntity) responseEntity;
                    // orderid is final so the updateorder call inside the nested click listener
                    // can capture it.
                    final int orderid = orderResponse.Result.orderid;
                    switch (orderResponse.Code) {
                        case -1:
                            PrefsUtils.clearUserData(getContext());
                            Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(),
                                    LoginActivity.class));
                            getActivity().finish();
                            break;
                        // Opens the recharge dialog; its text says the user's balance is too low
                        // to pay the deposit.
                        case 2:
                            showRechargeDialog(context).show();
                            break;
                        case 5://不能预约自己
                            Toast.makeText(context, "不能预约自己", Toast.LENGTH_SHORT).show();
                            break;
                        // Code 1 means the order was created. The phone call starts, the confirm
                        // dialog closes, and a non-cancelable outcome dialog collects what
                        // happened.
                        case 1:
                            //呼叫工人电话
                            PhoneUtils.call(getContext(), workInfo.getMobileNo());
                            callDialog.dismiss();
                            final ReceiveOrderDialog dialog = new ReceiveOrderDialog(getActivity());
                            dialog.setCancelable(false);
                            // The radio and text views are looked up only after showOrderSelect,
                            // which must already have installed the dialog's content for those
                            // lookups to find anything.
                            dialog.showOrderSelect();
                            contactRadio = dialog.findViewById(R.id.btn_lianxi);
                            refuseRadio = dialog.findViewById(R.id.btn_refuse);
                            receivedRadio = dialog.findViewById(R.id.btn_shouhuale);
                            notConnectedRadio = dialog.findViewById(R.id.btn_weijietong);
                            confirmText = dialog.findViewById(R.id.tv_confirm);
                            refuseReasonEdit = dialog.findViewById(R.id.et_refuseReason);

                            // Contacted is checked by default and selectedOption is set to 1, so
                            // confirming without touching anything reports that outcome.
                            contactRadio.setChecked(true);
                            selectedOption=1;
                            refuseRadio.setChecked(false);
                            notConnectedRadio.setChecked(false);
                            receivedRadio.setChecked(false);
                            // 设置监听
                            contactRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // These radios are unchecked by hand in each listener. Only
                                    // the event with isChecked true acts; the setChecked(false)
                                    // calls re-enter the other listeners with false, which does
                                    // nothing, so the calls do not loop.
                                    if (isChecked) {
                                        selectedOption = 1;
                                        // Clears any typed refusal reason, so updateorder does not
                                        // send that text with a different outcome.
                                        refuseReasonEdit.setText("");
                                        refuseReasonEdit.setVisibility(View.GONE);
                                        refuseRadio.setChecked(false);
                                        notConnectedRadio.setChecked(false);
                                        receivedRadio.setChecked(false);
                                    }
                                }
                            });
                            // Worker not reached maps to outcome 3; the reason box is hidden and
                            // cleared.
                            notConnectedRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        selectedOption = 3;
                                        refuseReasonEdit.setText("");
                                        refuseReasonEdit.setVisibility(View.GONE);
                                        contactRadio.setChecked(false);
                                        refuseRadio.setChecked(false);
                                        receivedRadio.setChecked(false);
                                    }
                                }
                            });
                            receivedRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        selectedOption = 5;
                                        refuseReasonEdit.setText("");
                                        refuseReasonEdit.setVisibility(View.GONE);
                                        refuseRadio.setChecked(false);
                                        contactRadio.setChecked(false);
                                        notConnectedRadio.setChecked(false);
                                    }
                                }
                            });
                            // Refused maps to outcome 6. This is the only option that shows the
                            // reason box, and it keeps any text already typed.
                            refuseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        selectedOption = 6;
                                        refuseReasonEdit.setVisibility(View.VISIBLE);
                                        contactRadio.setChecked(false);
                                        notConnectedRadio.setChecked(false);
                                        receivedRadio.setChecked(false);
                                    }
                                }
                            });
                            // Confirm sends the chosen outcome. The dialog closes on every path
                            // except the one where no option is checked.
                            confirmText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Guard for the case where no radio is checked; the dialog
                                    // stays open with a prompt.
                                    if (!refuseRadio.isChecked() && !contactRadio.isChecked() && !receivedRadio.isChecked() && !notConnectedRadio.isChecked()){
                                        Toast.makeText(AppApplication.appContext,"请选择一项",Toast.LENGTH_SHORT).show();
                                    }else {
                                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                                            //有网络连接
                                            ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                                @Override
                                                public void onFinish(String actionId) {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onCancel(String actionId) {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onStart(String actionId) {

                                                }

                                                @Override
                                                public void onFailure(String actionId, int code, Object result) {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onSuccess(String actionId, Object responseEntity) {
                                                    // Only success tells the user that the order was
                                                    // created; failure and error close the dialog
                                                    // silently.
                                                    dialog.dismiss();
                                                    Toast.makeText(context,"订单已经生成，请等待工人上工，详细信息，请查看我的订单！",Toast.LENGTH_SHORT).show();

                                                }

                                                @Override
                                                public void onError(String actionId, Throwable e) {
                                                    dialog.dismiss();

                                                }
                                            }).updateorder(PrefsUtils.getUserData(getContext()).userId, PrefsUtils.getUserData(getContext()).token, orderid, selectedOption,refuseReasonEdit.getText().toString());
                                        } else {
                                            //无网络连接
                                            Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            });
                            break;
                        default:
                            ToastUtils.show(context, orderResponse.Msg);
                            break;
                    }
                }
            }

            @Override
            public void onError(String actionId, Throwable error) {
                // A transport error is handled the same way as onFailure: a network toast and the
                // confirm dialog closes.
                ToastUtils.show(context, "网络连接失败，请检查网络设置");
                callDialog.dismiss();
            }
        }).createorder(PrefsUtils.getUserData(getContext()).userId, PrefsUtils.getUserData(getContext()).token, request.workerId, address);

    }

    /**
     * Builds the dialog without showing it. Confirm opens MyWalletActivity from the given context
     * and then dismisses; cancel only dismisses.
     */
    private ReceiveOrderDialog showRechargeDialog(Context context) {
        ReceiveOrderDialog dialog = new ReceiveOrderDialog(context);
        dialog.setTitle("提示");
        dialog.setCancelText("取消");
        dialog.setConfirmText("立即充值");
        dialog.showMessage("叫人需预先支付5元使用金（该使用金会在交易完成后返还），您的账户余额不足，是否立即充值？");
        dialog.setListener(new ReceiveOrderDialog.ButtonListener() {
            @Override
            public void onCancelClicked(@NonNull AlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClicked(@NonNull AlertDialog dialog) {
                // The wallet activity is started before the dialog is dismissed; closing the
                // dialog does not depend on the activity starting.
                startActivity(new Intent(context, MyWalletActivity.class));
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the base class; view-level cleanup happens in onDestroyView.
        super.onDestroy();
    }

    /**
     * 初始化调用Dialog
     */
    private void initCallSelectDialog() {
        // Built lazily, once per fragment instance; later calls reuse the same dialog.
        if (callSelectDialog == null) {
            callSelectDialog = new Dialog(getContext());
            callSelectDialog.setCancelable(false);
            callSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            callSelectDialog.setContentView(R.layout.dialog_call_phone_select);
            //调整dialog背景大小
            Window window = callSelectDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(d);
            WindowManager.LayoutParams p = window.getAttributes();
            // Integer division runs first. A 1080-pixel-wide screen gives 216 × 4 = 864; a
            // 1079-pixel screen gives 215 × 4 = 860.
            p.width = (d.widthPixels / 5) * 4;
            window.setAttributes(p);
            window.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_corners_));
        }

    }


    /**
     * 申请权限dialog
     */
    public void showPermissionDialog(String msg) {
        // Outside taps and back presses cannot dismiss this dialog; it closes only through its two
        // buttons.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Shown first so that the custom layout set on its window next replaces the content
        // AlertDialog installs when it is created.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_quanxianhuoqu);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text field; clearing it lets the
        // window work with the input method in the usual way.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView title_notice_tv = window.findViewById(R.id.title_notice_tv);
        TextView title_tv = window.findViewById(R.id.title_tv);
        title_notice_tv.setText("权限申请");
        title_tv.setText(msg);
        TextView cancel_tv = window.findViewById(R.id.cancel_tv);
        TextView ok_tv = window.findViewById(R.id.ok_tv);
        cancel_tv.setText("取消");
        ok_tv.setText("去设置");
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system details page for this app's package, identified by a "package:"
                // URI. The dialog is cancelled right after launching, with request code 2.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 2);
                dialog.cancel();
            }
        });
    }
}
