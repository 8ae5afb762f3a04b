/*
 * Shows a three-wheel year/month/day picker inside a LinearLayout and reports the chosen date to
 * an OnDateSelectListener. The constructor stores the year range, inflates the layout, fills the
 * wheels in initData and wires the confirm and cancel buttons. Wheel listeners keep the selected
 * texts in fields and swap the day wheel between 28-, 29-, 30- and 31-entry lists to fit the
 * month. In the current year they also move the month or day wheel forward to today when an
 * earlier one is chosen. On confirm, correctDate clamps the stored texts to a real date no later
 * than today and zero-pads month and day before onConfirm is called.
 */
package com.example.renovation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.renovation.R;
import com.example.renovation.utils.DateUtils;
import com.example.renovation.view.loopview.LoopView;
import com.example.renovation.view.loopview.LoopViewItemListener;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("ResourceAsColor")
public class DateSelectView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private LoopView yearWheel, monthWheel, dayWheel;
    private TextView confirmBtn, cancelBtn;
    private Calendar calendar;

    /**
     * Defaults only; the constructor always overwrites both with its arguments before initView
     * reads them.
     */
    private int maxYear = 2020;
    private int minYear = 1940;

    private int currentYear, currentMonth, currentDay;
    private OnDateSelectListener listener;

    private LoopView[] wheels;

    private String selectedYearText = "";
    private String selectedMonthText = "";
    private String selectedDayText = "";

    /**
     * Length of the list the day wheel currently holds; the listeners compare against it so they
     * replace the list only when the needed length differs.
     */
    private int dayCount;
    private int selectedYearIndex, selectedMonthIndex, selectedDayIndex;
    /**
     * selectedYear is the numeric year used by every leap-year test; selectedDay is filled only
     * inside correctDate.
     */
    private int selectedYear, selectedDay;

    /**
     * minYear must not exceed maxYear, and the range needs at least two years, because initData
     * starts the year wheel at index size / 2 - 1, which is -1 for a single year.
     */
    public DateSelectView(Context context, int minYear, int maxYear) {
        super(context);
        this.minYear = minYear;
        this.maxYear = maxYear;
        initView(context);
        bindClickListeners();
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_date_select, this);
        yearWheel = (LoopView) findViewById(R.id.date_year_wheel);
        monthWheel = (LoopView) findViewById(R.id.date_month_wheel);
        dayWheel = (LoopView) findViewById(R.id.date_day_wheel);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        initData();
    }

    private void initData() {

        // Today's date is read once here, so it stays fixed for the life of the view;
        // Calendar.MONTH is zero-based, hence the + 1.
        calendar = Calendar.getInstance();
        currentYear = Integer.parseInt(DateUtils.getCurrentYear());
        currentMonth = (calendar.get(Calendar.MONTH)) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int listCount = maxYear - minYear + 1;      // Total number of years
        ArrayList<String> yearList = new ArrayList<>();
        ArrayList<String> monthList = new ArrayList<>();
        ArrayList<String> dayList31 = new ArrayList<>();
        ArrayList<String> dayList30 = new ArrayList<>();
        ArrayList<String> dayList29 = new ArrayList<>();
        ArrayList<String> dayList28 = new ArrayList<>();

        ArrayList<ArrayList<String>> allDataList = new ArrayList<>();
        wheels = new LoopView[]{yearWheel, monthWheel, dayWheel};

        int year = minYear;

        for (int i = 0; i < listCount; i++) {
            yearList.add(year + "年");
            year++;
        }
        for (int i = 0; i < 12; i++) {
            monthList.add((i + 1) + "月");
        }
        // Each shorter day list is a prefix of dayList31, so index idx means day idx + 1 in every
        // list; the day listener relies on this when it reads dayList31 whatever list is shown.
        for (int i = 0; i < 31; i++) {
            dayList31.add((i + 1) + "日");
        }
        for (int i = 0; i < 30; i++) {
            dayList30.add((i + 1) + "日");
        }
        for (int i = 0; i < 29; i++) {
            dayList29.add((i + 1) + "日");
        }
        for (int i = 0; i < 28; i++) {
            dayList28.add((i + 1) + "日");
        }

        allDataList.add(yearList);
        allDataList.add(monthList);
        // The day wheel starts with all 31 days whatever the current month, so currentDay - 1 is
        // always a valid start index.
        allDataList.add(dayList31);
        dayCount = dayList31.size();

        // The year wheel starts mid-range: 1940 to 2020 gives 81 entries, and 81 / 2 - 1 = 39,
        // which is 1979. Month and day start at today's values.
        selectedYearIndex = allDataList.get(0).size() / 2 - 1;
        selectedMonthIndex = currentMonth - 1;
        selectedDayIndex = currentDay - 1;

        // Drops the one-character suffix from each label, e.g. the 1979 year label becomes "1979",
        // so the texts hold bare numbers for parsing and comparison.
        selectedYearText = allDataList.get(0).get(selectedYearIndex).toString().substring(0, allDataList.get(0).get(selectedYearIndex).toString().length() - 1);
        selectedMonthText = allDataList.get(1).get(selectedMonthIndex).toString().substring(0, allDataList.get(1).get(selectedMonthIndex).toString().length() - 1);
        selectedDayText = allDataList.get(2).get(selectedDayIndex).toString().substring(0, allDataList.get(2).get(selectedDayIndex).toString().length() - 1);
        // 与初始显示的年份保持一致，供闰年判断和确认时校正使用
        selectedYear = Integer.parseInt(selectedYearText);

        // Initialize 3 wheelviews
        for (int i = 0; i < 3; i++) {
            // Wheel i receives list i of allDataList, so both arrays must keep the same year,
            // month, day order.
            wheels[i].init();
            wheels[i].setArrayList(allDataList.get(i));
            wheels[i].setTextSize(20);
        }

        wheels[0].setPosition(selectedYearIndex);
        wheels[1].setPosition(selectedMonthIndex);
        wheels[2].setPosition(selectedDayIndex);

        yearWheel.setListener(new LoopViewItemListener() {
            @Override
            public void onItemSelected(int idx) {
                // The day list changes only when the stored month is February and its length does
                // not fit the new year. For example, moving from 2019 to 2020 with February stored
                // switches 28 days to 29 and resets the day wheel to day 1.
                selectedYearText = yearList.get(idx).substring(0, yearList.get(idx).length() - 1);
                selectedYear = Integer.parseInt(selectedYearText);
                wheels[1].setCurrentItem(0);    // 将月份滚轮默认为第一项
                if ((selectedYear % 4 == 0 && selectedYear % 100 != 0) || (selectedYear % 400) == 0) {
                    if (dayCount != dayList29.size() && selectedMonthText.equals("2")) {  // 闰年2月份显示29天
                        wheels[2].setArrayList(dayList29);
                        wheels[2].setCurrentItem(0);
                        dayCount = dayList29.size();
                    }
                } else {    // 非闰年，若所选月份为2月，则改变天wheel中的数据为28项
                    if (selectedMonthText.equals("2") && dayCount != dayList28.size()) {
                        wheels[2].setArrayList(dayList28);
                        wheels[2].setCurrentItem(0);
                        dayCount = dayList28.size();
                    }

                }
            }
        });

        monthWheel.setListener(new LoopViewItemListener() {
            @Override
            public void onItemSelected(int idx) {
                // The three month checks below exclude each other, so at most one swap happens,
                // and each swap also resets the day wheel to its first item.
                selectedMonthText = monthList.get(idx).substring(0, monthList.get(idx).length() - 1);
                if (dayCount != dayList30.size() && (selectedMonthText.equals("4") || selectedMonthText.equals("6")
                        || selectedMonthText.equals("9") || selectedMonthText.equals("11"))) {  // 4，6，9，11月份只有30天
                    wheels[2].setArrayList(dayList30);
                    wheels[2].setCurrentItem(0);
                    dayCount = dayList30.size();
                }
                if (dayCount != dayList31.size() && (selectedMonthText.equals("1") || selectedMonthText.equals("3")
                        || selectedMonthText.equals("5") || selectedMonthText.equals("7") || selectedMonthText.equals("8")
                        || selectedMonthText.equals("10") || selectedMonthText.equals("12"))) {  // 1，3，5，7，8，10，12月份显示31天
                    wheels[2].setArrayList(dayList31);
                    wheels[2].setCurrentItem(0);
                    dayCount = dayList31.size();
                }
                if ((selectedYear % 4 == 0 && selectedYear % 100 != 0) || (selectedYear % 400) == 0) {  // 闰年
                    if (dayCount != dayList29.size() && selectedMonthText.equals("2")) {   // 闰年2月只有29天
                        wheels[2].setArrayList(dayList29);
                        wheels[2].setCurrentItem(0);
                        dayCount = dayList29.size();
                    }
                } else {    // 非闰年
                    if (selectedMonthText.equals("2") && dayCount != dayList28.size()) {
                        wheels[2].setArrayList(dayList28);
                        wheels[2].setCurrentItem(0);
                        dayCount = dayList28.size();
                    }
                }
                // 如果所选年份为当前年份，且所选月份早于当前月份，则将月份wheel自动滑到当前月份处
                if (wheels[0].getCurrentItem() == yearList.indexOf(currentYear + "年") && Integer.parseInt(selectedYearText) == currentYear
                        && Integer.parseInt(selectedMonthText) < currentMonth) {
                    wheels[1].setCurrentItem(monthList.indexOf(currentMonth + "月"));
                }
            }
        });
        dayWheel.setListener(new LoopViewItemListener() {
            @Override
            public void onItemSelected(int idx) {
                // Reading dayList31 is valid even when a shorter list is shown, because the
                // shorter lists are its prefixes.
                selectedDayText = dayList31.get(idx).substring(0, dayList31.get(idx).length() - 1);
                // 如果所选年份和月份都是当前年份和月份，且所选天小于当前的天，则将天数wheel自动滑到当前的天
                if (wheels[0].getCurrentItem() == yearList.indexOf(currentYear + "年")
                        && wheels[1].getCurrentItem() == monthList.indexOf(currentMonth + "月")
                        && Integer.parseInt(selectedYearText) == currentYear && Integer.parseInt(selectedMonthText) == currentMonth
                        && Integer.parseInt(selectedDayText) < currentDay) {
                    wheels[2].setCurrentItem(dayList31.indexOf(currentDay + "日"));
                }
            }
        });
    }

    /**
     * The constructor calls this once, after initView has found both buttons.
     */
    public void bindClickListeners() {

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Confirm does nothing without a listener, so correctDate runs only when someone will receive
     * the result.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.confirm_btn:

                if (this.listener != null) {
                    correctDate();
                    listener.onConfirm(selectedYearText, selectedMonthText, selectedDayText,true);
                }
                break;

            case R.id.cancel_btn:

                if (this.listener != null) {
                    listener.onCancel();
                }

                break;
        }
    }

    /**
     * Works on the stored texts, not the wheels, and clamps in a fixed order. The year comes first
     * so the leap test uses the clamped year. Month-length caps follow, then today's month and
     * day. Padding comes last because the today checks compare against unpadded strings such as
     * "3". With today 2023-03-10, a stored 2028/2/29 becomes year 2023 and day 28, since 2023 is
     * not a leap year, giving "2023", "02", "28".
     */
    private void correctDate() {
        selectedDay = Integer.parseInt(selectedDayText);
        if (selectedYear > currentYear) {   // 若所选年份大于当前年份，则重置到当前年份
            selectedYear = currentYear;
            selectedYearText = "" + selectedYear;
        }

        if ((selectedYear % 4 == 0 && selectedYear % 100 != 0) || (selectedYear % 400) == 0) {   // 思路类上面一致
            if (selectedMonthText.equals("2") && selectedDay > 29) {
                selectedDay = 29;
                selectedDayText = "" + selectedDay;
            }
        } else {
            if (selectedMonthText.equals("2") && selectedDay > 28) {
                selectedDay = 28;
                selectedDayText = "" + selectedDay;
            }
        }

        if (selectedMonthText.equals("4") || selectedMonthText.equals("6") || selectedMonthText.equals("9")
                || selectedMonthText.equals("11")) {
            if (selectedDay > 30) {
                selectedDay = 30;
                selectedDayText = "" + selectedDay;
            }
        }
        // Caps a current-year date at today. A later month becomes the current month, and the day
        // check runs after that change. With today 3/10, a stored 5/20 becomes 3/10.
        if (String.valueOf(currentYear).equals(selectedYearText)) {
            if (Integer.parseInt(selectedMonthText) > currentMonth) {
                selectedMonthText = "" + currentMonth;
            }
            if (String.valueOf(currentMonth).equals(selectedMonthText)) {
                if (Integer.parseInt(selectedDayText) > currentDay) {
                    selectedDayText = "" + currentDay;
                }
            }
        }
        if (selectedMonthText.length() == 1) {  // 个位数月份补零
            selectedMonthText = "0" + selectedMonthText;
        }
        if (selectedDayText.length() == 1) {    // 个位数日期补零
            selectedDayText = "0" + selectedDayText;
        }
    }

    /**
     * onConfirm receives bare numbers with month and day padded to two digits; this view always
     * passes true as the last argument.
     */
    public interface OnDateSelectListener {
        public void onConfirm(String year, String month, String day, Boolean un);

        public void onCancel();
    }
}
