/*
 * Date bar inflated from layout_date_share, with the same behaviour as DateChangeLayout: a centre
 * date text between up and down controls, each click forwarded to one method of this class's own
 * OnDateChangeClickListener. The caller sets and reads the date text; changing dates is left to
 * the listener.
 */
package cn.brironia.protectdriver.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brironia.protectdriver.R;

public class DateChangeShareLayout extends RelativeLayout{
    private TextView tv_date_up;
    private TextView tv_date;
    private TextView tv_date_down;
    OnDateChangeClickListener listener;

    public DateChangeShareLayout(Context context) {
        super(context);
        init(context);
    }

    public DateChangeShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_date_share, this);
        tv_date_down = (TextView) findViewById(R.id.tv_date_down);
        tv_date = (TextView) findViewById(R.id.tv_date_chose);
        tv_date_up = (TextView) findViewById(R.id.tv_date_up);
        // The handlers call listener without a null check, so setOnDateChageClickListener has to
        // run before any of the three views can be tapped.
        tv_date_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateUpClick();
            }
        });
        tv_date_down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateDownClick();
            }
        });
        tv_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateClick();
            }
        });

    }

    public void setDateText(String date) {
        tv_date.setText(date);
    }

    public void setOnDateChageClickListener(OnDateChangeClickListener listener) {
        this.listener = listener;
    }

    public String getDate(){
        // Appending to an empty string turns the CharSequence from getText into a String.
        return tv_date.getText()+"";
    }

    /**
     * This interface is a separate type from DateChangeLayout's, so a listener written for one
     * can't be passed to the other.
     */
    public interface OnDateChangeClickListener {
        void onDateUpClick();

        void onDateDownClick();

        void onDateClick();
    }
}
