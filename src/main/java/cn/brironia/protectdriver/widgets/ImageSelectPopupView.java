/*
 * Bottom popup for choosing an image, built from the three items in pop_select. The constructor
 * creates the PopupWindow and makes the third item close it; the first two only respond once
 * setOnItemSelectedListener attaches handlers calling onItemASelected or onItemBSelected. show
 * anchors the popup to the activity's decor view at the bottom centre, full width, and dismiss
 * hides it if it is showing.
 */
package cn.brironia.protectdriver.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.brironia.protectdriver.R;

/**
 * 选择图片的弹框
 */
public class ImageSelectPopupView extends LinearLayout {
    private Activity activity;
    private PopupWindow popupWindow;
    private OnItemSelectedListener onItemSelectedListener;
    private View itemA;
    private View itemB;
    private View itemC;

    public ImageSelectPopupView(Activity context) {
        super(context);
        this.activity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select,null);
        itemA = view.findViewById(R.id.item_pop_select_a);
        itemB = view.findViewById(R.id.item_pop_select_b);
        itemC = view.findViewById(R.id.item_pop_select_c);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside touchable lets a touch outside the popup
        // dismiss it; focusable lets the popup receive key events such as back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(android.R.style.Animation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        itemC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectPopupView.this.dismiss();
            }
        });
    }


    public void show(){
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }
    public void dismiss(){
        // The isShowing check lets dismiss be called when the popup is already closed.
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
    /**
     * 设置监听事件
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
        // Choosing A or B does not close the popup; the listener has to call dismiss if it should
        // close.
        itemA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSelectedListener.onItemASelected();
            }
        });
        itemB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSelectedListener.onItemBSelected();
            }
        });
    }

    /**
     * 选择图片的监听
     */
    public interface OnItemSelectedListener {
        void onItemASelected();

        void onItemBSelected();
    }
}
