/*
 * Shows one car's monthly driving report: a grid of nine summary figures and a line chart of score
 * values, with a month switcher above them. onCreateView inflates and binds the views, configures
 * the chart, then creates a MonthPresenter and requests the current month. Each switcher action
 * moves lastDate by one month or to a picked date and requests again. The presenter answers
 * through the MonthView methods: setTime labels the month, returnMonthData fills the grid and
 * redraws the chart, and returnNone empties both. The updateInPlace flag is set by loadData and
 * cleared on every month change; it decides whether a new series only replaces the chart's values.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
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
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.dawndew.utils.StringUtils;

/**
 * 月行为报告
 */
public class MonthPage extends BasePage implements MonthView {
    /**
     * Inflated once and kept, so later onCreateView calls rebind the same view tree instead of
     * inflating a new one.
     */
    private View view;
    @BindView(R.id.date_month)
    DateChangeLayout dateMonth;
    @BindView(R.id.gd_month)
    GridView gdMonth;
    private Date date;
    private ArrayList<String> datas = new ArrayList<>();
    private EvaAdapter adapter_eva;
    @BindView(R.id.lineChart_month)
    LineChart lineChart;
    private Date lastDate;
    private MonthPresenter monthPresenter;
    /**
     * True only between loadData and the next month change. While true, a new score series is
     * written into the existing data set instead of rebuilding the chart's data and axes.
     */
    private boolean updateInPlace = false;

    public MonthPage(BaseActivity activity, String token) {
        super(activity, token);
    }

    @Override
    public View onCreateView() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        if (view == null) {
            view = inflater.inflate(R.layout.monthpage_layout, null);
        }
        ButterKnife.bind(this, view);
        // initView must run before StartData, since it sets date, which StartData formats. The
        // switcher listeners it registers use monthPresenter, which only exists once StartData has
        // run.
        initView();
        StartChart();
        StartData();

