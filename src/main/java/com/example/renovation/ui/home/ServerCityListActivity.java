/*
 * Lists the cities the server offers, sorted by the first letter of each name, with a letter
 * header above each group. The list is filled asynchronously by getCityList through ApiClient, and
 * the adapter and side index both read the same cityList. Touching a letter jumps to its first
 * city. Tapping a city sends a "city" broadcast with its name and code and closes the screen.
 */
package com.example.renovation.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.modle.CityListInfoModle;
import com.example.renovation.modle.CityListJSONBean;
import com.example.renovation.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import api.ApiCallback;
import api.ApiClient;

/**
 * 服务器开通的城市列表，右侧A-Z索引，选择后以广播"city"通知
 */
public class ServerCityListActivity extends AppCompatActivity {
    //GB2312一级汉字按拼音排序，各声母的起始区位码
    private static final int[] LETTER_CODES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    /**
     * Holds 23 letters, one per range; LETTER_CODES has one more entry so that LETTER_CODES[i + 1]
     * closes the last range.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private ListView cityListView;
    private List<CityListInfoModle> cityList = new ArrayList<>();
    private CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_city_list);
        // A missing extra shows an empty current city.
        String city = getIntent().getStringExtra("city");
        ((TextView) findViewById(R.id.tv_current_city)).setText("当前城市：" + (city == null ? "" : city));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cityListView = (ListView) findViewById(R.id.lv_city);
        adapter = new CityAdapter();
        cityListView.setAdapter(adapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match because the adapter reads the same cityList.
                CityListInfoModle cityInfo = cityList.get(position);
                // Any receiver registered for the "city" action gets the name under "cityName" and
                // the code under "citycode".
                Intent intent = new Intent("city");
                intent.putExtra("cityName", cityInfo.getCityName());
                intent.putExtra("citycode", cityInfo.getCityCode());
                sendBroadcast(intent);
                finish();
            }
        });
        SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setTextView((TextView) findViewById(R.id.tv_letter));
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Scans for the first city with the touched letter; thanks to the sort, that is
                // the start of its group. If no city matches, the list does not move.
                for (int i = 0; i < cityList.size(); i++) {
                    if (getLetter(cityList.get(i).getCityName()).equals(s)) {
                        cityListView.setSelection(i);
                        break;
                    }
                }
            }
        });
        loadCities();
    }

    private void loadCities() {
        // The proxy call sends the request at once, and onSuccess runs on the main thread, so the
        // list and adapter can be updated directly.
        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
            @Override
            public void onSuccess(String url, Object obj) {
                CityListJSONBean bean = (CityListJSONBean) obj;
                // A null result leaves the current list as it was.
                if (bean.getResult() == null) {
                    return;
                }
                cityList.clear();
                cityList.addAll(bean.getResult());
                // Only the initial letter is compared, and Collections.sort is stable, so the
                // server's order is kept within each letter. Names mapped to "#" sort first, since
                // '#' is below 'A'.
                Collections.sort(cityList, new Comparator<CityListInfoModle>() {
                    @Override
                    public int compare(CityListInfoModle o1, CityListInfoModle o2) {
                        return getLetter(o1.getCityName()).compareTo(getLetter(o2.getCityName()));
                    }
                });
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String url, Throwable throwable) {
                Toast.makeText(ServerCityListActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }).getCityList();
    }

    /**
     * 城市名的拼音首字母，取不到时为"#"
     */
    private static String getLetter(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        // A Latin initial is returned directly, so "beijing" gives "B".
        char c = Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        try {
            // Encodes only the first character; the range lookup runs only when it takes exactly
            // two bytes.
            byte[] bytes = name.substring(0, 1).getBytes("GB2312");
            if (bytes.length == 2) {
                // Joins the two bytes as an unsigned big-endian number. For example, 0xB0 and 0xA1
                // give 45217, which lies in the range starting at LETTER_CODES[0] and maps to 'A'.
                int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
                for (int i = 0; i < LETTERS.length(); i++) {
                    // Ranges are half-open; codes below the first entry or at or above the last
                    // fall through to "#".
                    if (code >= LETTER_CODES[i] && code < LETTER_CODES[i + 1]) {
                        return String.valueOf(LETTERS.charAt(i));
                    }
                }
            }
        } catch (Exception e) {
            // If the charset is unavailable, the name falls back to "#".
            e.printStackTrace();
        }
        return "#";
    }

    /**
     * Reads cityList from the enclosing activity, so notifyDataSetChanged after each change is
     * enough.
     */
    private class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so both views in a row are reset on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(ServerCityListActivity.this).inflate(R.layout.item_server_city, parent, false);
            }
            TextView letterView = (TextView) convertView.findViewById(R.id.tv_city_letter);
            String letter = getLetter(cityList.get(position).getCityName());
            //每个字母的第一个城市上方显示字母
            if (position == 0 || !letter.equals(getLetter(cityList.get(position - 1).getCityName()))) {
                // A header appears whenever the letter differs from the previous row's letter;
                // because the list is sorted, that marks the start of each group.
                letterView.setText(letter);
                letterView.setVisibility(View.VISIBLE);
            } else {
                letterView.setVisibility(View.GONE);
            }
            ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(cityList.get(position).getCityName());
            return convertView;
        }
    }
}
