/*
 * Shows one week of driving statistics for the current car, as a grid of summary figures and a
 * line chart of scores. onCreateView inflates and binds the layout and resets the shown week to
 * today. loadData then creates the presenter and requests that week, and the previous and next
 * controls move lastDate by one week and request again. getWeekTime turns a date into a
 * Monday-first week number with its start and end days, writes them into the header, and records
 * the number in weeks, which the step handlers read right after. Results come back through
 * returnDetail, which fills the grid and chart, or through returnNone, which empties both.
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
import cn.brironia.protectdriver.model.WeekCarBean;
import cn.brironia.protectdriver.model.YearBean;
import cn.brironia.protectdriver.ui.chart.EvaAdapter;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.WeekUtils;
import cn.brironia.protectdriver.widgets.DateChangeLayout;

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

public class WeekPage extends BasePage implements WeekView {
    private WeekPresenter presenter;
    private View view;
    @BindView(R.id.date_week)
    DateChangeLayout dateWeek;
    @BindView(R.id.gd_week)
    GridView gdWeek;
    @BindView(R.id.lineChart_week)
    LineChart lineChart;
    private EvaAdapter adapter_eva;
    private ArrayList<String> datas = new ArrayList<>();
    /**
     * date is the week shown first; lastDate is the date the step controls move from, and it
     * starts equal to date.
     */
    private Date lastDate, date;
    /**
     * Week number of the date last passed to getWeekTime; it holds the right value only just after
     * that call.
     */
    private int weeks;

    public WeekPage(BaseActivity context, String token) {
        super(context, token);
    }

    @Override
    public View onCreateView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The view is inflated once and reused, but binding and initView run on every call, so
        // each call points the fields at the same views and resets the week to today.
        if (view == null) {
            view = inflater.inflate(R.layout.weekpage_layout, null);
        }
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        date = new Date();
        lastDate = date;

        // presenter is assigned only in loadData, so these handlers rely on loadData having run
        // before the first click.
        dateWeek.setOnDateChageClickListener(new DateChangeLayout.OnDateChangeClickListener() {
            @Override
            public void onDateDownClick() {
                // 跳过第53周，继续往前一周
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(lastDate);
                // Steps from lastDate, not from today, so each repeated click goes back one more
                // week; the new date is kept even when its week is skipped below.
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                lastDate = calendar.getTime();
                String weekTime = getWeekTime(lastDate);
                // getWeekTime has just set weeks for the new date. For week 53 the header is
                // written and then overwritten by the recursive call one week further back, and no
                // request is sent for that week.
                if (weeks == 53) {
                    onDateDownClick();
                } else {
                    presenter.getWeekDetail(weekTime, activity, token, SpUtil.getCarId(activity));
                }

            }

            @Override
            public void onDateClick() {

            }

            @Override
            public void onDateUpClick() {
                // 跳过第53周，继续往后一周
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(lastDate);
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                lastDate = calendar.getTime();
                String weekTime = getWeekTime(lastDate);
                // Same as the backward step: a week numbered 53 gets no request, and the call
                // moves one more week forward.
                if (weeks == 53) {
                    onDateUpClick();
                } else {
                    presenter.getWeekDetail(weekTime, activity, token, SpUtil.getCarId(activity));
                }
            }
        });
    }

    public String getWeekTime(Date date) {
        Calendar cal = Calendar.getInstance();
        // Weeks start on Monday here, so a Sunday belongs to the week that began six days earlier;
        // the minimal days in the first week stay at the locale default.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(date);
        weeks = cal.get(Calendar.WEEK_OF_YEAR);
        // The week's own year: week 1 in late December belongs to the next year, and a last week
        // in early January to the year before.
        int year = cal.get(Calendar.YEAR);
        // Example: a late-December date that Calendar counts as week 1 is looked up as week 1 of
        // the following year, and an early-January date counted as week 52 or 53 is looked up as
        // that week of the previous year.
        if (weeks == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
            year++;
        } else if (weeks >= 52 && cal.get(Calendar.MONTH) == Calendar.JANUARY) {
            year--;
        }
        String startWeek = WeekUtils.getStartDayOfWeekNo(year, weeks);
        String endWeek = WeekUtils.getEndDayOfWeekNo(year, weeks);

        // The header joins the two days with "_", while the returned string, which the presenter
        // sends as the time parameter, joins them with ",".
        dateWeek.setDateText("第" + weeks + "周  " + startWeek + "_" + endWeek);
        return startWeek + "," + endWeek;
    }

    @Override
    public void loadData() {
        // The presenter is created before the first request, which also makes it available to the
        // step handlers. This call needs date and dateWeek, which onCreateView sets, so it must
        // follow onCreateView.
        presenter = new WeekPresenter(new WeekModel(activity), this);
        String weekTime = getWeekTime(date);
        presenter.getWeekDetail(weekTime, activity, token, SpUtil.getCarId(activity));
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void returnNone() {
        // The header already shows the requested week, so the previous week's figures go.
        gdWeek.setAdapter(null);
        // Clearing both views keeps the grid and chart from showing figures for a week other than
        // the one in the header.
        lineChart.setData(null);
        lineChart.invalidate();
    }

    @Override
    public void returnDetail(WeekCarBean weekCarBean) {
        showDetail(weekCarBean.Summary);

        // Scores are plotted in the map's iteration order, one point per entry; the keys are not
        // used.
        Map<String, Float> map = weekCarBean.score;
        List<Float> list = new ArrayList<>();
        for (Map.Entry<String, Float> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        // With no scores the summary is still shown, and the previous week's chart is emptied.
        if (list.size() == 0) {
            lineChart.setData(null);
            lineChart.invalidate();
            return;
        }

        // The fill drawable is applied only after initLineChart, because setChartFillDrawable does
        // nothing until the chart has a data set.
        initLineChart(list);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.fade_orange);
        setChartFillDrawable(drawable);
    }

    protected void showDetail(YearBean cb) {
        // datas is created with the field and never reassigned, so the clear always runs and the
        // grid gets exactly these nine cells each time.
        if (datas != null) {
            datas.clear();
        }

        // Each cell puts the label and the value on separate lines with blank padding; the value
        // comes straight from the summary with its unit appended.
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_week_length) + "\n" + cb.mileage + "km\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_week_oil) + "\n" + cb.consume + "L\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_total_time) + "\n" + cb.hour + "H\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_day_length) + "\n" + cb.avg_mileage + "km\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_day_out) + "\n" + cb.avg_count + "次/天\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_day_time) + "\n" + cb.avg_time + "H\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_ave_oil) + "\n" + cb.avg_consume + "L/100km\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_total_out_times) + "\n" + cb.counts + activity.getResources().getString(R.string.tv_count_ci) + "\n");
        datas.add("\n" + activity.getResources().getString(R.string.tv_behavior_total_out_day) + "\n" + cb.day + " 天\n");

        // A new adapter is built on every call instead of the old one being refilled.
        adapter_eva = new EvaAdapter(activity);
        adapter_eva.addAllItems(datas);
        gdWeek.setAdapter(adapter_eva);
    }

    private void initLineChart(List<Float> list) {
        lineChart.setDrawBorders(false);
        lineChart.setDrawGridBackground(false);

        List<Entry> entries = new ArrayList<>();
        // Null scores are left out, but later points keep their own index, so a gap stays where
        // the null was. For example, scores [80, null, 90] give points at x=0 and x=2.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                entries.add(new Entry(i, list.get(i)));
            }
        }
        LineDataSet lineDataSet = new LineDataSet(entries, "");//数据集合
        lineDataSet.setColor(Color.parseColor("#F29B58"));//折线颜色
        lineDataSet.setLineWidth(1.0f);//折线粗细
        lineDataSet.setDrawCircles(false);//不显示折线上点

        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//模式      曲线
        lineDataSet.setHighlightEnabled(false);//是否禁用点击高亮线
        lineDataSet.setDrawFilled(true);//是否填充颜色

        LineData data = new LineData(lineDataSet);
        lineChart.setNoDataText("暂无数据");


        data.setDrawValues(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // The axis spans exactly 0 to size-1, with one label per score; with a single score, the
        // minimum and maximum are both 0.
        xAxis.setLabelCount(list.size(), false);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(list.size() - 1);
        xAxis.setDrawGridLines(false);//去掉背景的竖线
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels count from 1, so the point at x=0 reads "1" and the fifth, at x=4, reads
                // "5".
                return String.valueOf((int) value + 1);
            }
        });
        YAxis yAxis = lineChart.getAxisLeft();//y坐标轴
        YAxis rightYAxis = lineChart.getAxisRight();//右y坐标轴
        rightYAxis.setEnabled(false);

        yAxis.setDrawGridLines(false);//去掉背景的横线
        yAxis.setGranularity(1f);
        yAxis.setLabelCount(5, false);
        // The y axis starts at zero whatever the scores, and labels are truncated toward zero, so
        // 87.6 reads "87".
        yAxis.setAxisMinimum(0);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int IValue = (int) value;
                return String.valueOf(IValue);
            }
        });

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);//描述

        // Data is set after all axis and style settings, so the redraw triggered by invalidate
        // uses every one of them.
        lineChart.setData(data);

        lineChart.invalidate();


    }

    public void setChartFillDrawable(Drawable drawable) {
        // Guards against a call before initLineChart has set data; only the first data set gets
        // the fill.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(drawable);
            lineChart.invalidate();
        }
    }
}
