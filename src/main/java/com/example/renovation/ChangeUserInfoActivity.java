/*
 * Lets the signed-in user complete or edit a profile (name, gender, age, price, skill text,
 * residence and work type) and replace the avatar. onCreate binds the views and builds two
 * wheel-picker dialogs. When the stored user type is "工人" it also fetches the province/city tree
 * and the work-type list, and those callbacks fill cityMap and workSubTypeMap before attaching
 * adapters to the wheels. Unless the "zhuce" extra is 0, the current profile is fetched to
 * pre-fill the fields. Avatars pass through MyPhotoActivity or camera plus crop, then are
 * compressed, encoded and uploaded. The tv_confirm click validates the fields in a fixed order,
 * resolves codes from the loaded lists and posts everything through wanShanUserInfo.
 */
package com.example.renovation;

import api.ApiCallback;
import api.ApiClient;
import api.ApiRequests;

import image.ImageSaver;
import image.ImageUtils;

import wheel.ArrayWheelAdapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.WorkTypesBean;
import com.example.renovation.entity.city.CityInfoEntity;
import com.example.renovation.entity.city.ProvinceInfoEntity;
import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.entity.response.UserInfoResponseEntity;
import com.example.renovation.entity.response.WorkTypeEntity;
import com.example.renovation.imageUtils.MyPhotoActivity;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.utils.ToastUtils;
import com.example.renovation.widget.OnWheelChangedListener;
import com.example.renovation.widget.WheelView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements ApiCallback so that ApiRequests.getWorkTypes(this) delivers the work-type list to
 * this class's own onSuccess. The other requests use anonymous callbacks, so the activity-level
 * onSuccess handles only work types. It also acts as the single View.OnClickListener for every
 * tappable view, and onClick dispatches on the view id.
 */
public class ChangeUserInfoActivity extends AppCompatActivity implements ApiCallback, View.OnClickListener {

    private ImageView userPicView;
    private ImageView manIcon;
    private ImageView womanIcon;
    private TextView title;
    /**
     * 0 when the man icon is selected and 1 for the woman icon. It is set by those clicks or by
     * the fetched profile and sent unchanged with every save.
     */
    private int gender = 0;
    private ImageView backView;
    private TextView residenceText;
    private TextView workTypeText;
    private TextView confirmText;
    /**
     * Index 0 is always the placeholder entity added in onCreate. Fetched entries are appended
     * after it by onSuccess, so loops over this list also visit the placeholder.
     */
    private List<WorkTypeEntity> workTypes;
    /**
     * Both dialogs are created once in onCreate, and they are the pickers that onClick opens.
     */
    private Dialog workTypeDialog;
    private Dialog cityDialog;
    /**
     * Built only on the first call of showWorkTypePopup or showCityPopup. They inflate the same
     * layout as the dialogs.
     */
    private PopupWindow workTypePopup;
    private PopupWindow cityPopup;
    private ImageView rightIcon;
    /**
     * REQUEST_CAMERA serves both as the camera activity request code and as the request code for
     * the runtime CAMERA permission.
     */
    protected static final int REQUEST_GALLERY = 0;
    protected static final int REQUEST_CAMERA = 1;
    /**
     * Static, so the value survives a recreation of this activity within the same process.
     * openCamera points it at the capture file, and cropImage then overwrites it with whatever URI
     * is being cropped.
     */
    protected static Uri captureUri;
    private static final int REQUEST_CROP = 2;//裁剪图片
    /**
     * First assigned to the views inside workTypeDialog. showWorkTypePopup reassigns them to the
     * popup's views, and setupWorkTypeWheels always works on whichever pair was assigned last.
     */
    private WheelView workTypeWheel, workSubTypeWheel;// 工种选择控件
    /**
     * Built in setupWorkTypeWheels from workTypeNameList, so position n on workTypeWheel maps to
     * workTypeNames[n].
     */
    private String[] workTypeNames;// 工种列表
    /**
     * Looked up with the ids id_worktype and id_workSontype, the same ids as the work-type wheels,
     * because both dialogs inflate diaglog_worktype_select. The lookups are made on different
     * dialog instances, so the views are separate.
     */
    private WheelView provinceWheel, cityWheel;

    /**
     * Index-aligned with the items on provinceWheel, because setupCityWheels builds that wheel's
     * adapter from this exact array.
     */
    protected String[] provinceNames;// 省份列表
    /**
     * Updated by the wheel listeners while the user scrolls. The confirm button writes
     * selectedSubType, the child name, to the work-type label.
     */
    private String selectedWorkType;
    private String selectedSubType;
    /**
     * Set by the city wheels and also by the fetched profile. This lets confirm resolve codes for
     * a pre-filled residence even if the picker is never opened.
     */
    protected String province;
    protected String city;

    /**
     * Maps a province name to the names of its cities. It is filled in loadCityList and read by
     * both city wheel listeners.
     */
    protected Map<String, String[]> cityMap = new HashMap<>();
    /**
     * Maps a parent work-type name to the names of every entry whose Pid equals that parent's ID.
     * It is filled in onSuccess and read by the sub-type wheel.
     */
    protected Map<String, String[]> workSubTypeMap = new HashMap<>();
    /**
     * Holds, in list order, the names of the entries whose ID is 1011, 1013 or 1018. These names
     * become the items of workTypeWheel.
     */
    private List<String> workTypeNameList;
    private List<String> workTypeNameBuffer;
    private String[] workTypeArray;

    /**
     * Looked up by name from provinceEntities when a residence is confirmed or saved. They keep
     * their last value when no name matches.
     */
    private String provinceCode;
    private String cityCode;
    /**
     * Defaults to 0. It is resolved at save time by matching the work-type label against WorkName.
     */
    private int workTypeId;