        return view;
    }

    private void StartData() {
        monthPresenter = new MonthPresenter(new MonthModel(activity), this);
        String time = StringUtils.Date2YearMonth(date);
        monthPresenter.getMonthDetail(time, activity, token, SpUtil.getCarId(activity));
    }

    private void initView() {
        // date stays at the creation time; lastDate is the month currently shown and is what every
        // switcher action moves from.
        date = new Date();
        lastDate = date;
        dateMonth.setOnDateChageClickListener(new DateChangeLayout.OnDateChangeClickListener() {
            @Override
            public void onDateDownClick() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(lastDate);
                // Calendar rolls the year over, so stepping back from January gives December of
                // the previous year.
                calendar.add(Calendar.MONTH, -1);
                lastDate = calendar.getTime();
                String time = StringUtils.Date2YearMonth(lastDate);
                monthPresenter.getMonthDetail(time, activity, token, SpUtil.getCarId(activity));
                updateInPlace =false;
            }

            @Override
            public void onDateClick() {
                PickDateViewUtil.showMonthAndYearView(activity, new PickDateViewUtil.OnItemSelectListener<Date>() {
                    @Override
                        public void onSelected(Date date) {
                        String timePick = StringUtils.Date2YearMonth(date);
                        lastDate = date;
                        monthPresenter.getMonthDetail(timePick, activity, token,SpUtil.getCarId(activity));
                        updateInPlace =false;
                    }
                });
            }

            @Override
            public void onDateUpClick() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(lastDate);
                calendar.add(Calendar.MONTH, 1);
                lastDate = calendar.getTime();
                String time = StringUtils.Date2YearMonth(lastDate);
                monthPresenter.getMonthDetail(time, activity, token, SpUtil.getCarId(activity));
                updateInPlace =false;
            }
        });

    }

    /**
     * Rebuilds the grid from scratch on every call: the list is cleared, refilled with nine
     * label-and-value strings each wrapped in line breaks, and handed to a new EvaAdapter.
     */
    protected void showDetail(YearBean cb) {
        if (datas != null) {
            datas.clear();
        }
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_month_length) + "\n" + cb.mileage + "km" + "\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_month_oil) + "\n" + cb.consume + "L" + "\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_total_time) + "\n" + cb.hour + "H" + "\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_day_length) + "\n" + cb.avg_mileage + "km" + "\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_day_out) + "\n" + cb.avg_count + "次/天" + "\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_day_time) + "\n" + cb.avg_time + "H" + "\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_ave_oil) + "\n" + cb.avg_consume + "L/100km" + "\n");
        // Unlike the other entries, the trip-count unit comes from a string resource rather than a
        // literal.
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_total_out_times) + "\n" + cb.counts + activity.getResources().getString(R.string.tv_count_ci) + "\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_total_out_day) + "\n" + cb.day + " 天" + "\n");
        adapter_eva = new EvaAdapter(activity);
        adapter_eva.addAllItems(datas);
        gdMonth.setAdapter(adapter_eva);
    }

    @Override
    public void loadData() {
        // Only raises the flag; no request is made here.
        updateInPlace =true;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void returnMonthData(YearCarBean yearCarBean) {
        // Summary feeds the grid and the score map feeds the chart. The fill drawable is applied
        // only after initLineMonthChart has set data, because setChartFillDrawable does nothing on
        // an empty chart.
        YearBean cb = yearCarBean.Summary;
        showDetail(cb);
        Map<Integer, Float> map = yearCarBean.score;
        List<Float> list = new ArrayList<>();
        // Only the values are kept, in the map's iteration order. The keys are dropped, so a
        // point's x position is its index in this list, not its key.
        for (Map.Entry<Integer, Float> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        initLineMonthChart(list);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.fade_orange);
        setChartFillDrawable(drawable);
    }

    @Override
    public void setTime(String time) {
        dateMonth.setDateText(time);
    }

    @Override
    public void returnNone() {
        // The label already shows the requested month, so the previous month's figures go.
        gdMonth.setAdapter(null);
        // Setting null data and invalidating makes the chart draw the no-data text set in
        // StartChart instead of the old series.
        lineChart.setData(null);
        lineChart.invalidate();
    }

    public void StartChart() {
        //不绘制背景边框
        lineChart.setDrawBorders(false);
        //不绘制包含整体内容的背景
        lineChart.setDrawGridBackground(false);
        lineChart.setNoDataText("暂无数据");
        //设置是否可以拖拽
        lineChart.setDragEnabled(true);
        //是否可以缩放
        lineChart.setScaleEnabled(false);
        //缩放
        lineChart.zoom(5f, 1f, 0f, 0f);

    }


    /**
     * Turns the score list into chart entries at x = 0, 1, 2 and so on. It then either updates the
     * existing series or builds a new data set with its axes, legend and description.
     */
    private void initLineMonthChart(List<Float> list) {
        List<Entry> entries = new ArrayList<>();

        Log.d("11111111111111", "initLineMonthChart: " + list.size());
        for (int i = 0; i < list.size(); i++) {
            Log.d("2222222222222", "initLineMonthChart:" + String.valueOf(list.get(i)));
            Log.d("当前循环===", "initLineMonthChart: " + i);
            // A null score is plotted as 0 so every index keeps a point; for example, [80, null,
            // 75] becomes (0,80), (1,0), (2,75).
            if (list.get(i) == null) {
                Log.d("3333333333333", "initLineMonthChart: " + String.valueOf(list.get(i)));
                entries.add(new Entry(i, 0f));
            } else {         //循环添加数据 （X的值，对应Y的值）
                entries.add(new Entry(i, list.get(i)));
            }
        }

        //已有数据时只更新数据
        if (updateInPlace && nofityData(entries)) {
            // Values were updated in place, so the rebuild below is skipped. When the chart has no
            // data set yet, nofityData returns false and a full rebuild follows even if
            // updateInPlace is true.
            return;
        }

        // 每一个LineDataSet代表一组Entry,下面的""代表节点的名字
        LineDataSet lineDataSet = new LineDataSet(entries, "");
        //线条的颜色
        lineDataSet.setColor(Color.parseColor("#F29B58"));
        //线条的宽度
        lineDataSet.setLineWidth(1f);

        lineDataSet.setDrawCircles(false);
        //曲线显示
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawFilled(true);
        //把LineDataSet放到LineData中
        LineData data = new LineData(lineDataSet);
        //是否显示值
        data.setDrawValues(true);
        //获取X轴坐标轴
        XAxis xAxis = lineChart.getXAxis();
        //设置X轴坐标轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴上的标签个数防止重复的间隔
        xAxis.setGranularity(1f);
        //X轴的最小值
        xAxis.setAxisMinimum(0);
        //不绘制网格线
        xAxis.setDrawGridLines(false);
        // Entries start at x = 0, so the label is the position plus one: x = 0 shows 1 and x = 4
        // shows 5.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                //标签从1开始
                return String.valueOf((int) value + 1);
            }
        });

        //获取左侧的Y轴
        YAxis yAxis = lineChart.getAxisLeft();
        //获取右侧的Y轴，右侧的Y轴默认显示
        YAxis rightYAxis = lineChart.getAxisRight();
        //隐藏右侧的Y轴，
        rightYAxis.setEnabled(false);

        yAxis.setDrawGridLines(false);

        //设置Y轴标签的个数和防重复
        yAxis.setGranularity(1f);
        //关闭y轴的强制间隔平均数
        yAxis.setLabelCount(5, false);

        //y轴在y轴自适应排列的同时，默认并不是从y=0的地方开始，所以我们要手动设置让其最小值为0
        yAxis.setAxisMinimum(0);
        //Y轴标签显示为整数
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates toward zero, so a label value of 2.8 is shown as 2.
                int IValue = (int) value;
                return String.valueOf(IValue);
            }
        });
        //隐藏图例
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);
        //不显示右下方的描述文字
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * 设置折线图下方的填充图
     * @param drawable 填充图
     */
    public void setChartFillDrawable(Drawable drawable) {

        // Acts only when the chart holds at least one data set, and styles the first one, which is
        // the single series this page builds.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(drawable);
            lineChart.invalidate();
        }
    }


    /**
     * Returns true after writing the entries into the first existing data set and telling both the
     * data and the chart that values changed. Returns false and changes nothing when there is no
     * data set, so the caller builds one.
     */
    private boolean nofityData(List<Entry> entries) {

        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(entries);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
