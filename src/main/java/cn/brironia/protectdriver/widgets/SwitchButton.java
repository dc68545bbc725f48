package cn.brironia.protectdriver.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb, green with the thumb on the right when
 * checked, grey with the thumb on the left when not. A click toggles it (CompoundButton.performClick
 * calls toggle before the click listener), and setOnCheckedChangeListener reports the changes.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#3DA39E");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");
    private static final int COLOR_THUMB = Color.WHITE;
    private static final int COLOR_THUMB_EDGE = Color.parseColor("#CCCCCC");

    /**
     * Default size in dp when the layout does not fix one.
     */
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private Paint trackPaint;
    private Paint thumbPaint;
    private Paint edgePaint;
    private final RectF trackRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(COLOR_THUMB);
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(dp(1));
        edgePaint.setColor(COLOR_THUMB_EDGE);
        // With no style attribute the view would not take clicks on its own.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // CompoundButton only refreshes drawable state, which draws nothing here.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(dp(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Draws only the track and the thumb; a text or button drawable set on the view is not shown.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float w = right - left;
        float h = bottom - top;
        if (w <= 0 || h <= 0) {
            return;
        }
        // The track fills the area but is never narrower than 1.6 times its height; it is centred.
        float trackH = Math.min(h, w / 1.6f);
        float trackW = w;
        float cx = left + w / 2f;
        float cy = top + h / 2f;
        trackRect.set(cx - trackW / 2f, cy - trackH / 2f, cx + trackW / 2f, cy + trackH / 2f);
        float radius = trackH / 2f;

        boolean checked = isChecked();
        int alpha = isEnabled() ? 255 : 128;
        trackPaint.setColor(checked ? COLOR_ON : COLOR_OFF);
        trackPaint.setAlpha(alpha);
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);

        float inset = dp(2);
        float thumbR = radius - inset;
        float thumbX = checked ? trackRect.right - radius : trackRect.left + radius;
        thumbPaint.setAlpha(alpha);
        canvas.drawCircle(thumbX, cy, thumbR, thumbPaint);
        canvas.drawCircle(thumbX, cy, thumbR, edgePaint);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
