/*
 * Lets the user pick a service address by typing a keyword and choosing from location tips. Each
 * text change schedules a search 400 ms later and cancels any earlier pending one. searchTips asks
 * AmapLocationHelper for input tips with this activity as listener, and onGetInputtips loads the
 * results into the adapter. Choosing a tip that has coordinates saves it through MapMarkerHelper,
 * posts a MyEventBusModel with LOCATION_SEL set and closes the screen. useSelf posts
 * REFRESH_LOCATION_DEFULT instead. The keyword field is shared by the text watcher and the
 * handler.
 */
package com.example.renovation.ui.address;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.renovation.R;
import com.example.renovation.common.BaseActivity;
import com.example.renovation.modle.MyEventBusModel;
import com.example.renovation.ui.home.ListDividerDecoration;
import com.example.renovation.ui.home.MapMarkerHelper;
import com.example.renovation.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.location.AmapLocationHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加服务地址界面
 */
public class ServicesAddressActivity extends BaseActivity implements Inputtips.InputtipsListener {
    @BindView(R.id.add_address_text)
    EditText editText;
    @BindView(R.id.rv_serviceaddress_addresstips)
    RecyclerView locationsRV;
    @BindView(R.id.ib_serviceadress_clear)
    ImageButton clearIB;


    /**
     * Latest input text; the search handler reads it when its message fires, not when the message
     * is sent.
     */
    private String keyword;
    private AdressShowAdapter adapter;
    /**
     * Runs on the main looper; message 0 is the only one sent, and each delivery starts one
     * search.
     */
    private Handler searchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //搜索地址
            searchTips(keyword);
        }
    };


    @Override
    protected void initView() {
        setContentView(R.layout.activity_servicesaddress);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("服务地址");
        titleBar.setLeftViewLeftDrawable(R.drawable.icon_arrow_toleft_white);
        titleBar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_blue));
        titleBar.getCenterView().setTextColor(Color.WHITE);

        locationsRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置item divider
        locationsRV.addItemDecoration(new ListDividerDecoration(getActivity()));
        // Starts empty; only onGetInputtips fills it.
        adapter = new AdressShowAdapter(new ArrayList());
        locationsRV.setAdapter(adapter);
        //条目点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tips without a point have no coordinates and get a toast instead of being saved.
                if (adapter.getData().size() > 0 && ((Tip) adapter.getData().get(position)).getPoint() != null) {
                    Tip tip = (Tip) adapter.getData().get(position);
                    double locationLat = tip.getPoint().getLatitude();
                    double locationLon = tip.getPoint().getLongitude();
                    //保存地址到内存
                    MapMarkerHelper.getInstance();
                    // Longitude is passed before latitude; the label is the district followed
                    // directly by the name, with no separator.
                    MapMarkerHelper.saveAddress(locationLon, locationLat, tip.getDistrict() + tip.getName());
                    //通知刷新首页地址，显示服务地址
                    MyEventBusModel model = new MyEventBusModel();
                    model.LOCATION_SEL = true;
                    EventBus.getDefault().post(model);
                    finish();
                } else {
                    Toast.makeText(ServicesAddressActivity.this, "系统故障，请重新操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyword = editable.toString();
                // Removing the pending message before rescheduling means fast typing searches
                // once, 400 ms after the last change.
                searchHandler.removeMessages(0);
                if (keyword.length() > 0) {
                    clearIB.setVisibility(View.VISIBLE);
                    locationsRV.setVisibility(View.VISIBLE);
                    searchHandler.sendEmptyMessageDelayed(0, 400);
                } else {
                    // Empty text hides the list and starts no search; the clear button keeps its
                    // current visibility.
                    locationsRV.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onCancel() {

    }

    @OnClick(R.id.ib_serviceadress_clear)
    void clear(View view) {
        // Setting empty text runs the watcher, which hides the list; the clicked button hides
        // itself.
        editText.setText("");
        view.setVisibility(View.GONE);
    }

    /**
     * 搜索关键字
     */
    private void searchTips(String keyword) {
        AmapLocationHelper.getInstance().searchInputTips(getActivity(), null, keyword,this);
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // 1000 is the code treated as success; on it the list is replaced by the new tips.
        if (i == 1000) {
            adapter.setNewData(list);
        } else {
            Logger.getInstance().error("报错啦");
        }
    }

    @OnClick(R.id.rl_location_selflay)
    void useSelf() {
        // Asks for the default location to be used and closes without saving any tip.
        MyEventBusModel model = new MyEventBusModel();
        model.REFRESH_LOCATION_DEFULT = true;
        EventBus.getDefault().post(model);
        finish();

    }
}
