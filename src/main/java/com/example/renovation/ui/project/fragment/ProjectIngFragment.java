/*
 * Shows a paged list of projects, loaded with GetCityProject at 20 items per page and filtered by
 * city code, date type and work type. A pull-down refresh reloads page 1 and replaces projectList.
 * A pull-up load increments pageIndex and appends the results, and it steps pageIndex back when a
 * page is empty or the call fails. Filters change through the "city" broadcast, the date popup
 * menu and the work-type activity result, and a changed filter triggers a reload. A connectivity
 * receiver reloads an empty list when a connection appears and also fetches a public notice for
 * the scrolling banner. All three receivers are registered in onViewCreated and unregistered in
 * onDestroyView, which ties them to the life of the view.
 */
package com.example.renovation.ui.project.fragment;

import api.ApiCallback;

import api.ApiClient;

import http.HttpUtil;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.renovation.AppApplication;
import com.example.renovation.LoginActivity;
import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.customview.CustomTextView;
import com.example.renovation.entity.gonggao.GongGaoBaseResponseEntity;
import com.example.renovation.entity.projectList.ProjectInfo;
import com.example.renovation.entity.projectList.ProjectListResponseEntity;
import com.example.renovation.ui.home.ServerCityListActivity;
import com.example.renovation.ui.project.activity.WorkTypeSelectActivity;
import com.example.renovation.ui.project.adapter.ProjectIngListAdapter;
import com.example.renovation.ui.share.ShareActivity;
import com.example.renovation.utils.DensityUtils;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.DialogUtil;
import com.example.renovation.utils.PrefsUtils;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick method handles the filter bars, the notice banner
 * and the red-packet icon, switching on the clicked view's id.
 */
public class ProjectIngFragment extends Fragment implements View.OnClickListener{

