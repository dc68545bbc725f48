/*
 * Shows a carbon account screen: onCreate inflates the layout and binds the annotated views, then
 * initView wires the back button, looks up the tab and box views by id and requests data for the
 * current month. initDate sends the token, the stored car id and the date to the server, and on
 * success splits the decoded CarbonInfo into four parts that fill the level tabs and three text
 * lines, the five monthly boxes, the three history circles, and a chart fragment. The view fields
 * must be set by initView before any response arrives, because every fill method reads them. A
 * failed request only hides the progress indicator.
 */
package cn.brironia.protectdriver.ui.carbon;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.CarbonInfo;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import me.dawndew.utils.StringUtils;

/**
 * Extends BaseActivity, which supplies the token field and the showProgress and disProgress calls
 * that initDate relies on.
 */
public class CarbonActivity extends BaseActivity {

    @BindView(R.id.tv_title_left)
    public View btnBack;
    @BindView(R.id.tv_title_mid)
    public TextView tv_text;

    //顶部tab
    public View tv_carbon_a;//低碳
    /**
     * Like tv_carbon_a, these tab containers carry no annotation, so ButterKnife leaves them
     * alone; initView looks them up, and each holds the same tv_carbon_a_text and tv_carbon_a_ic
     * children that initLevelView reads.
     */
    public View tv_carbon_b;//节能
    public View tv_carbon_c;//大使
    public View tv_carbon_d;//明星
    @BindView(R.id.tv_carbon_totaldays)
    TextView tv_carbon_totaldays;

    //三个数据文本
    @BindView(R.id.tv_carbon_car_a)
    public TextView tv_carbon_car_a;
    @BindView(R.id.tv_carbon_car_b)
    public TextView tv_carbon_car_b;
    @BindView(R.id.tv_carbon_car_c)
    public TextView tv_carbon_car_c;
    @BindView(R.id.tv_carbon_reduce_oil)
    public TextView tv_carbon_reduce_otl;

    //五个白色方框
    public View item_carbon_fuel;//累计驾驶油耗
    /**
     * The monthly box and history views are also found in initView; each is a container whose
     * inner title and number TextViews are filled by initMonthString or initYearString.
     */
    public View item_carbon_carbon;//累计碳排放
    public View item_carbon_sumdays;//累计出行天数
    public View item_carbon_freedays;//无驾驶天数
    public View item_carbon_decrease;//减少碳排放量
    //历史统计
    public View item_carbon_year_days;//出行率
    public View item_carbon_year_carbon;//累计碳排放
    public View item_carbon_year_decrease;//减排贡献


