/*
 * Collects a company name, contact person and phone number for a supplier application. On submit
 * it checks the fields in order and stops at the first empty one, then checks the network, then
 * sends addMerchant with the saved user id. A response Code of 1 closes the screen; any other code
 * shows the server's Msg.
 */
package com.example.renovation.ui.my.activity;

import api.ApiCallback;
import api.ApiClient;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;

/**
 * <材料商入驻申请Activity>
 */
public class CaiLiaoShangActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etCompany;
    private EditText etLinkman;
    private EditText etLinkphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cai_liao_shang);
        etCompany = findViewById(R.id.et_company);
        etLinkman = findViewById(R.id.et_linkman);
        etLinkphone = findViewById(R.id.et_linkphone);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                String company = etCompany.getText().toString();
                String linkman = etLinkman.getText().toString();
                String linkphone = etLinkphone.getText().toString();
                // TextUtils.isEmpty only checks for null or zero length, so text made only of
                // spaces passes.
                if (TextUtils.isEmpty(company)) {
                    Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(linkman)) {
                    Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(linkphone)) {
                    Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                } else if (NetworkUtils.isNetworkAvailable(this)) {
                    // The request is sent as soon as addMerchant is called on the proxy, with the
                    // user id taken from saved login data.
                    ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                        @Override
                        public void onSuccess(String key, Object obj) {
                            BaseResponseEntity entity = (BaseResponseEntity) obj;
                            // Only Code 1 counts as success; for any other code the server message
                            // is shown.
                            if (entity.Code == 1) {
                                Toast.makeText(CaiLiaoShangActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Concatenating an empty string turns a null Msg into the text
                                // "null".
                                Toast.makeText(CaiLiaoShangActivity.this, entity.Msg + "", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String key, Throwable throwable) {
                            Toast.makeText(CaiLiaoShangActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }).addMerchant(PrefsUtils.getUserData(this).userId, company, linkman, linkphone);
                } else {
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
