/*
 * Shows one year of a car's driving figures: a grid of nine summary cells and a line chart of
 * scores. onCreateView inflates the layout, binds the views and wires the year switcher. loadData
 * must then run, because it creates the presenter that the switcher callbacks use and requests the
 * current year. Every request goes through YearPresenter, which labels the switcher through
 * setTime and then calls back returnDetail or returnNone. returnDetail fills the grid and plots
 * the score values, while returnNone empties both; lastDate holds the selected year that the arrow
 * buttons step from.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.YearBean;
import cn.brironia.protectdriver.model.YearCarBean;
import cn.brironia.protectdriver.ui.chart.EvaAdapter;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.widgets.DateChangeLayout;
import cn.brironia.protectdriver.widgets.PickDateViewUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.dawndew.utils.StringUtils;

public class YearPage extends BasePage implements YearView {

    @BindView(R.id.date_year)
    DateChangeLayout dateYear;
    @BindView(R.id.gd_year)
    GridView gdYear;
    @BindView(R.id.lineChart_year)
    LineChart lineChart;
    /**
     * Kept across onCreateView calls so the layout is inflated at most once, though binding and
     * initView still run on every call.
     */
    private View view;
    /**
     * The year that loadData requests; it is set only in initView, so onCreateView has to run
     * before loadData.
     */
    private Date date;
    private ArrayList<String> datas = new ArrayList<>();
    private EvaAdapter adapter_eva;
    private YearPresenter presenter;
    /**
     * The selected year; the arrows step from it and the picker replaces it. It changes before the
     * request is sent, so it stays on the new year even if that request fails.
     */
    private Date lastDate;

    public YearPage(BaseActivity activity, String token) {

        super(activity, token);

    }

    @Override
    public View onCreateView() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        if (view == null)
            view = inflater.inflate(R.layout.yearpage_layout, null);

        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    private void initView() {
        // Every initView call resets both dates to now, so a re-created view steps from the
        // current year again.
        date = new Date();
        lastDate = date;
        dateYear.setOnDateChageClickListener(new DateChangeLayout.OnDateChangeClickListener() {
            @Override
            public void onDateDownClick() {
                // 向前一年
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(lastDate);
                // Only the year moves; month and day are kept, and only the Date2Year string of
                // the result is sent.
                calendar.add(calendar.YEAR, -1);
                lastDate = calendar.getTime();
                String time = StringUtils.Date2Year(lastDate);
                // The car id is read again on every request rather than cached in this page.
                presenter.getYearDetail(time, activity, token, SpUtil.getCarId(activity));
            }

            @Override
            public void onDateClick() {
                // 选择年份
                PickDateViewUtil.showMonthAndYearView(activity, new PickDateViewUtil.OnItemSelectListener<Date>() {
                    @Override
                    public void onSelected(Date date) {
                        String time = StringUtils.Date2Year(date);
                        lastDate = date;
                        presenter.getYearDetail(time, activity, token, SpUtil.getCarId(activity));
                    }
                });
            }

            @Override
            public void onDateUpClick() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(lastDate);
                // Mirrors onDateDownClick with +1 and has no upper bound, so years after the
                // current one can be requested.
                calendar.add(calendar.YEAR, 1);
                lastDate = calendar.getTime();
                String time = StringUtils.Date2Year(lastDate);
                presenter.getYearDetail(time, activity, token, SpUtil.getCarId(activity));
            }
        });

    }


    /**
     * Rebuilds the grid from scratch: the shared datas list is cleared, refilled with nine cells
     * in a fixed order and copied into a new EvaAdapter that replaces the old one. Each cell is a
     * resource label and a value with its unit, padded with newlines above and below.
     */
    protected void showDetail(YearBean cb) {
        if (datas != null)
            datas.clear();
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_year_length) + "\n" + cb.mileage + "km\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_year_oil) + "\n" + cb.consume + "L\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_total_time) + "\n" + cb.hour + "H\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_day_length) + "\n" + cb.avg_mileage + "km\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_day_out) + "\n" + cb.avg_count + "次/天\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_day_time) + "\n" + cb.avg_time + "H\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_ave_oil) + "\n" + cb.avg_consume + "L/100km\n");
        // This cell takes its unit from a string resource, while the other cells append a literal
        // unit.
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_total_out_times) + "\n" + cb.counts + activity.getResources().getString(R.string.tv_count_ci) + "\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_total_out_day) + "\n" + cb.day + " 天\n");

        // A fresh adapter is built on each call instead of updating the old one.
        adapter_eva = new EvaAdapter(activity);
        adapter_eva.addAllItems(datas);
        gdYear.setAdapter(adapter_eva);
    }

    @Override
    public void loadData() {

        // Any switcher callback calls presenter, so this has to run before the user taps the
        // switcher.
        presenter = new YearPresenter(new YearModel(activity), this);
        String time = StringUtils.Date2Year(date);
        presenter.getYearDetail(time, activity, token, SpUtil.getCarId(activity));

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setTime(String time) {
        // The label shows the string exactly as the presenter passes it.
        dateYear.setDateText(time);
    }

    @Override
    public void returnNone() {
        // The label already shows the requested year, so the previous year's figures go.
        gdYear.setAdapter(null);
        lineChart.setData(null);
        lineChart.invalidate();
    }

    @Override
    public void returnDetail(YearCarBean yearCarBean) {
        YearBean cb = yearCarBean.Summary;
        showDetail(cb);
        // Only the values are kept, in the map's iteration order; the keys are dropped. The map
        // must be non-null, and Summary must be non-null for showDetail.
        Map<Integer, Float> map = yearCarBean.score;
        List<Float> list = new ArrayList<>();
        // For a map that iterates 80 then 75, the chart plots 80 at x=0 and 75 at x=1, labelled 1
        // and 2.
        for (Map.Entry<Integer, Float> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        // With no scores the summary is still shown, and the previous year's chart is emptied.
        if (list.size() == 0) {
            lineChart.setData(null);
            lineChart.invalidate();
            return;
        }

        initLineChart(list);
        // The fill drawable is applied after initLineChart, because setChartFillDrawable only acts
        // once the chart holds data.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.fade_orange);
        setChartFillDrawable(drawable);

    }

    /**
     * Plots the values by position: entry i gets x = i, so the x axis runs from 0 to size - 1.
     * Every chart, axis and legend setting is reapplied on each call, because the same LineChart
     * is reused for each year shown.
     */
    private void initLineChart(final List<Float> list) {
        lineChart.setDrawBorders(false);// 设置无外边框
        lineChart.setDrawGridBackground(false);// 网格

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entries.add(new Entry(i, list.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setColor(Color.parseColor("#F29B58")); // 折线的颜色
        lineDataSet.setLineWidth(1f); // 线宽
        lineDataSet.setDrawCircles(false); // 是否绘制点
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER); // 设置线的模式
        lineDataSet.setHighlightEnabled(false); // 点击后是否显示十字线
        lineDataSet.setDrawFilled(true); // 是否填充颜色
        lineChart.setScaleEnabled(false); // 禁止缩放

        LineData data = new LineData(lineDataSet);

        // This text appears when returnNone or an empty score map later sets the chart's data to
        // null.
        lineChart.setNoDataText("暂无数据");
        data.setDrawValues(true);

        // 设置X轴
        XAxis xAxis = lineChart.getXAxis(); // 获得X轴对象
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴的位置(默认在上方)
        xAxis.setGranularity(1f); // 设置最小间隔为1
        xAxis.setLabelCount(list.size(), false); // 设置X轴的刻度数量, 第二个参数：true 等分X轴坐标轴均分，false 智能计算 默认为false
        xAxis.setAxisMinimum(0); // 设置X轴的最小值
        // With a single value, the minimum and maximum are both 0.
        xAxis.setAxisMaximum(list.size() -1); // 设置X轴的最大值
        xAxis.setDrawGridLines(false); // 设置不显示网格线。
        // 自定义X轴显示
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The + 1 turns 0-based positions into 1-based labels, so x = 2 is labelled "3".
                return String.valueOf((int) value + 1);
            }
        });


        // 设置Y轴
        YAxis yAxis = lineChart.getAxisLeft(); // 设置左侧y轴(有左侧和右侧，在此为左侧)
        YAxis rightYAxis = lineChart.getAxisRight(); // 设置右侧y轴
        rightYAxis.setEnabled(false); // 不启用右侧Y轴
        yAxis.setDrawGridLines(false); // 不设置显示网格线
        yAxis.setGranularity(1f); // 设置最小的间隔值
        // Asks for five y labels, but the granularity of 1 keeps them at least one unit apart.
        yAxis.setLabelCount(5 , false);
        yAxis.setAxisMinimum(0); // 设置y轴的最小值
        // One unit of headroom above the highest value. For example, a max of 87.5 gives an axis
        // top of 88.5. returnDetail never passes an empty list, on which Collections.max throws.
        yAxis.setAxisMaximum(Collections.max(list) + 1); // 设置y轴的最大值
        // 自定义Y轴显示
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates, so 87.9 is labelled "87".
                int IValue = (int)value;
                return String.valueOf(IValue);
            }
        });

        // 图例
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false); // 关闭图例

        // 对折线图表的描述
        Description description = new Description(); // 描述类
        description.setEnabled(false); // 不启用描述
        lineChart.setDescription(description);


        // The data is attached only after all axis settings are in place, and invalidate redraws
        // the chart with them.
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * 设置折线图填充区域的颜色
     */
    public void setChartFillDrawable(Drawable drawable) {
        // Acts only on the first data set and does nothing while the chart has no data.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setDrawFilled(true); // 填充
            lineDataSet.setFillDrawable(drawable);
            lineChart.invalidate();
        }
    }

}
