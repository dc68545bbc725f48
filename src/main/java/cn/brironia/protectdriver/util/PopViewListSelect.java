/*
 * Shows a list of strings in a popup that drops below an anchor view, as wide as that anchor, and
 * reports which row was tapped. The caller passes the items and the anchor, sets a listener, then
 * calls showPopView. showPopView inflates the layout, fills an ItemAdapter, sizes the window and
 * shows it. A tap calls the listener with the row index and closes the popup.
 */
package cn.brironia.protectdriver.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brironia.protectdriver.R;

import java.util.List;

import me.dawndew.utils.Loger;

public class PopViewListSelect {
	private Context context;
	private View rootview;
	private PopupWindow popupWindow;
    private List<String> items;
    private ListView lv;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int  position);
	}

	/**
	 * The list reference is kept and read only when showPopView runs, so changes made to it before
	 * then are what gets shown.
	 */
	public PopViewListSelect(Context context,List<String> items, View rootview) {
		this.context = context;
		this.items = items;
		this.rootview = rootview;
        Loger.d("poplist...");
    }

    /**
     * Must be set before any row is tapped, because the tap handler calls it without checking for
     * null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void showPopView(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_poplistview, null);
        lv= (ListView)view.findViewById(R.id.lv_poplistview);
        // The last argument makes the popup focusable, so it takes touch and key input while it is
        // shown.
        popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ItemAdapter adapter;
        lv.setAdapter(adapter=new PopViewListSelect.ItemAdapter(context));
        adapter.addAllItems(items);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the index into items, in the order given to the constructor.
                onItemClickListener.onItemClick(position);
                popupWindow.dismiss();
            }
        });
        // measure(0,0) passes UNSPECIFIED specs, so the measured sizes read below are content
        // sizes. The height is the list height plus 1 px plus 10 px per item; for example, 4 items
        // add 41 px.
        lv.measure(0,0);
        rootview.measure(0,0);
        popupWindow.setWidth(rootview.getMeasuredWidth());
        popupWindow.setHeight(lv.getMeasuredHeight()+1+items.size()*10);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(rootview);
    }

    class ItemAdapter extends MyBaseAdapter<String> {

        public ItemAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is and only its text is reset, so each row always
            // shows the string at its own position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_adapter_layout, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.spinner_adapter_textview);
            tv.setText(getItems().get(position));
            return convertView;
        }
    }
}
