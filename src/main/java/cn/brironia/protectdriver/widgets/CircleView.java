/*
 * Circular score ring: a white full circle with a green arc drawn over its outer part, the arc's
 * sweep set from a 0 to 100 value. onMeasure records the measured width in totleWidth, and onDraw
 * sizes both rings from it, so the ring is centred at half the width on both axes. setProgress
 * converts the value to degrees and requests a redraw.
 */
package cn.brironia.protectdriver.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import me.dawndew.utils.ScreenUtil;

public class CircleView extends View {
    private Context context;

    public CircleView(Context context) {
        this(context, null);
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
        totleWidth = measure(widthMeasureSpec);
    }

    /**
     * EXACTLY uses the given size, UNSPECIFIED uses 100 dp, and AT_MOST caps the given size at 100
     * dp; for example AT_MOST 300 px on a screen where 100 dp is 200 px gives 200.
     */
    private int measure(int measureSpec) {
        int result = 0;
        //测量模式
        int mode = MeasureSpec.getMode(measureSpec);

        //值
        int size = MeasureSpec.getSize(measureSpec);

        int min_size = ScreenUtil.dp2px(getContext(),100);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;

            case MeasureSpec.UNSPECIFIED:
                result = min_size;
                break;

            case MeasureSpec.AT_MOST:
                //测量后给定一个具体的值
                result = Math.min(min_size, size);
                break;
        }

        return result;
    }

    private Paint mPaint;

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(0x9D00FF00);
        //消除锯齿
        mPaint.setAntiAlias(true);
    }

    private float w1, w2, r_1_n, r_1_w, r_2_n, r_2_w;
    private int huanWidth;
    private int totleWidth, radius_1, radius_2;
    private int color_1 = Color.parseColor("#FFFFFF");
    private int color_2 = Color.parseColor("#01C15C");
    private double progress;
    private double socre;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画大的圆圈
        r_1_w = totleWidth * 0.5f;
        r_1_n = totleWidth * 0.39f;
        w1 = totleWidth * 0.11f;

        RectF rf_1 = new RectF(r_1_w - r_1_n - w1 / 2, r_1_w - r_1_n - w1 / 2, r_1_w + r_1_n + w1 / 2, r_1_w + r_1_n + w1 / 2);
        mPaint.setColor(color_1);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(w1);
        canvas.drawArc(rf_1, 0f, 360f, false, mPaint);

        // With totleWidth 400 the green stroke covers radii 168 to 192, inside the white ring's
        // outer part, and is drawn on top of it.
        r_2_n = totleWidth * 0.42f;
        w2 = totleWidth * 0.06f;
        RectF rf_2 = new RectF(r_1_w - r_2_n - w2 / 2, r_1_w - r_2_n - w2 / 2, r_1_w + r_2_n + w2 / 2, r_1_w + r_2_n + w2 / 2);
        mPaint.setColor(color_2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(w2);
        // A start angle of 270° puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(rf_2, 270f, (float) progress, false, mPaint);

    }

    public void setProgress(int pro) {
        socre = pro;
        // 3.6 degrees per unit: 50 gives a half ring of 180°, 100 a full circle.
        this.progress = 3.6*pro;
        invalidate();


    }
}
