/*
 * Builds a title bar in code. A centred white title is added at construction, and the left and
 * right controls are added on the first layout according to the titlebarType attribute (0 home, 1
 * back, 2 share). The home layout also depends on isLogin, so setLogined must be called before the
 * view is first laid out. onMeasure records the bar height, which the side views reuse as their
 * own height. Every click handler forwards to mListener as onLeftClick or onRightClick, so a
 * listener must be set before the user can tap.
 */
package cn.brironia.protectdriver.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brironia.protectdriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Titlebar extends RelativeLayout {

    OnTitleBarClickListener mListener;
    /**
     * The ids let RelativeLayout rules refer to siblings; for example, the avatar is placed
     * RIGHT_OF the view holding VIEW_lEFT_ID.
     */
    private static final int VIEW_CENTRE_ID = 1;
    private static final int VIEW_lEFT_ID = 2;
    private static final int VIEW_RIGHT_ID = 3;
    private int mType;
    private TextView tv_right;
    private TextView tv_left;
    private int color_white = Color.parseColor("#ffffff");
    private RelativeLayout.LayoutParams params;
    /**
     * Pixel size from the last height MeasureSpec. Measuring comes before layout, so this is set
     * by the time the side views read it.
     */
    private int hight;
    private TextView tv_title;
    private CircleImageView iv_left;
    /**
     * Read only in layoutHomeTitlebar during the first layout, so changing it afterwards does not
     * alter views already added.
     */
    private boolean isLogin = false;
    private int ic_more = R.mipmap.ic_more;
    private int ic_back = R.mipmap.arrow_back;
    private int ic_share = R.mipmap.ic_share;
    private int ic_msgon = R.mipmap.ic_message_on;
    private ImageView iv_msgon;
    private Context context;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The styleable is read with no default style, so a missing titlebarType falls back to 0,
        // the home layout.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Titlebar, 0, 0);
        mType = ta.getInteger(R.styleable.Titlebar_titlebarType, 0);
        ta.recycle();


        // The title is the first child, which is what the child-count check in onLayout relies on.
        tv_title = new TextView(context);
        tv_title.setTextColor(color_white);
        tv_title.setTextSize(18);
        tv_title.setId(VIEW_CENTRE_ID);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.addRule(CENTER_VERTICAL);
        addView(tv_title, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the size part of the spec is kept; for an AT_MOST spec this is the upper bound
        // rather than the final height.
        hight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The side views are added once, on the first layout, while the title is the only child.
        if (getChildCount() > 1) return;
        // A titlebarType other than 0, 1 or 2 adds no side views, so the check above lets this
        // switch run again on every layout.
        switch (mType) {
            case 0:
                layoutHomeTitlebar(context);
                break;
            case 1:
                layoutBackTitlebar(context);
                break;
            case 2:
                layoutShareTitlebar(context);
                break;
        }
    }

    private void layoutHomeTitlebar(Context context) {
        // When logged in, this adds a menu icon at the far left, an avatar to its right, message
        // text at the far right and a message badge near it. When logged out, it adds a single
        // login text.
        if (isLogin) {
            ImageView iv_more = new ImageView(context);
            iv_more.setImageResource(ic_more);
            iv_more.setScaleType(ImageView.ScaleType.CENTER);
            iv_more.setId(VIEW_lEFT_ID);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, hight);
            params.addRule(CENTER_VERTICAL);
            params.addRule(ALIGN_PARENT_LEFT);
            // The margins are raw pixels, so the spacing looks smaller on denser screens.
            params.setMargins(15, 0, 5, 0);
            addView(iv_more, params);


            iv_left = new CircleImageView(context);
            iv_left.setImageResource(R.mipmap.user);
            iv_left.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, hight);
            params.addRule(CENTER_VERTICAL);
            params.addRule(RIGHT_OF, VIEW_lEFT_ID);
            params.setMargins(0, 10, 0, 10);
            // iv_left is kept as a field here; the back icon from initbackicon is a separate local
            // view.
            addView(iv_left, params);
            iv_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onLeftClick();
                }
            });

            tv_right = new TextView(context);
            tv_right.setId(VIEW_RIGHT_ID);
            tv_right.setTextColor(color_white);
            tv_right.setText(R.string.tv_msg);
            tv_right.setTextSize(18);
            tv_right.setPadding(10, 0, 20, 0);
            tv_right.setGravity(Gravity.CENTER_VERTICAL);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, hight);
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(CENTER_VERTICAL);
            params.setMargins(0, 0, 10, 0);
            addView(tv_right, params);

            iv_msgon = new ImageView(context);
            iv_msgon.setImageResource(ic_msgon);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_RIGHT);
            // ALIGN_PARENT_RIGHT with a 30-pixel top margin and a 10-pixel right margin places the
            // badge near the upper right, over the message text.
            params.addRule(ALIGN_TOP);
            params.setMargins(0, 30, 10, 0);
            addView(iv_msgon, params);
            tv_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRightClick();
                }
            });
        } else {
            tv_left = new TextView(context);
            tv_left.setTextColor(color_white);
            tv_left.setTextSize(18);
            tv_left.setText(R.string.tv_login);
            tv_left.setId(VIEW_lEFT_ID);
            tv_left.setPadding(20, 0, 20, 0);
            // With no horizontal rule, the login text sits at the parent's left edge, which is the
            // RelativeLayout default.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, hight);
            params.addRule(CENTER_VERTICAL);
            addView(tv_left, params);
            tv_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onLeftClick();
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void layoutBackTitlebar(Context context) {
        initbackicon(context);

        tv_right = new TextView(context);
        tv_right.setGravity(Gravity.CENTER_VERTICAL);
        tv_right.setTextSize(18);
        tv_right.setTextColor(color_white);
        tv_right.setText("xxx");
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, hight);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        params.setMargins(0, 0, 10, 0);
        addView(tv_right, params);
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRightClick();
            }
        });
    }

    /**
     * 分享titlebar
     *
     * @param context
     */
    private void layoutShareTitlebar(Context context) {
        initbackicon(context);
        ImageView iv_right = new ImageView(context);
        iv_right.setImageResource(ic_share);
        iv_right.setPadding(10, 10, 20, 10);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(iv_right, params);
        iv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRightClick();
            }
        });
    }

    private void initbackicon(Context context) {
        // This local shadows the field iv_left, so the back icon cannot be reached through the
        // field.
        ImageView iv_left = new ImageView(context);
        iv_left.setImageResource(ic_back);
        iv_left.setPadding(20, 10, 10, 10);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        addView(iv_left, params);
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLeftClick();
            }
        });
    }

    //中间文字
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setLeftText(String text) {
        // tv_left exists only after a logged-out home layout has run; in any other case it is
        // still null here.
        tv_left.setText(text);
    }

    //设置是否已经登录
    public void setLogined(boolean logined) {
        isLogin = logined;
    }

    public void setMsgOn() {
        // iv_msgon is created only by the logged-in home layout, so that layout must have run
        // before this is called.
        iv_msgon.setVisibility(View.VISIBLE);
    }

    //点击监听事件
    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.mListener = listener;
    }

    public interface OnTitleBarClickListener {
        public void onLeftClick();

        public void onRightClick();
    }
}
