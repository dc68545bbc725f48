/*
 * Shows a left and a right label from an inflated two-text layout, optionally filled from XML
 * attributes for the left text, its colour and the right text. After construction, only the right
 * text can be changed.
 */
package cn.brironia.protectdriver.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brironia.protectdriver.R;

/**
 * 左右两段文字的布局
 */
public class TwoTextView extends LinearLayout {
    private TextView tvLeft;
    private TextView tvRight;
    private String leftText;
    private String rightText;
    private int leftColor;


    public TwoTextView(Context context) {
        super(context);
        init(context,null);
    }


    public TwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.twotextview,this);
        tvLeft= (TextView) findViewById(R.id.tv_ttv_a);
        tvRight= (TextView) findViewById(R.id.tv_ttv_b);

        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.TwoTextView);
        // The loop index, not which attribute is present, decides what is read: 0 reads the left
        // text, 1 the left colour (defaulting to black) and 2 the right text, while higher indexes
        // are skipped.
        for (int i = 0; i <ta.length() ; i++) {
            switch (i){
                case 0:
                    leftText=ta.getString(R.styleable.TwoTextView_leftText);
                    break;
                case 1:
                    leftColor=ta.getColor(R.styleable.TwoTextView_leftTextColor, Color.BLACK);
                    break;
                case 2:
                    rightText=ta.getString(R.styleable.TwoTextView_rightText);
                    break;
                default:
                    break;

            }
        }
        ta.recycle();

        // The left colour is applied only together with a left text, so setting a colour alone
        // leaves the label as the layout styles it.
        if (null!=leftText){
            tvLeft.setText(leftText);
            tvLeft.setTextColor(leftColor);
        }
        if (null!=rightText){
            tvRight.setText(rightText);
        }
    }

    public void setRightText(String rightText){
        tvRight.setText(rightText);
    }

}
