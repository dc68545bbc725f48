/*
 * Settings-style row with left text, right text and an optional right image, configured from XML
 * attributes and clickable as a whole. init inflates item_layout, reads showDrawable, textLeft and
 * textRight, and hides the image unless showDrawable is true. The setters change the right side
 * later; the resource and URI image setters do nothing while the image is off.
 */
package cn.brironia.protectdriver.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brironia.protectdriver.R;

import com.squareup.picasso.Picasso;

public class ItemLayout extends RelativeLayout {

    /**
     * Fixed at construction from XML; nothing else in the class changes it.
     */
    private boolean isShowDrawable;
    TextView tvItemLayoutLeft;
    TextView tvItemLayoutRight;
    public ImageView ivItemLayoutRight;
    OnItemLayoutClickListener itemLayoutClickListener;
    private Context mContext;


    private String textLeft = null;
    private String textRight = null;


    public ItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_layout, this);
        tvItemLayoutLeft = (TextView) findViewById(R.id.tv_item_layout_left);
        tvItemLayoutRight = (TextView) findViewById(R.id.tv_item_layout_right);
        ivItemLayoutRight = (ImageView) findViewById(R.id.iv_item_layout_right);


        // The click listener covers the whole row and forwards only when a listener is set; v is
        // this layout.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLayoutClickListener != null) {
                    itemLayoutClickListener.onItemLayoutClick(v);
                }
            }
        });

        // showDrawable falls back to false when the attribute is absent, so the image starts
        // hidden.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout);

        for (int i = 0; i < ta.length(); i++) {
            switch (i) {
                case 0:
                    isShowDrawable = ta.getBoolean(R.styleable.ItemLayout_showDrawable, false);
                    break;
                case 1:
                    textLeft = ta.getString(R.styleable.ItemLayout_textLeft);
                    break;
                case 2:
                    textRight = ta.getString(R.styleable.ItemLayout_textRight);
                    break;
            }
        }
        ta.recycle();
        // An empty or missing text leaves whatever item_layout defines for that view.
        if (!TextUtils.isEmpty(textLeft)) {
            tvItemLayoutLeft.setText(textLeft);
        }
        if (!TextUtils.isEmpty(textRight)) {
            tvItemLayoutRight.setText(textRight);
        }
        // GONE takes the image out of the layout entirely, not just out of sight.
        if (!isShowDrawable) {
            ivItemLayoutRight.setVisibility(View.GONE);
        }


    }

    /**
     * Sets the resource as the view's background rather than its image, and only when showDrawable
     * is on.
     */
    public void setRightImageView(int res) {
        if (isShowDrawable) {
            ivItemLayoutRight.setBackgroundResource(res);
        }
    }

    /**
     * Unlike the other two setters this one ignores showDrawable; when the image is off the view
     * stays GONE.
     */
    public void setRightImageView(Bitmap bmp) {
        ivItemLayoutRight.setImageBitmap(bmp);

    }

    public void setRightImageView(Uri uri) {
        if (isShowDrawable) {
            // Picasso loads the URI asynchronously and fills the image view when the load
            // completes.
            Picasso.with(mContext).load(uri).into(ivItemLayoutRight);
        }

    }

    public void setRightText(String text) {
        tvItemLayoutRight.setText(text);
    }


    public void setOnItemLayoutClickListener(OnItemLayoutClickListener listener) {
        this.itemLayoutClickListener = listener;
    }

    /**
     * Declared with no modifier, this nested interface is package-private, so only classes in this
     * package can implement it.
     */
    interface OnItemLayoutClickListener {
        void onItemLayoutClick(View layout);
    }


}
