package cn.brironia.protectdriver.ui.carbon;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.brironia.protectdriver.BaseFragment;

/**
 * The carbon chart of the last four months: emission and reduction as two lines, oldest month on
 * the left. The arguments come from CarbonActivity: "date" (the current month, yyyy-MM), "x" (the
 * four month labels, String[4]), "pull" (emission, float[4]) and "reduce" (reduction, float[4]).
 */
public class CarbonFragment extends BaseFragment {

    private static final int POINTS = 4;
    private static final int COLOR_PULL = Color.parseColor("#F5A623");
    private static final int COLOR_REDUCE = Color.parseColor("#3DA39E");

    private LineChart chart;
    private String[] labels = new String[POINTS];

    public static CarbonFragment newInstance(Bundle args) {
        CarbonFragment fragment = new CarbonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        chart = new LineChart(getActivity());
        // Fills the container, and keeps a usable height when the container wraps its content.
        chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        chart.setMinimumHeight((int) (200 * getResources().getDisplayMetrics().density));
        initChart();
        lazyLoad();
        return chart;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        chart = null;
    }

    /**
     * Fills the chart from the arguments. Does nothing before the view exists.
     */
    @Override
    protected void lazyLoad() {
        if (chart == null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Put with putSerializable; the typed getters return the same arrays (null if another type).
        labels = initLabels(args.getStringArray("x"), args.getString("date"));
        float[] pulls = args.getFloatArray("pull");
        float[] reduces = args.getFloatArray("reduce");

        LineDataSet pullSet = initDataSet(pulls, "碳排放量", COLOR_PULL);
        LineDataSet reduceSet = initDataSet(reduces, "碳减排量", COLOR_REDUCE);
        LineData data = new LineData(pullSet, reduceSet);
        data.setDrawValues(true);
        chart.setData(data);
        chart.invalidate();
    }

    private void initChart() {
        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);
        chart.setNoDataText("暂无数据");
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        chart.getLegend().setEnabled(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(POINTS, true);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(POINTS - 1);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int i = Math.round(value);
                if (i < 0 || i >= labels.length || labels[i] == null) {
                    return "";
                }
                return labels[i];
            }
        });

        YAxis left = chart.getAxisLeft();
        left.setAxisMinimum(0);
        left.setDrawGridLines(true);
        chart.getAxisRight().setEnabled(false);
    }

    private LineDataSet initDataSet(float[] values, String label, int color) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < POINTS; i++) {
            // Slots without a value are drawn as 0, as CarbonActivity leaves them.
            float y = values != null && i < values.length ? values[i] : 0f;
            entries.add(new Entry(i, y));
        }
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(color);
        set.setLineWidth(2f);
        set.setDrawCircles(true);
        set.setHighlightEnabled(false);
        set.setDrawFilled(false);
        return set;
    }

    /**
     * Labels of the four slots, oldest first. A slot with no label (fewer than four months of data)
     * gets its month number from CarbonTimeUtil, counting back from the month of "date".
     */
    private static String[] initLabels(String[] x, String date) {
        String[] result = new String[POINTS];
        int[] months = CarbonTimeUtil.getMonths(monthOf(date));
        for (int i = 0; i < POINTS; i++) {
            String label = x != null && i < x.length ? x[i] : null;
            if (label == null && months != null) {
                label = String.format(Locale.US, "%02d", months[i]);
            }
            result[i] = label;
        }
        return result;
    }

    /**
     * The month of a "yyyy-MM..." text, or 0 when it can't be read.
     */
    private static int monthOf(String date) {
        if (date == null || date.length() < 7) {
            return 0;
        }
        try {
            return Integer.parseInt(date.substring(5, 7));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
