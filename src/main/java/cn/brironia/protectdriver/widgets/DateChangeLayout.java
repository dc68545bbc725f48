/*
 * Date bar inflated from layout_date_chose: a centre date text between up and down controls, each
 * click forwarded to one method of OnDateChangeClickListener. The layout only shows the date the
 * caller sets and returns it as a string; moving between dates is left to the listener.
 */
package cn.brironia.protectdriver.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brironia.protectdriver.R;

public class DateChangeLayout extends RelativeLayout {
    private TextView tv_date_up;
    private TextView tv_date;
    private TextView tv_date_down;
    OnDateChangeClickListener listener;

    public DateChangeLayout(Context context) {
        super(context);
        init(context);
    }

    public DateChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_date_chose, this);
        tv_date_down = (TextView) findViewById(R.id.tv_date_down);
        tv_date = (TextView) findViewById(R.id.tv_date_chose);
        tv_date_up = (TextView) findViewById(R.id.tv_date_up);
        // The three handlers call listener without a null check, so setOnDateChageClickListener
        // has to run before the user can tap any of these views.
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
     * One method per tappable view: up, down and the centre date.
     */
    public interface OnDateChangeClickListener {
        void onDateUpClick();

        void onDateDownClick();

        void onDateClick();
    }
}