    @BindView(R.id.iv_redPacket)
    ImageView ivRedPacket;
    /*
* 进行中
* */
    @BindView(R.id.lv_project_end)
    ListView lvProjectIng;
    @BindView(R.id.tv_worktype)
    TextView tvWorktype;
    @BindView(R.id.ll_worktype)
    LinearLayout llWorktype;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    /**
     * Filled with the notice title by networkReceiver; clicking it toggles its scrolling in
     * onClick.
     */
    @BindView(R.id.tv_gonggao)
    CustomTextView tvGonggao;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.tv_cityAddress)
    TextView tvCityAddress;
    @BindView(R.id.ll_cityAddress)
    LinearLayout llCityAddress;

    /**
     * Made visible when a page-1 load returns no projects, and hidden again when a page-1 load
     * brings data.
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_gonggao)
    LinearLayout llGonggao;

    /**
     * A header added to the list in onViewCreated, with its height computed from 0 dp; the notice
     * response removes it once the banner is shown.
     */
    View headerView;
    /**
     * Backing data for listAdapter, which receives this list when it is created in onViewCreated;
     * changes made here are followed by notifyDataSetChanged so the list redraws.
     */
    private List<ProjectInfo> projectList=new ArrayList<>();
    /**
     * The 1-based page last requested. Refresh sets it to 1; loadMore raises it before the request
     * and lowers it again on an empty page, a non-success code, error, cancel or failure, so it
     * stays on the last page that returned data.
     */
    private int pageIndex=1;
    /**
     * Written by refresh and loadMore; ProjectLoadTask.handleResult reads it to choose between
     * replacing and appending the list.
     */
    private String refreshMode="下拉刷新";//"下拉刷新" or "上拉加载"
    private ProjectIngListAdapter listAdapter;
    /**
     * Built on the first click of the date bar and reused on later clicks, so its click listener
     * is attached only once.
     */
    private PopupMenu datePopupMenu;
    /**
     * Starts as "0"; cityReceiver compares each incoming code with it, so a broadcast for the
     * current city does not trigger a reload.
     */
    private String cityCode="0";
    /**
     * -1 for both kinds, 0 for 短期 and 1 for 长期, as set by the date menu; it is sent as the date
     * filter on every list request.
     */
    private int dateType=-1;
    /**
     * 0 until WorkTypeSelectActivity returns a "worktypeid" extra; it is sent as the work-type
     * filter on every list request.
     */
    private int workTypeId=0;
    Unbinder unbinder;
    /**
     * Created by the first onStart callback and reused with show() afterwards; every terminal
     * callback dismisses it only if it is still showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Receives the "city" action registered in onViewCreated. It always updates the city label,
     * but it reloads page 1 only when the broadcast carries a city code different from the current
     * one.
     */
    private BroadcastReceiver cityReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tvCityAddress.setText(intent.getStringExtra("cityName"));
            if(!intent.getStringExtra("citycode").equals(cityCode)){
                // Clears the old city's projects before the request goes out, so they are not
                // shown while the new city's page loads.
                projectList.clear();
                listAdapter.notifyDataSetChanged();
                cityCode=intent.getStringExtra("citycode");
                // Requests page 1 with 20 items, using the new city code together with the current
                // date and work-type filters.
                ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                    @Override
                    public void onStart(String s) {
                        if (progressDialog == null) {
                            progressDialog = DialogUtil.showProgressDialog(getContext(), true);
                        } else {
                            progressDialog.show();
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String s, Object o) {
                        // The response can arrive after the view has been destroyed; in that case
                        // all UI work is skipped.
                        if(getView()!=null){
                            ProjectListResponseEntity responseEntity=(ProjectListResponseEntity)o;
                            // Code -1 is handled as an expired login: stored user data is cleared,
                            // LoginActivity is opened and the host activity finishes. Code 1 is
                            // success, and any other code shows the server's Msg.
                            if(responseEntity.Code==-1){
                                PrefsUtils.clearUserData(getContext());
                                Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getContext(), LoginActivity.class));
                                getActivity().finish();
                            }else if(responseEntity.Code==1){
                                // A non-empty page 1 replaces the list and resets pageIndex to 1;
                                // an empty result only shows llEmpty.
                                if(responseEntity.Result!=null&& responseEntity.Result.size()>0){
                                    projectList.clear();
                                    projectList.addAll(responseEntity.Result);
                                    listAdapter.notifyDataSetChanged();
                                    llEmpty.setVisibility(View.GONE);
                                    lvProjectIng.smoothScrollToPosition(0);
                                    pageIndex=1;
                                }else {
                                    llEmpty.setVisibility(View.VISIBLE);
                                }
                            }else {Toast.makeText(getContext(), ""+responseEntity.Msg, Toast.LENGTH_SHORT).show();}

                        }

                    }

                    @Override
                    public void onError(String s, Throwable throwable) {
                        // The error, finish, cancel and failure callbacks all close the dialog and
                        // the refresh indicator; the isShowing and null checks skip a step that an
                        // earlier callback or a destroyed view has already made pointless.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFinish(String s) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onCancel(String s) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(String s, int i, Object o) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.finishRefresh();
                        }
                    }
                }).GetCityProject(PrefsUtils.getUserData(getContext()).userId, PrefsUtils.getUserData(getContext()).token,dateType,cityCode,workTypeId, 1, 20);
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Registered in onViewCreated for the connectivity and the two Wi-Fi actions, but it acts only
     * on CONNECTIVITY_ACTION.
     */
    public BroadcastReceiver networkReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //获取网络状态的类
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager manager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null result means there is no active network, which leads to the toast in the
                // outer else branch.
                NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    if (mNetworkInfo.isConnected()) {
                        //如果网络正常
                        int networkType = mNetworkInfo.getType();
                        if (networkType == ConnectivityManager.TYPE_WIFI) {

                        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                        }
                        // Reloads only when nothing is loaded yet, so a list that already holds
                        // data is left as it is when the connection changes.
                        if (projectList != null&& projectList.size()==0) {
                            pullToRefreshLayout.autoRefresh();
                        }

                    } else {
                        //如果网络异常
                        Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }

                    // The notice request runs whenever active network info exists, whether or not
                    // that network is connected.
                    ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                        @Override
                        public void onStart(String s) {

                        }

                        @Override
                        public void onSuccess(String s, Object o) {
                            if (getView() == null) return;
                            GongGaoBaseResponseEntity responseEntity = (GongGaoBaseResponseEntity) o;
                            // Code 1 shows the banner: it sets the title, initialises the
                            // scrolling with the activity's window manager, starts scrolling,
                            // enables clicks and removes the list header. Code -1 leaves the
                            // banner as it is, and any other code hides it.
                            switch (responseEntity.Code) {
                                case 1:
                                    llGonggao.setVisibility(View.VISIBLE);
                                    tvGonggao.setText(responseEntity.Result.Title);
                                    tvGonggao.init(getActivity().getWindowManager());
                                    tvGonggao.setVisibility(View.VISIBLE);
                                    tvGonggao.startScroll();
                                    tvGonggao.setEnabled(true);
                                    lvProjectIng.removeHeaderView(headerView);
                                    break;
                                case -1:
                                    break;
                                default:
                                    llGonggao.setVisibility(View.GONE);
                                    tvGonggao.setVisibility(View.GONE);
                                    break;


                            }
                        }

                        @Override
                        public void onError(String s, Throwable throwable) {

                        }

                        @Override
                        public void onFinish(String s) {

                        }

                        @Override
                        public void onCancel(String s) {

                        }

                        @Override
                        public void onFailure(String s, int i, Object o) {

                        }
                    }).GetPublicNotice();

                } else {

                    Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }


            }
        }
    };


    /**
     * Inflates the layout and binds the annotated views; the Unbinder is kept so that
     * onDestroyView can release the bindings.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_ing, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Sets up click listeners, the adapter, the list header and the refresh listener before it
     * registers the receivers, so the adapter and views already exist when a broadcast arrives.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llWorktype.setOnClickListener(this);
        llDate.setOnClickListener(this);
        tvGonggao.setOnClickListener(this);
        llCityAddress.setOnClickListener(this);
        listAdapter=new ProjectIngListAdapter(projectList,getContext());
        lvProjectIng.setAdapter(listAdapter);
        ivRedPacket.setOnClickListener(this);

        headerView=new View(getContext());
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(),0)));
        lvProjectIng.addHeaderView(headerView);


        // Both handlers request the same filters; refresh always asks for page 1, while loadMore
        // asks for the incremented pageIndex.
        pullToRefreshLayout.setRefreshListener(new com.jwenfeng.library.pulltorefresh.BaseRefreshListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void refresh() {
                // When offline, no request is made, and the finally block below still ends the
                // refresh indicator so that it does not keep spinning.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    refreshMode="下拉刷新";
                    ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                        @Override
                        public void onStart(String s) {
                            if (progressDialog == null) {
                                progressDialog = DialogUtil.showProgressDialog(getContext(), true);
                            } else {
                                progressDialog.show();
                            }
                        }

                        @Override
                        public void onSuccess(String s, Object o) {
                            if(getView()!=null){

                                ProjectListResponseEntity responseEntity=(ProjectListResponseEntity)o;
                                // The same response codes apply as in cityReceiver: -1 forces a
                                // new login, 1 is success, and anything else shows Msg.
                                if(responseEntity.Code==-1){
                                    PrefsUtils.clearUserData(getContext());
                                    Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getContext(), LoginActivity.class));
                                    getActivity().finish();
                                }else if(responseEntity.Code==1){
                                    // pageIndex is reset and the list cleared before Result is
                                    // checked, so an empty page 1 leaves an empty list with
                                    // llEmpty visible.
                                    pageIndex=1;
                                    projectList.clear();
                                    if(responseEntity.Result!=null&& responseEntity.Result.size()>0){

                                        projectList.addAll(responseEntity.Result);
                                        listAdapter.notifyDataSetChanged();
                                        llEmpty.setVisibility(View.GONE);
                                        lvProjectIng.smoothScrollToPosition(0);
                                    }else {
                                        llEmpty.setVisibility(View.VISIBLE);
                                        listAdapter.notifyDataSetChanged();
                                    }

                                }else {Toast.makeText(getContext(), ""+responseEntity.Msg, Toast.LENGTH_SHORT).show();}

                            }

                        }

                        @Override
                        public void onError(String s, Throwable throwable) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishRefresh();
                            }
                        }

                        @Override
                        public void onFinish(String s) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishRefresh();
                            }
                        }

                        @Override
                        public void onCancel(String s) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishRefresh();
                            }
                        }

                        @Override
                        public void onFailure(String s, int i, Object o) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if(pullToRefreshLayout!=null){
                                if (pullToRefreshLayout != null) {
                                    pullToRefreshLayout.finishRefresh();
                                }
                            }
                        }
                    }).GetCityProject(PrefsUtils.getUserData(getContext()).userId, PrefsUtils.getUserData(getContext()).token,dateType,cityCode,workTypeId, 1, 20);
                } else {
                    // The finally block ends the refresh indicator and closes the dialog even if
                    // showing the toast throws.
                    try {
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.finishRefresh();
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void loadMore() {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    refreshMode="上拉加载";
                    // The increment happens only on the online path, so the offline branch has
                    // nothing to roll back.
                    pageIndex++;
                    ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                        @Override
                        public void onStart(String s) {
                            if (progressDialog == null) {
                                progressDialog = DialogUtil.showProgressDialog(getContext(), true);
                            } else {
                                progressDialog.show();
                            }
                        }

                        @Override
                        public void onSuccess(String s, Object o) {
                            if(getView()!=null){
                                ProjectListResponseEntity responseEntity=(ProjectListResponseEntity)o;
                                if (responseEntity.Code == 1) {
                                    if(responseEntity.Result!=null&& responseEntity.Result.size()>0){
                                        projectList.addAll(responseEntity.Result);
                                        listAdapter.notifyDataSetChanged();
                                        // Scrolls to the first appended row: with 20 rows and 20
                                        // new ones the list holds 40 rows, and it scrolls to
                                        // position 40 - 20 = 20.
                                        lvProjectIng.smoothScrollToPosition(projectList.size() - responseEntity.Result.size());
                                    }else {
                                        pageIndex--;
                                        Toast.makeText(getContext(), "已加载完所有数据", Toast.LENGTH_SHORT).show();
                                    }
                                }else if(responseEntity.Code==-1){
                                    PrefsUtils.clearUserData(getContext());
                                    Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getContext(), LoginActivity.class));
                                    getActivity().finish();
                                }else {Toast.makeText(getContext(), ""+responseEntity.Msg, Toast.LENGTH_SHORT).show();pageIndex--;}
                            }

                        }

                        @Override
                        public void onError(String s, Throwable throwable) {
                            if(progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishLoadMore();
                            }
                            // Undoes the increment made before the request, because that page
                            // never arrived; onFinish leaves pageIndex unchanged.
                            pageIndex--;
                        }

                        @Override
                        public void onFinish(String s) {
                            if(progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishLoadMore();
                            }
                        }

                        @Override
                        public void onCancel(String s) {
                            if(progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishLoadMore();
                            }
                            pageIndex--;
                        }

                        @Override
                        public void onFailure(String s, int i, Object o) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishLoadMore();
                            }
                            pageIndex--;
                        }
                    }).GetCityProject(PrefsUtils.getUserData(getContext()).userId, PrefsUtils.getUserData(getContext()).token,dateType,cityCode,workTypeId, pageIndex, 20);


                } else {
                    // Offline load: the indicator and dialog are closed directly, and pageIndex
                    // was never incremented.
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishLoadMore();
                    }
                    if(progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            }
        });

        // Registered on getContext() and unregistered on the same context in onDestroyView; the
        // other two receivers use the activity on both sides.
        IntentFilter changeNet=new IntentFilter();
        changeNet.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        changeNet.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        changeNet.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getContext().registerReceiver(networkReceiver, changeNet);
        // Broadcasts with the action "city" carry the "cityName" and "citycode" extras that
        // cityReceiver reads.
        IntentFilter filter=new IntentFilter("city");
        getActivity().registerReceiver(cityReceiver,filter);
        // Any broadcast with this action makes refreshReceiver restart the pull-down refresh.
        IntentFilter filter1=new IntentFilter("project.shuaxin");
        getActivity().registerReceiver(refreshReceiver,filter1);

    }

    /**
     * Redraws the rows from projectList whenever the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters the same three receivers that onViewCreated registered, so a recreated view
     * registers them afresh and does not keep the old registrations.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        getContext().unregisterReceiver(networkReceiver);
        getActivity().unregisterReceiver(cityReceiver);
        getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * The work-type, city and red-packet entries first check for a network and show a toast
     * instead when offline; the banner and date entries need no network check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_worktype:

                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // Request code 606 is matched in onActivityResult together with result code
                    // 607 or 608.
                    startActivityForResult(new Intent(getContext(), WorkTypeSelectActivity.class),606);
                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_cityAddress:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    Intent intent = new Intent(getActivity(), ServerCityListActivity.class);
                    // Passes "100" as the citycode extra and uses request code 100;
                    // onActivityResult has branches only for request code 606.
                    intent.putExtra("citycode", "100");
                    startActivityForResult(intent, 100);   //城市列表
                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.iv_redPacket:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // Built from the application context rather than from the fragment's context.
                    startActivity(new Intent(AppApplication.appContext, ShareActivity.class));
                }else {
                    Toast.makeText(AppApplication.appContext, "当前无网络连接", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.tv_gonggao:
                // Reads the banner's isScrolling field to toggle between stopping and restarting
                // the scroll.
                if (tvGonggao.isScrolling) {
                    tvGonggao.stopScroll();
                } else {
                    tvGonggao.startScroll();
                }
                break;
            case R.id.ll_date:
                // The first click builds the menu, shows it and attaches its listeners; later
                // clicks only show the existing menu again.
                if (datePopupMenu == null) {
                    datePopupMenu = new PopupMenu(getContext(), view);
                    datePopupMenu.getMenuInflater().inflate(R.menu.long_short_menu, datePopupMenu.getMenu());
                    datePopupMenu.show();
                    datePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.duanqi:
                                    tvDate.setText("短期");
                                    // Each item always updates the label, but it restarts the
                                    // refresh and stores the new dateType only when the value
                                    // changes. For example, with dateType at -1, choosing 短期
                                    // refreshes and sets it to 0, and choosing 短期 again changes
                                    // nothing else.
                                    if(dateType!=0) {
                                        pullToRefreshLayout.autoRefresh();
                                        dateType=0;
                                    }
                                    break;
                                case R.id.changqi:
                                    tvDate.setText("长期");
                                    if (dateType!=1) {
                                        pullToRefreshLayout.autoRefresh();
                                        dateType=1;
                                    }
                                    break;
                                case R.id.all:
                                    tvDate.setText("长期/短期");
                                    if(dateType!=-1) {
                                        pullToRefreshLayout.autoRefresh();
                                        dateType=-1;
                                    }
                                    break;
                                default:

                                    break;
                            }
                            return true;
                        }
                    });
                    datePopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu popupMenu) {

                        }
                    });
                }else {
                    datePopupMenu.show();
                }

                break;
        }
    }

    /**
     * Result 607 carries the chosen work type's id and name, while 608 resets the label to 所有工种
     * and reads the id from the extras with a default of 0. In both cases the list reloads only
     * when the id differs from workTypeId.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==606&&resultCode==607) {
            if(workTypeId!=data.getIntExtra("worktypeid",0)){
                workTypeId=data.getIntExtra("worktypeid",0);
                tvWorktype.setText(data.getStringExtra("worktypeName"));
                pullToRefreshLayout.autoRefresh();
            }

        }if(requestCode==606&&resultCode==608) {
            if(workTypeId!=data.getIntExtra("worktypeid",0)){
                workTypeId=data.getIntExtra("worktypeid",0);
                tvWorktype.setText("所有工种");
                pullToRefreshLayout.autoRefresh();
            }

        }
    }

    /**
     * Fetches the URL given as its first parameter on a background thread and applies the JSON
     * result to the list according to refreshMode. fetchContent returns the response text, or the
     * marker "网络连接缓慢" when no bytes come back, and handleResult checks for that marker first.
     */
    private class ProjectLoadTask extends AsyncTask<String, Long, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchContent(params);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        protected void onPostExecute(String s) {
            handleResult(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String fetchContent(String... params) {
            byte[] data = HttpUtil.getBytes(String.format(params[0]));
            if (data != null) {
                return new String(data);
            } else {
                return "网络连接缓慢";
            }
        }

        /**
         * The JELLY_BEAN_MR1 requirement matches Activity.isDestroyed, which is called below and
         * needs API level 17.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (getContext() != null) {
                if (result != null) {
                    if (result.equals("网络连接缓慢")) {
                        Toast.makeText(getContext(), "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
                        if(progressDialog!=null&&progressDialog.isShowing()){
                           progressDialog.dismiss();
                        }
                        // After a failed load the pull-up mode steps pageIndex back, as the API
                        // callbacks do, while the pull-down mode only ends the refresh indicator.
                        if (refreshMode.equals("上拉加载")) {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishLoadMore();
                            }
                            pageIndex--;
                        } else {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishRefresh();
                            }
                        }
                        return;
                    }

                    // Pull-down mode: parses the result with Gson, replaces the list, shows or
                    // hides llEmpty depending on whether anything came back, scrolls to the top
                    // and resets pageIndex to 1.
                    if (refreshMode.equals("下拉刷新")) {
                        projectList.clear();
                        ProjectListResponseEntity responseEntity = new Gson().fromJson(result, ProjectListResponseEntity.class);
                        projectList.addAll(responseEntity.Result);
                        if (projectList.size() == 0) {
                            // The empty view is touched only while the host activity is alive.
                            if (!getActivity().isDestroyed()) {
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getContext(), "当前没有招人中的项目", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("asdlj", "0");
                            if (!getActivity().isDestroyed()) {
                                llEmpty.setVisibility(View.GONE);
                                Log.e("asdlj", "1");
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.finishRefresh();
                        }
                        lvProjectIng.smoothScrollToPosition(0);
                        pageIndex = 1;

                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    }else {

                        // Pull-up mode: appends the parsed page; an empty page shows the "all
                        // loaded" toast, and a page with items scrolls to its first new row.
                        ProjectListResponseEntity responseEntity = new Gson().fromJson(result, ProjectListResponseEntity.class);

                        projectList.addAll(responseEntity.Result);
                        listAdapter.notifyDataSetChanged();
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.finishLoadMore();
                        }
                        if (responseEntity.Result.size() > 0) {
                            lvProjectIng.smoothScrollToPosition(projectList.size() - responseEntity.Result.size());
                        } else {
                            Toast.makeText(getContext(), "已加载完所有数据", Toast.LENGTH_SHORT).show();
                        }
                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }


                } else {
                    // A null result is reported with the same slow-network toast as the marker
                    // string.
                    Toast.makeText(getContext(), "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
                    if(progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            }

        }
    }

    /**
     * Registered for "project.shuaxin"; each broadcast asks the layout to refresh as if the user
     * had pulled down, reloading page 1 with the current filters.
     */
    protected BroadcastReceiver refreshReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pullToRefreshLayout.autoRefresh();
        }
    };

}