    /**
     * Overridden with an empty body, so calls to setTitle(String) have no effect on this screen;
     * the heading text is set directly on tv_text in initView instead.
     */
    @Override
    protected void setTitle(String title) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carbon);
        // Order matters: the layout must be inflated before ButterKnife searches it, and binding
        // must finish before initView touches tv_text and btnBack.
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        tv_text.setText("我的碳账户");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These lookups run after binding and before initDate, so every container already exists
        // when the response handlers read it.
        tv_carbon_a = findViewById(R.id.tv_carbon_a);
        tv_carbon_b = findViewById(R.id.tv_carbon_b);
        tv_carbon_c = findViewById(R.id.tv_carbon_c);
        tv_carbon_d = findViewById(R.id.tv_carbon_d);

        //白色方框
        item_carbon_carbon = findViewById(R.id.item_carbon_carbon);
        item_carbon_decrease = findViewById(R.id.item_carbon_decrease);
        item_carbon_freedays = findViewById(R.id.item_carbon_freedays);
        item_carbon_fuel = findViewById(R.id.item_carbon_fuel);
        item_carbon_sumdays = findViewById(R.id.item_carbon_sumdays);

        //历史统计
        item_carbon_year_carbon = findViewById(R.id.item_carbon_year_carbon);
        item_carbon_year_days = findViewById(R.id.item_carbon_year_days);
        item_carbon_year_decrease = findViewById(R.id.item_carbon_year_decrease);

        // The string built from today's date is sent as the request's date parameter and later
        // handed to the chart fragment under the key date.
        String time = StringUtils.Date2YearMonth(new Date());
        initDate(time);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause; the analytics library needs both calls to track this
        // activity's sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 请求数据
     */
    public void initDate(final String time){
        // The progress indicator is hidden in both callbacks, so each outcome of the request
        // closes it.
        showProgress();
        // The request carries the token, the car id stored through SpUtil, and the date string,
        // and is sent by ApiUtil.get with the &app=carbon fragment.
        final HttpParams params = new HttpParams("token", token);
        params.put("car_id", SpUtil.getCarId(this));
        params.put("date",time);
        ApiUtil.get(this, "&app=carbon", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                disProgress();
                // A null info is skipped, but getData() and each of its four parts are used
                // without checks, so a successful response must contain all four blocks.
                CarbonInfo info = CarbonInfo.objectFromData(json);
                if(info != null){
                    CarbonInfo.DataBean.MonthDataBean midData = info.getData().getMonth_data();
                    CarbonInfo.DataBean.CurrentMonthDataBean currentMonthData = info.getData().getCurrent_month_data();
                    CarbonInfo.DataBean.HistoryDataBean historyData = info.getData().getHistory_data();
                    CarbonInfo.DataBean.LatelyMonthDataBean formData = info.getData().getLately_month_data();
                    // The four fill steps read separate parts of the data and do not depend on
                    // each other; time is forwarded only to the chart.
                    initMid(midData);
                    initMouthData(currentMonthData);
                    initYearData(historyData);
                    initFormData(formData,time);
                }
            }
            @Override
            public void onFail() {
                disProgress();
            }
        });
    }

    /**
     * Turns the recent-months chart lists into three arrays of length four, written in reverse so
     * list element 0 lands at index 3; with two entries, indexes 3 and 2 are filled while 0 and 1
     * keep null labels and 0f values. Each list must hold at most four entries, since index 3-i
     * goes negative from the fifth.
     */
    protected void initFormData(CarbonInfo.DataBean.LatelyMonthDataBean formData,String date) {
        List<CarbonInfo.DataBean.LatelyMonthDataBean.CarbonChartDataBean> pulls = formData.getCarbon_chart_data();
        List<CarbonInfo.DataBean.LatelyMonthDataBean.CarbonReduceChartDataBean> reduces = formData.getCarbon_reduce_chart_data();

        String[] xLabels = new String[4];
        float[] yPulls = new float[4];
        float[] yReduces = new float[4];
        for (int i = 0; i < pulls.size(); i++) {
            // substring(5) drops the first five characters; for a value of the form yyyy-MM the
            // leading yyyy- is removed, leaving MM as the axis label.
            xLabels[3-i] = pulls.get(i).getDate().substring(5);
            // Commas are stripped before parsing so a value like 1,234.5 becomes 1234.5; any other
            // non-numeric text makes parseFloat throw.
            String y = pulls.get(i).getCarbon().replaceAll(",", "");
            yPulls[3-i] = Float.parseFloat(y);
        }
        // The reduce values get no labels of their own; they line up by position with the labels
        // taken from pulls.
        for (int i = 0; i < reduces.size(); i++) {
            String y = reduces.get(i).getCarbon_reduce().replaceAll(",", "");
            yReduces[3-i] = Float.parseFloat(y);
        }


        // The three arrays go into the Bundle as Serializable values under x, pull and reduce,
        // next to the date, and CarbonFragment.newInstance receives this bundle.
        Bundle bundle = new Bundle();
        bundle.putString("date",date);
        bundle.putSerializable("x", xLabels);
        bundle.putSerializable("pull", yPulls);
        bundle.putSerializable("reduce", yReduces);

        CarbonFragment fragment = CarbonFragment.newInstance(bundle);
        // replace removes any chart already in frag_carbon, so a repeated request does not stack a
        // second fragment. The answer may arrive after the state was saved; a recreated screen
        // requests its own chart, so the transaction may be lost then.
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_carbon, fragment).commitAllowingStateLoss();
    }


    /**
     * 中间三个 数据
     */
    private void initMid(CarbonInfo.DataBean.MonthDataBean midData) {
        // Levels 1 to 4 each highlight one tab; any other value leaves all four in the default
        // state, because the switch has no default branch.
        int level = midData.getLevel();
        initLevelView(level);
        // Each line is built as HTML so that only the number and its unit appear bold and colored,
        // while the surrounding text stays plain.
        tv_carbon_car_a.setText(Html.fromHtml("绿色出行减少<span><font color='#3DA39E'><strong>"+midData.getCarbon_reduce()+"g</strong></span>"));
        tv_carbon_car_b.setText(Html.fromHtml("驾驶行为好减少<span><font color='#3DA39E'><strong>"+midData.getCarbon_driver_reduce() +"g</strong></span>"));
        tv_carbon_car_c.setText(Html.fromHtml("您碳排放减少量超过<span><font color='#3DA39E'><strong>"+midData.getGreater()+"%</strong></span>用户"));
        // Set as plain text with an L suffix and no markup, unlike the three lines above.
        tv_carbon_reduce_otl.setText(midData.getReduce_oil() + "L");
    }


    /**
     * First resets all four tabs to black text and the _un icon, then recolors only the one
     * matching num, so a later call with a different level leaves no earlier tab highlighted.
     */
    private void initLevelView(int num){
        //低碳代表
        TextView tv_a_text = (TextView) tv_carbon_a.findViewById(R.id.tv_carbon_a_text);
        // Every tab container reuses the child ids tv_carbon_a_text and tv_carbon_a_ic, so the
        // same two ids are searched inside each container.
        TextView tv_a_ic = (TextView) tv_carbon_a.findViewById(R.id.tv_carbon_a_ic);
        tv_a_text.setText("低碳代表");
        tv_a_text.setTextColor(Color.BLACK);
        tv_a_ic.setBackgroundResource(R.mipmap.ic_carbon_a_un);
        //节能先锋
        TextView tv_b_text = (TextView) tv_carbon_b.findViewById(R.id.tv_carbon_a_text);
        TextView tv_b_ic = (TextView) tv_carbon_b.findViewById(R.id.tv_carbon_a_ic);
        tv_b_text.setText("节能先锋");
        tv_b_text.setTextColor(Color.BLACK);
        tv_b_ic.setBackgroundResource(R.mipmap.ic_carbon_b_un);
        //绿色大使
        TextView tv_c_text = (TextView) tv_carbon_c.findViewById(R.id.tv_carbon_a_text);
        TextView tv_c_ic = (TextView) tv_carbon_c.findViewById(R.id.tv_carbon_a_ic);
        tv_c_text.setText("绿色大使");
        tv_c_text.setTextColor(Color.BLACK);
        tv_c_ic.setBackgroundResource(R.mipmap.ic_carbon_c_un);
        //环保明星
        TextView tv_d_text = (TextView) tv_carbon_d.findViewById(R.id.tv_carbon_a_text);
        TextView tv_d_ic = (TextView) tv_carbon_d.findViewById(R.id.tv_carbon_a_ic);
        tv_d_text.setText("环保明星");
        tv_d_text.setTextColor(Color.BLACK);
        tv_d_ic.setBackgroundResource(R.mipmap.ic_carbon_d_un);
        // Example: num 3 leaves tabs a, b and d black with their _un icons and turns only tab c
        // green with ic_carbon_c_on.
        int green = Color.parseColor("#357632");
        switch (num){
            case 1:
                tv_a_text.setTextColor(green);
                tv_a_ic.setBackgroundResource(R.mipmap.ic_carbon_a_on);
                break;
            case 2:
                tv_b_text.setTextColor(green);
                tv_b_ic.setBackgroundResource(R.mipmap.ic_carbon_b_on);
                break;
            case 3:
                tv_c_text.setTextColor(green);
                tv_c_ic.setBackgroundResource(R.mipmap.ic_carbon_c_on);
                break;
            case 4:
                tv_d_text.setTextColor(green);
                tv_d_ic.setBackgroundResource(R.mipmap.ic_carbon_d_on);
                break;
        }
    }

    /**
     * 历史统计
     */
    private void initYearData(CarbonInfo.DataBean.HistoryDataBean historyData) {
        // The day count is placed inside the section heading; for example, 120 yields 历史统计(120天).
        tv_carbon_totaldays.setText("历史统计(" + historyData.getDays() +"天)");
        // Each value is followed by a line break and its unit, so the circle shows the number on
        // one line and the unit below it.
        initYearString(item_carbon_year_days,"出行率",historyData.getTrip_rate()+"\n%");
        initYearString(item_carbon_year_carbon,"累计碳排放",historyData.getTotal_oil()+"\ng");
        initYearString(item_carbon_year_decrease,"减排贡献",historyData.getReduction_oil()+"\ng");
    }

    /**
     * 白色方框五列
     */
    private void initMouthData(CarbonInfo.DataBean.CurrentMonthDataBean currentMonthData) {
        // Uses the same value, line break and unit layout as the history circles, written into the
        // five boxes through initMonthString.
        initMonthString(item_carbon_fuel,"累计驾驶油耗",currentMonthData.getTotal_oil() +"\nL");
        initMonthString(item_carbon_carbon,"累计碳排放",currentMonthData.getTotal_carbon() +"\ng");
        initMonthString(item_carbon_sumdays,"累计出行天数",currentMonthData.getDriver_days() +"\n天");
        initMonthString(item_carbon_freedays,"绿色出行天数",currentMonthData.getNodriver_days() +"\n天");
        initMonthString(item_carbon_decrease,"减少碳排放",currentMonthData.getNodriver_carbon()+"\ng");
    }

    /**
     * 改变白色方框文字
     */
    private void initMonthString(View view,String titlestring ,String numstring){
        // Looks up title and number inside the given container, so each box must contain
        // tv_carbon_cube_title and tv_carbon_cube_num.
        TextView title = (TextView) view.findViewById(R.id.tv_carbon_cube_title);
        title.setText(titlestring);
        TextView num = (TextView) view.findViewById(R.id.tv_carbon_cube_num);
        num.setText(numstring);
    }

    /**
     * 改变历史统计文字
     */
    private void initYearString(View view,String titlestring ,String numstring){
        // Containers passed here must hold tv_carbon_circle_title and tv_carbon_circle_num, a
        // different pair of ids from the monthly boxes.
        TextView title = (TextView) view.findViewById(R.id.tv_carbon_circle_title);
        title.setText(titlestring);
        TextView num = (TextView) view.findViewById(R.id.tv_carbon_circle_num);
        num.setText(numstring);
        // Identity comparison works because initYearData passes the same View references that
        // initView stored; only the reduction circle turns green, and the other two keep the
        // layout's color.
        if(view == item_carbon_year_decrease){
            title.setTextColor(getResources().getColor(R.color.green));
            num.setTextColor(getResources().getColor(R.color.green));
        }
    }


}