    private TextView subtitleText;
    private EditText usernameEdit;
    private EditText ageEdit;
    private EditText priceEdit;
    private EditText skillEdit;
    private TextView placeholderText;
    private TextView tipText;
    /**
     * provinceEntities keeps the raw response. cityEntities and the two name lists are flattened
     * copies built in loadCityList, and provinceNameList leaves out the "海外" entry.
     */
    private ArrayList<ProvinceInfoEntity> provinceEntities = new ArrayList<>();
    private ArrayList<CityInfoEntity> cityEntities = new ArrayList<>();
    private ArrayList<String> provinceNameList = new ArrayList<>();
    private ArrayList<String> cityNameList = new ArrayList<>();
    /**
     * Set to "选择本地照片" when the user picks the gallery item under iv_userPic.
     */
    private String photoSource = "拍照";
    private LinearLayout contentLayout;
    private RelativeLayout usernameLayout;
    private RelativeLayout cityLayout;
    private RelativeLayout workTypeLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout priceLayout;
    /**
     * Injected by ButterKnife.bind in onCreate, so any access before that call finds it null.
     */
    @BindView(R.id.tv_wanshan)
    TextView tvWanshan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);
        // Must run before tvWanshan is used at the setOnClickListener call below, since this is
        // what assigns it.
        ButterKnife.bind(this);
        // Both dialogs and their wheel fields have to exist before loadCityList or loadWorkTypes
        // can answer. Their callbacks call setupCityWheels and setupWorkTypeWheels, which
        // dereference those wheels.
        initWorkTypeDialog();
        initCityDialog();
        usernameLayout = (RelativeLayout) this.findViewById(R.id.rl_username);
        cityLayout = (RelativeLayout) this.findViewById(R.id.rl_city);
        workTypeLayout = (RelativeLayout) this.findViewById(R.id.rl_worktype);
        ageLayout = (RelativeLayout) this.findViewById(R.id.rl_age);
        priceLayout = (RelativeLayout) this.findViewById(R.id.rl_price);
        usernameLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        workTypeLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        rightIcon = (ImageView) this.findViewById(R.id.iv_right);
        userPicView = (ImageView) findViewById(R.id.iv_userPic);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        ageEdit = (EditText) findViewById(R.id.et_age);
        priceEdit = (EditText) findViewById(R.id.et_price);
        skillEdit = (EditText) findViewById(R.id.et_jineng);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        title = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_back);
        residenceText = (TextView) findViewById(R.id.tv_hujixuanze);
        workTypeText = (TextView) findViewById(R.id.tv_gongzhongxuanze);
        manIcon = (ImageView) findViewById(R.id.iv_man);
        womanIcon = (ImageView) findViewById(R.id.iv_woman);
        contentLayout = (LinearLayout) this.findViewById(R.id.ll);
        manIcon.setOnClickListener(this);
        womanIcon.setOnClickListener(this);
        residenceText.setOnClickListener(this);
        workTypeText.setOnClickListener(this);
        title.setOnClickListener(this);
        backView.setOnClickListener(this);
        userPicView.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        usernameEdit.setOnClickListener(this);
        ageEdit.setOnClickListener(this);
        priceEdit.setOnClickListener(this);
        tvWanshan.setOnClickListener(this);
        title.setText("完善信息");
        // The placeholder's name is the same prompt text the confirm handler compares against the
        // work-type label. Until a real type is confirmed, saving stops at the work-type step.
        workTypes = new ArrayList<>();
        WorkTypeEntity t = new WorkTypeEntity();
        t.WorkName = "请选择工种";
        workTypes.add(t);
        workTypeNameList = new ArrayList();
        workTypeNameBuffer = new ArrayList();
        // A missing "usertype" key counts as "工人" through the default argument. Workers see the
        // full form and the pickers' data is loaded now. Other users see only tvWanshan, and the
        // data is loaded when they tap it.
        if (PrefsUtils.getString(this, "usertype", "工人").equals("工人")) {
            tvWanshan.setVisibility(View.GONE);
            tvWanshan.setClickable(false);
            // Without a network nothing is loaded, and the wheels stay without adapters until the
            // lists arrive.
            if (NetworkUtils.isNetworkAvailable(this)) {
                loadCityList();//获取城市列表
                loadWorkTypes();//工种信息
            } else {
                Toast.makeText(AppApplication.appContext, "当前无网络连接", Toast.LENGTH_SHORT).show();
            }


        } else {
            // For non-workers the form container is hidden. The visible, clickable tvWanshan is
            // also what makes tv_confirm take the name-only branch.
            contentLayout.setVisibility(View.GONE);
            tvWanshan.setVisibility(View.VISIBLE);
            tvWanshan.setClickable(true);
        }
        // An absent extra yields the default 2. The profile is therefore fetched on every launch
        // except when the caller explicitly passes "zhuce" as 0.
        if (getIntent().getIntExtra("zhuce", 2) != 0) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // This profile callback pre-fills the form from the first entry of Result. Code 1
                // with a Sign equal to the stored token fills the fields. Code 1 with a different
                // or null Sign, and Code -1, both clear the stored user and go to login. Any other
                // code only shows Msg.
                ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String tag, Object t) {

                        UserInfoResponseEntity bean = (UserInfoResponseEntity) t;
                        if (bean.Code == 1) {
                            if (bean.Sign != null && bean.Sign.equals(PrefsUtils.getUserData(ChangeUserInfoActivity.this).token) == true) {
                                // Sex 0 selects the man icon and gender 0. Any other value selects
                                // the woman icon and gender 1, the same drawables the two icon
                                // clicks apply.
                                if (bean.Result.get(0).getSex() == 0) {
                                    manIcon.setBackgroundResource(R.drawable.man0);
                                    womanIcon.setBackgroundResource(R.drawable.woman1);
                                    gender = 0;
                                } else {
                                    manIcon.setBackgroundResource(R.drawable.man1);
                                    womanIcon.setBackgroundResource(R.drawable.woman0);
                                    gender = 1;
                                }
                                usernameEdit.setText(bean.Result.get(0).getUserName());
                                // An empty work type leaves the label on its layout text, which
                                // keeps the confirm check for "请选择工种" meaningful.
                                if (!bean.Result.get(0).getWorkType().equals("")) {
                                    workTypeText.setText(bean.Result.get(0).getWorkType());
                                }
                                // The price is rendered through string concatenation, so a stored
                                // 0 becomes "0" and the field is cleared instead. The age below
                                // follows the same rule.
                                if (("" + bean.Result.get(0).getWorkPrice()).equals("0")) {
                                    priceEdit.setText("");
                                } else {
                                    priceEdit.setText("" + bean.Result.get(0).getWorkPrice());
                                }
                                if (("" + bean.Result.get(0).getAge()).equals("0")) {
                                    ageEdit.setText("");
                                } else {
                                    ageEdit.setText("" + bean.Result.get(0).getAge());
                                }
                                skillEdit.setText(bean.Result.get(0).getDescriptionInfo());
                                if (!bean.Result.get(0).getPhoto().equals("")) {
                                    // Checks isFinishing so that no Glide load starts for an
                                    // activity that is already closing, for example after the
                                    // login redirect further down.
                                    if (!ChangeUserInfoActivity.this.isFinishing()) {
                                        Glide.with(ChangeUserInfoActivity.this).load(bean.Result.get(0).getPhoto()).into(userPicView);
                                    }
                                }
                                // The residence is only taken when CityName is non-empty. AreaName
                                // becomes the province, and both are stored in the fields so that
                                // save can look up their codes.
                                if (!bean.Result.get(0).getCityName().equals("")) {
                                    province = bean.Result.get(0).getAreaName();
                                    city = bean.Result.get(0).getCityName();
                                    residenceText.setText(province + "-" + city);
                                }
                                // Keeps the stored work-type name and id in preferences in step
                                // with the server profile.
                                if (!bean.Result.get(0).getWorkType().equals("")) {
                                    PrefsUtils.putString(ChangeUserInfoActivity.this, "workertype", bean.Result.get(0).getWorkType());
                                    PrefsUtils.putString(ChangeUserInfoActivity.this, "WorkTypeId", bean.Result.get(0).getWorkTypeId() + "");
                                }
                            } else {
                                // Treats a Sign that does not match the stored token the same as
                                // Code -1. It clears the local user, broadcasts
                                // "finish.MainActivity", opens LoginActivity and closes this
                                // screen.
                                PrefsUtils.clearUserData(ChangeUserInfoActivity.this);
                                Toast.makeText(ChangeUserInfoActivity.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent();
                                i.setAction("finish.MainActivity");
                                sendBroadcast(i);
                                startActivity(new Intent(ChangeUserInfoActivity.this, LoginActivity.class));
                                finish();
                            }
                        } else if (bean.Code == -1) {
                            PrefsUtils.clearUserData(ChangeUserInfoActivity.this);
                            Toast.makeText(ChangeUserInfoActivity.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent();
                            i.setAction("finish.MainActivity");
                            sendBroadcast(i);
                            startActivity(new Intent(ChangeUserInfoActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            Toast.makeText(ChangeUserInfoActivity.this, bean.Msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String tag, Throwable error) {

                    }

                    @Override
                    public void onStart(String tag) {

                    }

                    @Override
                    public void onProgress(String tag, int progress, Object obj) {

                    }

                    @Override
                    public void onComplete(String tag) {

                    }

                    @Override
                    public void onCancel(String tag) {

                    }
                }).getUserInfo(PrefsUtils.getUserData(this).userId);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with onPause, and the page name passed to onPageStart must match the
        // one passed to onPageEnd, or MobclickAgent cannot close the page session.
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart("修改资料"); //手动统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("修改资料");
    }

    /**
     * Fetches the province tree and turns it into provinceNames and cityMap, then binds the city
     * wheels. Each ProvinceInfoEntity carries a text, a value code and its children cities.
     */
    private void loadCityList() {
        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
            @Override
            public void onSuccess(String tag, Object t) {
                provinceEntities = (ArrayList<ProvinceInfoEntity>) t;
                for (int i = 0; i < provinceEntities.size(); i++) {
                    // Provinces whose text is "海外" are skipped entirely, so neither they nor their
                    // cities appear in the name lists or cityEntities.
                    if (!provinceEntities.get(i).text.equals("海外")) {
                        provinceNameList.add(provinceEntities.get(i).text);
                        for (int j = 0; j < provinceEntities.get(i).children.size(); j++) {
                            cityEntities.add(provinceEntities.get(i).children.get(j));
                            cityNameList.add(provinceEntities.get(i).children.get(j).text);
                        }

                    }
                }
                provinceNames = provinceNameList.toArray(new String[provinceNameList.size()]);
                // For each name in provinceNameList, collects the city texts of the
                // provinceEntities entry at the same index i and stores them in cityMap under that
                // name.
                for (int i = 0; i < provinceNameList.size(); i++) {
                    if (!provinceNameList.get(i).equals("海外")) {
                        List<String> sub = new ArrayList<>();
                        for (int j = 0; j < provinceEntities.get(i).children.size(); j++) {
                            sub.add(provinceEntities.get(i).children.get(j).text);
                        }
                        cityMap.put(provinceNameList.get(i), sub.toArray(new String[sub.size()]));
                    }
                }
                // Called only after cityMap and provinceNames are filled, because setupCityWheels
                // reads both immediately to seed the first selection.
                setupCityWheels();
            }

            @Override
            public void onError(String tag, Throwable error) {

            }

            @Override
            public void onStart(String tag) {

            }

            @Override
            public void onProgress(String tag, int progress, Object obj) {

            }

            @Override
            public void onComplete(String tag) {

            }

            @Override
            public void onCancel(String tag) {

            }
        }).getCityInfo();//获取城市列表
    }

    /**
     * The response returns through this activity's own onSuccess, because the activity is passed
     * as the callback.
     */
    private void loadWorkTypes() {
        ApiRequests.getWorkTypes(this);
    }

    @Override
    public void onStart(String tag) {

    }

    /**
     * Receives only the work-type response, whatever the tag. It appends the fetched entries after
     * the placeholder, collects the parent names for workTypeWheel, and builds workSubTypeMap. It
     * then binds the wheels.
     */
    @Override
    public void onSuccess(String tag, Object t) {
        WorkTypesBean responseEntity = (WorkTypesBean) t;
        workTypes.addAll(responseEntity.getResult());
        // len includes the placeholder, so the scans below cover every entry in workTypes.
        int len = workTypes.size();
        for (int i = 0; i < len; i++) {
            // Only entries with these three IDs become parents on the first wheel. Their order
            // follows the server list.
            if (workTypes.get(i).ID == 1011 || workTypes.get(i).ID == 1013 || workTypes.get(i).ID == 1018) {
                workTypeNameList.add(workTypes.get(i).WorkName);
            }
        }
        // For each result entry with one of the three parent IDs, gathers every workTypes name
        // whose Pid equals that ID. For example, parent A with ID 1013 and children B and C having
        // Pid 1013 gives workSubTypeMap A → [B, C].
        for (int i = 0; i < responseEntity.getResult().size(); i++) {
            List<String> subWork = new ArrayList<>();
            if (responseEntity.getResult().get(i).ID == 1018) {
                for (int j = 0; j < len; j++) {

                    if (workTypes.get(j).Pid == 1018) {
                        subWork.add(workTypes.get(j).WorkName);
                    }
                }
                String[] strings = subWork.toArray(new String[subWork.size()]);
                // Re-finds the first result entry with ID 1018 and keys the array by its WorkName,
                // then stops at that first hit.
                for (int j = 0; j < responseEntity.getResult().size(); j++) {
                    if (responseEntity.getResult().get(j).ID == 1018) {
                        workSubTypeMap.put(responseEntity.getResult().get(j).WorkName, strings);
                        break;
                    }
                }
            }
            // The same gathering for children of 1013. subWork is created fresh for each i, so
            // child lists from different parents never mix.
            if (responseEntity.getResult().get(i).ID == 1013) {
                for (int j = 0; j < len; j++) {

                    if (workTypes.get(j).Pid == 1013) {
                        subWork.add(workTypes.get(j).WorkName);
                    }
                }
                String[] strings = subWork.toArray(new String[subWork.size()]);
                for (int j = 0; j < responseEntity.getResult().size(); j++) {
                    if (responseEntity.getResult().get(j).ID == 1013) {
                        workSubTypeMap.put(responseEntity.getResult().get(j).WorkName, strings);
                        break;
                    }
                }
            }
            // The same gathering for children of 1011.
            if (responseEntity.getResult().get(i).ID == 1011) {
                for (int j = 0; j < len; j++) {
                    if (workTypes.get(j).Pid == 1011) {
                        subWork.add(workTypes.get(j).WorkName);
                    }
                }
                String[] strings = subWork.toArray(new String[subWork.size()]);
                for (int j = 0; j < responseEntity.getResult().size(); j++) {
                    if (responseEntity.getResult().get(j).ID == 1011) {
                        workSubTypeMap.put(responseEntity.getResult().get(j).WorkName, strings);
                        break;
                    }
                }
            }
        }

        // Runs after workTypeNameList and workSubTypeMap are complete, because setupWorkTypeWheels
        // reads both to seed the initial selection.
        setupWorkTypeWheels();
    }

    @Override
    public void onProgress(String tag, int progress, Object obj) {

    }

    @Override
    public void onError(String tag, Throwable error) {

    }

    @Override
    public void onComplete(String tag) {

    }

    @Override
    public void onCancel(String tag) {

    }

    //检查存储和相机权限后拍照
    private void requestCameraPermission() {
        // Asks for storage first and camera second. If either is missing, only that one permission
        // is requested, with code 0XC8 for storage or REQUEST_CAMERA for the camera, and this
        // method itself does not open the camera in that case. openCamera runs only when both are
        // already granted.
        String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below Android M there are no runtime permissions, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
// 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(this, PERMISSION[0]);
            if (i != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0XC8);
            } else {
                String[] PERMISSIONcamera = {Manifest.permission.CAMERA};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
// 检查该权限是否已经获取
                    int ii = ContextCompat.checkSelfPermission(this, PERMISSIONcamera[0]);
                    if (ii != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            }
        } else {
            openCamera();
        }
    }

    //打开摄像头
    public void openCamera() {
        // Launches the system camera and tells it to write the full-size photo to image.jpg at the
        // external storage root. The REQUEST_CAMERA result then crops that same file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = Environment.getExternalStorageDirectory();
        File file = new File(path, "image.jpg");
        // Both branches build the same file URI. Only the N-and-above branch also adds
        // FLAG_GRANT_READ_URI_PERMISSION to the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //将拍摄的照片保存
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        } else {
            captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        }
        // With EXTRA_OUTPUT set, the camera saves to captureUri instead of returning a thumbnail.
        // onActivityResult therefore crops captureUri rather than reading the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY: //选择本地照片截图
                    // Gallery results carry the chosen image as the intent's data URI, which is
                    // handed to the crop screen.
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                case REQUEST_CAMERA: //拍照截图
                    // The camera result intent carries no image here, so the file written via
                    // EXTRA_OUTPUT is cropped.
                    cropImage(captureUri);
                    break;
                case REQUEST_CROP: //获取截图结果
                    // The crop step returns its bitmap inside the intent extras, so a null intent
                    // is skipped.
                    if (null != data) {
                        handleCropResult(data);
                    }
                    break;
                default:
                    break;
            }
        }
        // Checked separately from RESULT_OK, because MyPhotoActivity reports success with the
        // custom result code 104.
        if (requestCode == 4 && resultCode == 104) {
            if (data != null) {
                String path = data.getStringExtra("image");
                // Shows the full decoded file at once. The preview stays even if compression or
                // upload fails afterwards.
                userPicView.setImageBitmap(BitmapFactory.decodeFile(path));
                Bitmap zip = ImageUtils.compressImage(path, ChangeUserInfoActivity.this);
                // A null result from compressImage stops the upload with a retry toast.
                if (zip == null) {
                    ToastUtils.show(ChangeUserInfoActivity.this, "图片选择失败，请重新选择！");
                    return;
                }
                String pic = ImageUtils.bitmapToString(zip);
                if (!TextUtils.isEmpty(pic)) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // Builds a plain Retrofit instance with no converter, so the response
                        // arrives as a raw ResponseBody that is parsed by hand with Gson.
                        ApiService service = new Retrofit.Builder().baseUrl(AppApplication.serverUrl()).build().create(ApiService.class);
                        service.fileuploadfy0(PrefsUtils.getUserData(this).userId, pic).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // A missing body becomes "". Gson returns null for empty
                                    // input, which lands in the failure toast instead of throwing.
                                    String result = response.body() == null ? "" : response.body().string();
                                    Gson gson = new Gson();
                                    BaseResponseEntity responseEntity = gson.fromJson(result, BaseResponseEntity.class);
                                    if (responseEntity != null && responseEntity.Code == 1) {
                                        Toast.makeText(ChangeUserInfoActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ChangeUserInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ChangeUserInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Toast.makeText(ChangeUserInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(AppApplication.appContext, "当前无网络连接", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    ToastUtils.show(ChangeUserInfoActivity.this, "图片选择失败，请重新选择！");
                    return;
                }
            }
        }

    }

    protected void cropImage(Uri uri) {
        // A null URI is only logged. The crop intent is still built and started with it.
        if (null == uri) {
            Log.i("tag", "The uri is not exist.");
        }

        // captureUri now follows the image being cropped, whether it came from the gallery or the
        // camera.
        captureUri = uri;
        // Asks the system crop screen for a 1:1 area scaled to 150×150. With return-data true, the
        // cropped bitmap comes back in the "data" extra that handleCropResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 处理剪切结果
     */
    protected void handleCropResult(Intent data) {
// 返回数据
        Bundle extras = data.getExtras();
        // Null extras mean no bitmap came back, and the avatar stays unchanged.
        if (null != extras) {
            Bitmap bmap = extras.getParcelable("data");
            // Rotates the cropped bitmap with ImageSaver before it is shown and saved, so the
            // preview and the uploaded file match.
            Bitmap bRotate = ImageSaver.rotateBitmap(bmap);
            userPicView.setImageBitmap(bRotate);
            saveAndUploadBitmap(bRotate);
        }
    }

    private void saveAndUploadBitmap(Bitmap bmap) {
        // Writes the bitmap to the external storage root under the current millisecond timestamp
        // as its file name. The crop result then runs through the same compress, encode and upload
        // steps as the request-4 path.
        String imagePath = ImageSaver.saveBitmap(bmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath + "");
        // A null path ends the method quietly, without a toast.
        if (imagePath != null) {
            Bitmap zip = ImageUtils.compressImage(imagePath, ChangeUserInfoActivity.this);
            if (zip == null) {
                ToastUtils.show(ChangeUserInfoActivity.this, "图片选择失败，请重新选择！");
                return;
            }
            String pic = ImageUtils.bitmapToString(zip);
            // An empty encoded string shows the retry toast instead of sending a request.
            if (!TextUtils.isEmpty(pic)) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    ApiService service = new Retrofit.Builder().baseUrl(AppApplication.serverUrl()).build().create(ApiService.class);
                    service.fileuploadfy0(PrefsUtils.getUserData(this).userId, pic).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                String result = response.body() == null ? "" : response.body().string();
                                Gson gson = new Gson();
                                BaseResponseEntity responseEntity = gson.fromJson(result, BaseResponseEntity.class);
                                if (responseEntity != null && responseEntity.Code == 1) {
                                    Toast.makeText(ChangeUserInfoActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ChangeUserInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(ChangeUserInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(ChangeUserInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();

                        }
                    });
                } else {
                    Toast.makeText(AppApplication.appContext, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.show(ChangeUserInfoActivity.this, "图片选择失败，请重新选择！");
                return;
            }
        }

    }

    /**
     * 工种选择
     */
    public void setupWorkTypeWheels() {
        // Binds workTypeWheel to the parent names and wires both wheels so that the selection
        // fields follow the user. It then seeds the fields, because adding listeners does not fire
        // them.
        workTypeWheel.setVisibleItems(7);
        workSubTypeWheel.setVisibleItems(7);
        workTypeNames=workTypeNameList.toArray(new String[workTypeNameList.size()]);
        workTypeWheel.setViewAdapter(new ArrayWheelAdapter<String>(ChangeUserInfoActivity.this, workTypeNames));
        // When the parent wheel moves, the sub-type wheel is rebuilt for the new parent and reset
        // to its first item. selectedSubType defaults to that first child until the second wheel
        // moves.
        workTypeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                           int newValue) {
                int pCurrent = workTypeWheel.getCurrentItem();
                selectedWorkType = workTypeNames[pCurrent];
                selectedSubType = workSubTypeMap.get(selectedWorkType)[0];
                String[] subTypes = workSubTypeMap.get(selectedWorkType);
                // A parent without an entry in the map gets a single blank item, so the sub wheel
                // never receives a null array.
                if (subTypes == null) {
                    subTypes = new String[]{""};
                }
                workSubTypeWheel.setViewAdapter(new ArrayWheelAdapter<String>(ChangeUserInfoActivity.this, subTypes));
                workSubTypeWheel.setCurrentItem(0);
            }
        });

        // Reads the child by index from the current parent's array, so it depends on
        // selectedWorkType already being set by the parent listener or the seeding below.
        workSubTypeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                           int newValue) {
                int sCurrent = workSubTypeWheel.getCurrentItem();
                selectedSubType = workSubTypeMap.get(selectedWorkType)[sCurrent];
            }
        });
        // Seeds the selection from the wheel's current item. For example, with workTypeNames [A,
        // B, C] and item 0, selectedWorkType becomes A, the sub wheel shows workSubTypeMap.get(A),
        // and selectedSubType takes its element 0.
        int curItem = workTypeWheel.getCurrentItem();
        selectedWorkType = workTypeNames[curItem];
        String[] subTypes = workSubTypeMap.get(selectedWorkType);
        if (subTypes == null) {
            subTypes = new String[]{""};
        }
        workSubTypeWheel.setViewAdapter(new ArrayWheelAdapter<String>(ChangeUserInfoActivity.this, subTypes));
        workSubTypeWheel.setCurrentItem(0);
        int subItem = workSubTypeWheel.getCurrentItem();
        selectedSubType = workSubTypeMap.get(selectedWorkType)[subItem];
    }

    /**
     * 户籍选择
     */
    public void setupCityWheels() {
        // The same pattern as the work-type wheels, using provinceNames and cityMap. Changing the
        // province rebuilds the city wheel and resets it to its first city.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int pCurrent = provinceWheel.getCurrentItem();
                province = provinceNames[pCurrent];
                city = cityMap.get(province)[0];
                String[] subTypes = cityMap.get(province);
                if (subTypes == null) {
                    subTypes = new String[]{""};
                }
                cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(ChangeUserInfoActivity.this, subTypes));
                cityWheel.setCurrentItem(0);
            }
        });

        // Picks the city by index from the current province's array, so province must be set
        // before this listener can fire.
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                           int newValue) {
                int sCurrent = cityWheel.getCurrentItem();
                city = cityMap.get(province)[sCurrent];

            }
        });
        // The province adapter is attached after the listeners and before seeding.
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(ChangeUserInfoActivity.this, provinceNames));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        // Seeds province and city from the wheels' current items, so confirm has values even if
        // the user never scrolls.
        int curItem = provinceWheel.getCurrentItem();
        province = provinceNames[curItem];
        String[] subTypes = cityMap.get(province);
        if (subTypes == null) {
            subTypes = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(ChangeUserInfoActivity.this, subTypes));
        cityWheel.setCurrentItem(0);
        int subItem = cityWheel.getCurrentItem();
        city = cityMap.get(province)[subItem];
    }

    private void initWorkTypeDialog() {
        // Built once. Later calls only fetch the views again and reattach the button listeners.
        // Because the dialog is not cancelable, back and outside taps do not close it, and only
        // the two buttons do.
        if (workTypeDialog == null) {
            workTypeDialog = new Dialog(this, R.style.time_dialog);
            workTypeDialog.setCancelable(false);
            workTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
            workTypeDialog.setContentView(R.layout.diaglog_worktype_select);
            Window dialogWindow = workTypeDialog.getWindow();
            // Centers the dialog and sets its window width to the screen's pixel width from the
            // default display.
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = d.widthPixels; // 宽度设置为屏幕宽度
            dialogWindow.setAttributes(p);
        }

        // These lookups only work after setContentView above, because they search the dialog's own
        // content.
        workTypeWheel = (WheelView) workTypeDialog.findViewById(R.id.id_worktype);
        workSubTypeWheel = (WheelView) workTypeDialog.findViewById(R.id.id_workSontype);

        // Confirm copies the selected child name, not the parent name, into the work-type label.
        // The save path then matches that label against WorkName to find workTypeId.
        View confirmButton = workTypeDialog.findViewById(R.id.btn_pop_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workTypeText.setText(selectedSubType);
                workTypeDialog.dismiss();
            }
        });

        View cancleButton = workTypeDialog.findViewById(R.id.btn_pop_cancle);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workTypeDialog.dismiss();
            }
        });


    }

    /**
     * 工种选择
     */
    public void showWorkTypePopup() {
        // Inflates the picker layout into a full-width PopupWindow on the first call. Every call
        // then points the work-type wheel fields at the popup's views and rebinds its buttons.
        if (workTypePopup == null) {
            View contentPopup = LayoutInflater.from(getApplicationContext()).inflate(R.layout.diaglog_worktype_select, null);
            workTypePopup = new PopupWindow(contentPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            workTypePopup.setAnimationStyle(R.style.take_photo_anim);// 动画
            workTypePopup.setTouchable(true); // 设置popupwindow可点击
            workTypePopup.setFocusable(true); // 获取焦点
            // A background drawable combined with setOutsideTouchable lets a tap outside the
            // window dismiss it.
            workTypePopup.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明
            // 点击外部消失
            workTypePopup.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        }


        // Reassigning the wheel fields here means any later setupWorkTypeWheels binds its data to
        // the popup's wheels rather than the dialog's.
        View contentView = workTypePopup.getContentView();
        LinearLayout LLparent = (LinearLayout) contentView.findViewById(R.id.LL_parent);
        workTypeWheel = (WheelView) LLparent.findViewById(R.id.id_worktype);
        workSubTypeWheel = (WheelView) LLparent.findViewById(R.id.id_workSontype);
        View confirmBtn = contentView.findViewById(R.id.btn_pop_confirm);
        View cancelBtn = contentView.findViewById(R.id.btn_pop_cancle);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workTypeText.setText(selectedSubType);
                workTypePopup.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workTypePopup.dismiss();
            }
        });


    }

    /**
     * 户籍选择
     */
    private void initCityDialog() {
        // Uses the same layout, style and width setup as the work-type dialog, so its wheels are
        // found under the same two ids.
        if (cityDialog == null) {
            cityDialog = new Dialog(this, R.style.time_dialog);
            cityDialog.setCancelable(false);
            cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
            cityDialog.setContentView(R.layout.diaglog_worktype_select);
            Window dialogWindow = cityDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = d.widthPixels; // 宽度设置为屏幕宽度
            dialogWindow.setAttributes(p);
        }
        provinceWheel = (WheelView) cityDialog.findViewById(R.id.id_worktype);
        cityWheel = (WheelView) cityDialog.findViewById(R.id.id_workSontype);

        View confirmButton = cityDialog.findViewById(R.id.btn_pop_confirm);
        // Resolves the codes from the chosen names. provinceCode comes from the provinceEntities
        // entry at the index where provinceNameList holds the name. cityCode comes from a scan of
        // every child of every province, and the last matching text wins. The label is then shown
        // as "province-city".
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < provinceNameList.size(); i++) {
                    if (province.equals(provinceNameList.get(i))) {
                        provinceCode = provinceEntities.get(i).value;
                    }
                }
                for (int j = 0; j < provinceEntities.size(); j++) {
                    for (int i = 0; i < provinceEntities.get(j).children.size(); i++) {
                        if (city.equals(provinceEntities.get(j).children.get(i).text)) {
                            cityCode = provinceEntities.get(j).children.get(i).value;
                        }
                    }
                }
                residenceText.setText(province + "-" + city);
                cityDialog.dismiss();
            }
        });

        View cancleButton = cityDialog.findViewById(R.id.btn_pop_cancle);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityDialog.dismiss();
            }
        });
    }

    /**
     * The popup counterpart of initCityDialog. It lazily builds a PopupWindow and repoints
     * provinceWheel and cityWheel at its views.
     */
    public void showCityPopup() {
        if (cityPopup == null) {
            View contentPopup = LayoutInflater.from(getApplicationContext()).inflate(R.layout.diaglog_worktype_select, null);
            cityPopup = new PopupWindow(contentPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cityPopup.setAnimationStyle(R.style.take_photo_anim);// 动画
            cityPopup.setTouchable(true); // 设置popupwindow可点击
            cityPopup.setFocusable(true); // 获取焦点
            cityPopup.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明
            // 点击外部消失
            cityPopup.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        }


        View contentView = cityPopup.getContentView();
        LinearLayout LLparent = (LinearLayout) contentView.findViewById(R.id.LL_parent);
        provinceWheel = (WheelView) LLparent.findViewById(R.id.id_worktype);
        cityWheel = (WheelView) LLparent.findViewById(R.id.id_workSontype);
        View confirmBtn = contentView.findViewById(R.id.btn_pop_confirm);
        View cancelBtn = contentView.findViewById(R.id.btn_pop_cancle);
        // The code lookup is the same as in the dialog's confirm.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < provinceNameList.size(); i++) {
                    if (province.equals(provinceNameList.get(i))) {
                        provinceCode = provinceEntities.get(i).value;
                    }
                }
                for (int j = 0; j < provinceEntities.size(); j++) {
                    for (int i = 0; i < provinceEntities.get(j).children.size(); i++) {
                        if (city.equals(provinceEntities.get(j).children.get(i).text)) {
                            cityCode = provinceEntities.get(j).children.get(i).value;
                        }
                    }
                }
                residenceText.setText(province + "-" + city);
                cityPopup.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopup.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Fetched once for every branch. Each use is null-checked before showing or hiding the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.iv_back:
                // Back opens MainActivity explicitly before finishing, rather than relying on the
                // back stack.
                startActivity(new Intent(ChangeUserInfoActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.tv_confirm:
                // Without a network, no validation runs and only a toast appears.
                if (NetworkUtils.isNetworkAvailable(ChangeUserInfoActivity.this)) {
                // 工人或未切换身份时完整校验，否则只保存姓名
                if(PrefsUtils.getString(ChangeUserInfoActivity.this, "usertype", "工人").equals("工人") || !tvWanshan.isClickable()){
                    // Checks run in order: name, residence, work type, age, then price. The first
                    // failure shows a toast and either focuses that field with the keyboard or
                    // opens the matching picker dialog.
                    if (!TextUtils.isEmpty(usernameEdit.getText().toString())) {
                        // The label still showing the prompt text "请选择户籍" means no residence was
                        // chosen or loaded from the profile.
                        if (!"请选择户籍".equals(residenceText.getText().toString())) {
                            if (!"请选择工种".equals(workTypeText.getText().toString())) {
                                // Codes are resolved again here, so a residence pre-filled from
                                // the profile gets its codes without the picker ever being
                                // confirmed.
                                for (int i = 0; i < provinceNameList.size(); i++) {
                                    if (province.equals(provinceNameList.get(i))) {
                                        provinceCode = provinceEntities.get(i).value;
                                    }
                                }
                                for (int j = 0; j < provinceEntities.size(); j++) {
                                    for (int i = 0; i < provinceEntities.get(j).children.size(); i++) {
                                        if (city.equals(provinceEntities.get(j).children.get(i).text)) {
                                            cityCode = provinceEntities.get(j).children.get(i).value;
                                        }
                                    }
                                }
                                // Matches the visible label against every WorkName, and the last
                                // match wins. If nothing matches, workTypeId keeps its previous
                                // value, which starts at 0.
                                for (int i = 0; i < workTypes.size(); i++) {
                                    if (workTypes.get(i).WorkName.equals(workTypeText.getText().toString())) {
                                        workTypeId = workTypes.get(i).ID;
                                    }
                                }
                                if (!TextUtils.isEmpty(ageEdit.getText().toString())) {
                                    if (!TextUtils.isEmpty(priceEdit.getText().toString())) {
                                        String skillStr = skillEdit.getText().toString();
                                            // A non-empty skill text has every '&' and '\''
                                            // removed before sending. For example, "a&b'c" becomes
                                            // "ab'c" after the first replace and "abc" after the
                                            // second. An empty skill text skips to the last branch
                                            // and is sent as "".
                                            if (!TextUtils.isEmpty(skillEdit.getText().toString())) {
                                                if (skillEdit.getText().toString().contains("&")) {
                                                    String skillStr1 = skillStr.replace("&", "");
                                                    if (skillStr1.contains("'")) {
                                                        String skillStr2 = skillStr1.replace("'", "");
                                                        // Each of the four send branches checks the network
                                                        // again before posting the same fields.
                                                        if (NetworkUtils.isNetworkAvailable(ChangeUserInfoActivity.this)) {
                                                            ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                                                @Override
                                                                public void onSuccess(String tag, Object t) {
                                                                    // On Code 1 the chosen sub-type name and workTypeId
                                                                    // are stored in preferences, and the result code
                                                                    // 1021 is set before finishing. Any other code shows
                                                                    // the server's Msg.
                                                                    BaseResponseEntity bean = (BaseResponseEntity) t;
                                                                    if (bean.Code == 1) {
                                                                        ToastUtils.show(ChangeUserInfoActivity.this, "个人信息保存成功");
                                                                        PrefsUtils.putString(ChangeUserInfoActivity.this, "workertype", selectedSubType);
                                                                        PrefsUtils.putString(ChangeUserInfoActivity.this, "WorkTypeId", workTypeId + "");
                                                                        ChangeUserInfoActivity.this.setResult(1021);
                                                                        ChangeUserInfoActivity.this.finish();
                                                                    } else {
                                                                        Toast.makeText(ChangeUserInfoActivity.this, "" + bean.Msg, Toast.LENGTH_SHORT).show();
                                                                    }

                                                                }

                                                                @Override
                                                                public void onError(String tag, Throwable error) {
                                                                    // A transport error only shows a toast, and the
                                                                    // screen stays open for another try.
                                                                    Toast.makeText(ChangeUserInfoActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onStart(String tag) {

                                                                }

                                                                @Override
                                                                public void onProgress(String tag, int progress, Object obj) {

                                                                }

                                                                @Override
                                                                public void onComplete(String tag) {

                                                                }

                                                                @Override
                                                                public void onCancel(String tag) {

                                                                }
                                                            }).wanShanUserInfo(PrefsUtils.getUserData(ChangeUserInfoActivity.this).userId + "", usernameEdit.getText().toString(), skillStr2, workTypeId, priceEdit.getText().toString(), provinceCode
                                                                    , cityCode, ageEdit.getText().toString(), gender);

                                                        } else {
                                                            Toast.makeText(ChangeUserInfoActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        // This branch handles skill text that had '&' but no
                                                        // '\'', so skillStr1 already has only the ampersands
                                                        // removed.
                                                        if (NetworkUtils.isNetworkAvailable(this)) {
                                                            ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                                                @Override
                                                                public void onSuccess(String tag, Object t) {
                                                                    BaseResponseEntity bean = (BaseResponseEntity) t;

                                                                    if (bean.Code == 1) {
                                                                        ToastUtils.show(AppApplication.appContext, "个人信息保存成功");
                                                                        PrefsUtils.putString(ChangeUserInfoActivity.this, "workertype", selectedSubType);
                                                                        PrefsUtils.putString(ChangeUserInfoActivity.this, "WorkTypeId", workTypeId + "");
                                                                        ChangeUserInfoActivity.this.setResult(1021);
                                                                        finish();
                                                                    } else {
                                                                        Toast.makeText(ChangeUserInfoActivity.this, "" + bean.Msg, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(String tag, Throwable error) {
                                                                    Toast.makeText(ChangeUserInfoActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onStart(String tag) {

                                                                }

                                                                @Override
                                                                public void onProgress(String tag, int progress, Object obj) {

                                                                }

                                                                @Override
                                                                public void onComplete(String tag) {

                                                                }

                                                                @Override
                                                                public void onCancel(String tag) {

                                                                }
                                                            }).wanShanUserInfo(PrefsUtils.getUserData(this).userId + "", usernameEdit.getText().toString(), skillStr1, workTypeId, priceEdit.getText().toString(), provinceCode
                                                                    , cityCode, ageEdit.getText().toString(), gender);


                                                        } else {
                                                            Toast.makeText(ChangeUserInfoActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else if (skillStr.contains("'")) {
                                                    String skillStr1 = skillStr.replace("'", "");
                                                    if (NetworkUtils.isNetworkAvailable(this)) {
                                                        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                                            @Override
                                                            public void onSuccess(String tag, Object t) {
                                                                BaseResponseEntity bean = (BaseResponseEntity) t;

                                                                if (bean.Code == 1) {
                                                                    ToastUtils.show(AppApplication.appContext, "个人信息保存成功");
                                                                    PrefsUtils.putString(ChangeUserInfoActivity.this, "workertype", selectedSubType);
                                                                    PrefsUtils.putString(ChangeUserInfoActivity.this, "WorkTypeId", workTypeId + "");
                                                                    ChangeUserInfoActivity.this.setResult(1021);
                                                                    finish();
                                                                } else {
                                                                    Toast.makeText(ChangeUserInfoActivity.this, "" + bean.Msg, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(String tag, Throwable error) {
                                                                Toast.makeText(ChangeUserInfoActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onStart(String tag) {

                                                            }

                                                            @Override
                                                            public void onProgress(String tag, int progress, Object obj) {

                                                            }

                                                            @Override
                                                            public void onComplete(String tag) {

                                                            }

                                                            @Override
                                                            public void onCancel(String tag) {

                                                            }
                                                        }).wanShanUserInfo(PrefsUtils.getUserData(this).userId + "", usernameEdit.getText().toString(), skillStr1, workTypeId, priceEdit.getText().toString(), provinceCode
                                                                , cityCode, ageEdit.getText().toString(), gender);
                                                    } else {
                                                        Toast.makeText(ChangeUserInfoActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // This branch handles text with neither character,
                                                    // which is sent unchanged.
                                                    if (NetworkUtils.isNetworkAvailable(this)) {
                                                        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                                            @Override
                                                            public void onSuccess(String tag, Object t) {
                                                                BaseResponseEntity bean = (BaseResponseEntity) t;

                                                                if (bean.Code == 1) {
                                                                    ToastUtils.show(AppApplication.appContext, "个人信息保存成功");
                                                                    PrefsUtils.putString(ChangeUserInfoActivity.this, "workertype", selectedSubType);
                                                                    PrefsUtils.putString(ChangeUserInfoActivity.this, "WorkTypeId", workTypeId + "");
                                                                    ChangeUserInfoActivity.this.setResult(1021);
                                                                    finish();
                                                                } else {
                                                                    Toast.makeText(ChangeUserInfoActivity.this, "" + bean.Msg, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(String tag, Throwable error) {
                                                                Toast.makeText(ChangeUserInfoActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onStart(String tag) {

                                                            }

                                                            @Override
                                                            public void onProgress(String tag, int progress, Object obj) {

                                                            }

                                                            @Override
                                                            public void onComplete(String tag) {

                                                            }

                                                            @Override
                                                            public void onCancel(String tag) {

                                                            }
                                                        }).wanShanUserInfo(PrefsUtils.getUserData(this).userId + "", usernameEdit.getText().toString(), skillStr, workTypeId, priceEdit.getText().toString(), provinceCode
                                                                , cityCode, ageEdit.getText().toString(), gender);
                                                    } else {
                                                        Toast.makeText(ChangeUserInfoActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                            } else {
                                                // The skill text is empty here, so skillStr is sent
                                                // as "".
                                                if (NetworkUtils.isNetworkAvailable(this)) {
                                                    ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                                        @Override
                                                        public void onSuccess(String tag, Object t) {
                                                            BaseResponseEntity bean = (BaseResponseEntity) t;
                                                            if (bean.Code == 1) {
                                                                ToastUtils.show(AppApplication.appContext, "个人信息保存成功");
                                                                PrefsUtils.putString(ChangeUserInfoActivity.this, "workertype", selectedSubType);
                                                                PrefsUtils.putString(ChangeUserInfoActivity.this, "WorkTypeId", workTypeId + "");
                                                                ChangeUserInfoActivity.this.setResult(1021);
                                                                finish();
                                                            }
                                                            // This is a separate check rather than an else, but
                                                            // it has the same effect because Code cannot be 1
                                                            // and not 1 at once.
                                                            if (bean.Code != 1) {
                                                                Toast.makeText(ChangeUserInfoActivity.this, bean.Msg, Toast.LENGTH_SHORT).show();
                                                            }

                                                        }

                                                        @Override
                                                        public void onError(String tag, Throwable error) {
                                                            Toast.makeText(ChangeUserInfoActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onStart(String tag) {

                                                        }

                                                        @Override
                                                        public void onProgress(String tag, int progress, Object obj) {

                                                        }

                                                        @Override
                                                        public void onComplete(String tag) {

                                                        }

                                                        @Override
                                                        public void onCancel(String tag) {

                                                        }
                                                    }).wanShanUserInfo(PrefsUtils.getUserData(this).userId + "", usernameEdit.getText().toString(), skillStr, workTypeId, priceEdit.getText().toString(), provinceCode
                                                            , cityCode, ageEdit.getText().toString(), gender);

                                                } else {
                                                    Toast.makeText(ChangeUserInfoActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                    } else {
                                        // An empty price stops the save, and the price field
                                        // receives focus and the keyboard.
                                        Toast.makeText(AppApplication.appContext, "请填写工价信息", Toast.LENGTH_SHORT).show();
                                        priceEdit.requestFocus();
                                        if (imm != null) {
                                            imm.showSoftInput(priceEdit, 0);
                                        }
                                    }
                                } else {
                                    Toast.makeText(AppApplication.appContext, "请填写年龄信息", Toast.LENGTH_SHORT).show();
                                    ageEdit.requestFocus();
                                    if (imm != null) {
                                        imm.showSoftInput(ageEdit, 0);
                                    }
                                }

                            } else {
                                Toast.makeText(AppApplication.appContext, "请选择工人类型", Toast.LENGTH_SHORT).show();
                                // A missing work type opens the picker dialog directly, unless it
                                // is already showing.
                                if (workTypeDialog != null && !workTypeDialog.isShowing()) {
                                    workTypeDialog.show();
                                }
                            }

                        } else {
                            Toast.makeText(AppApplication.appContext, "请选择户籍信息", Toast.LENGTH_SHORT).show();
                            // A missing residence opens the city picker in the same way.
                            if (cityDialog != null && !cityDialog.isShowing()) {
                                cityDialog.show();
                            }
                        }

                    } else {
                        Toast.makeText(AppApplication.appContext, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                        usernameEdit.requestFocus();
                        if (imm != null) {
                            imm.showSoftInput(usernameEdit, 0);
                        }
                    }
                }else {
                        // Users who are not workers and have not tapped tvWanshan save only the
                        // name and gender. Every other field is sent as an empty string or 0, and
                        // no work-type preferences are written.
                        if (!TextUtils.isEmpty(usernameEdit.getText().toString())) {
                            ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                @Override
                                public void onSuccess(String tag, Object t) {
                                    BaseResponseEntity bean = (BaseResponseEntity) t;
                                    if (bean.Code == 1) {
                                        ToastUtils.show(AppApplication.appContext, "个人信息保存成功");
                                        ChangeUserInfoActivity.this.setResult(1021);
                                        ChangeUserInfoActivity.this.finish();
                                    } else {
                                        Toast.makeText(ChangeUserInfoActivity.this, "" + bean.Msg, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(String tag, Throwable error) {
                                    Toast.makeText(ChangeUserInfoActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onStart(String tag) {

                                }

                                @Override
                                public void onProgress(String tag, int progress, Object obj) {

                                }

                                @Override
                                public void onComplete(String tag) {

                                }

                                @Override
                                public void onCancel(String tag) {

                                }
                            }).wanShanUserInfo(PrefsUtils.getUserData(this).userId + "", usernameEdit.getText().toString(), "", 0, "", "", "", "", gender);

                        } else {
                            Toast.makeText(ChangeUserInfoActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                        }
                }
                }else{
                    Toast.makeText(ChangeUserInfoActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            // The woman icon sets gender 1 with the man1/woman0 drawables. These are the same
            // pairs the profile load applies.
            case R.id.iv_woman:
                manIcon.setBackgroundResource(R.drawable.man1);
                womanIcon.setBackgroundResource(R.drawable.woman0);
                gender = 1;
                break;
            case R.id.iv_man:
                manIcon.setBackgroundResource(R.drawable.man0);
                womanIcon.setBackgroundResource(R.drawable.woman1);
                gender = 0;
                break;
            // Tapping the label opens the picker without a network check. The rl_city row below
            // checks the network first.
            case R.id.tv_hujixuanze: //户籍选择
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                if (cityDialog != null && !cityDialog.isShowing()) {
                    cityDialog.show();
                }
                break;
            case R.id.rl_city:
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (cityDialog != null && !cityDialog.isShowing()) {
                        cityDialog.show();
                    }
                } else {
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_gongzhongxuanze://工种选择
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                if (workTypeDialog != null && !workTypeDialog.isShowing()) {
                    workTypeDialog.show();
                }
                break;
            case R.id.rl_worktype:
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (workTypeDialog != null && !workTypeDialog.isShowing()) {
                        workTypeDialog.show();
                    }
                } else {
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            // Tapping the age, price or name row focuses its field, puts the cursor at the end of
            // the text and asks for the keyboard.
            case R.id.rl_age:
                ageEdit.requestFocus();
                ageEdit.setSelection(ageEdit.getText().toString().length());
                if (imm != null) {
                    imm.showSoftInput(ageEdit, 0);
                }
                break;
            case R.id.rl_price:
                priceEdit.requestFocus();
                priceEdit.setSelection(priceEdit.getText().toString().length());
                if (imm != null) {
                    imm.showSoftInput(priceEdit, 0);
                }
                break;
            case R.id.rl_username:
                usernameEdit.requestFocus();
                usernameEdit.setSelection(usernameEdit.getText().toString().length());
                if (imm != null) {
                    imm.showSoftInput(usernameEdit, 0);
                }
                break;
            // Clicks on the edit fields themselves need no extra handling.
            case R.id.et_username:
                break;
            case R.id.et_age:
                break;
            case R.id.et_price:
                break;
            // The gallery item opens MyPhotoActivity with request 4 without any permission check,
            // and the camera item goes through requestCameraPermission.
            case R.id.iv_right:
                AlertDialog.Builder builderTX = new AlertDialog.Builder(this);
                builderTX.setTitle("设置头像");
                String[] itemsTX = new String[]{"选择本地照片", "拍照"};
                builderTX.setNegativeButton("取消", null);
                builderTX.setItems(itemsTX, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                startActivityForResult(new Intent(ChangeUserInfoActivity.this, MyPhotoActivity.class), 4);
                                break;
                            case 1:
                                requestCameraPermission();
                                break;

                        }
                    }
                });
                AlertDialog alertDialogTX = builderTX.create();
                alertDialogTX.show();
                break;
            case R.id.iv_userPic:
                AlertDialog.Builder builder = new AlertDialog.Builder(ChangeUserInfoActivity.this);
                builder.setTitle("设置头像");
                String[] items = new String[]{"选择本地照片", "拍照"};
                builder.setNegativeButton("取消", null);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing the local gallery requires storage, then camera permission,
                        // before MyPhotoActivity opens, in the same order requestCameraPermission
                        // uses. A missing one is requested, and the picker is not opened on this
                        // tap.
                        switch (which) {
                            case 0:
                                photoSource = "选择本地照片";
                                String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
// 检查该权限是否已经获取
                                    int i = ContextCompat.checkSelfPermission(ChangeUserInfoActivity.this, PERMISSION[0]);
                                    if (i != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0XC8);
                                    } else {
                                        String[] PERMISSIONcamera = {Manifest.permission.CAMERA};
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
// 检查该权限是否已经获取
                                            int ii = ContextCompat.checkSelfPermission(ChangeUserInfoActivity.this, PERMISSIONcamera[0]);
                                            if (ii != PackageManager.PERMISSION_GRANTED) {
                                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                                            } else {
                                                //打开本地相册
                                                startActivityForResult(new Intent(ChangeUserInfoActivity.this, MyPhotoActivity.class), 4);
                                            }
                                        } else {
                                            //打开本地相册
                                            startActivityForResult(new Intent(ChangeUserInfoActivity.this, MyPhotoActivity.class), 4);
                                        }
                                    }
                                } else {
                                    //打开本地相册
                                    startActivityForResult(new Intent(ChangeUserInfoActivity.this, MyPhotoActivity.class), 4);
                                }
                                break;
                            case 1:
                                requestCameraPermission();
                                break;

                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                break;
            // Switches the user to "工人": it broadcasts "change.worker", stores the new type and
            // shows the full form. tvWanshan becomes unclickable, which sends later saves down the
            // full-validation path. The city and work-type lists are then loaded for the pickers.
            case R.id.tv_wanshan:
                Intent intent = new Intent();
                intent.setAction("change.worker");
                sendBroadcast(intent);
                PrefsUtils.putString(ChangeUserInfoActivity.this, "usertype", "工人");
                contentLayout.setVisibility(View.VISIBLE);
                tvWanshan.setVisibility(View.GONE);
                tvWanshan.setClickable(false);
                loadCityList();//获取城市列表
                loadWorkTypes();//工种信息
                break;
            default:
                break;

        }

    }

    /**
     * super.onBackPressed finishes this activity. MainActivity is started explicitly, matching the
     * iv_back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ChangeUserInfoActivity.this, MainActivity.class));
        finish();
    }
}
