/*
 * Walks the user through three nested lists from the car catalogue endpoint, reusing one ListView
 * and one ArrayAdapter for every level. Each tap stores the choice for the current level and
 * either raises the level and reloads, or, at level 2, copies all three choices into the hosting
 * CarEditActivity and pops the back stack. The host supplies the request token and receives the
 * per-level title, so the fragment must be attached to a CarEditActivity. The ids and names lists
 * are parallel and refilled by each response, and each request remembers its level so that late
 * answers for another level are ignored.
 */
package cn.brironia.protectdriver.ui.mycar.edit;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseFragment;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks brand, then model, then style from the car catalogue (`&app=car&act=car_type`, pid empty
 * for brands, else the parent's id). The choice is written to the parent's car_info_id and
 * car_info_name only once the style is tapped, then the edit fragment is shown again.
 */
public class CarListFragment extends BaseFragment {
    /**
     * Indexed by level, so it holds one title for each of the three levels 0 to 2.
     */
    private static final String[] TITLES = {"选择品牌", "选择车型", "选择款式"};

    private CarEditActivity parent;
    private ListView lvCarList;
    private TextView tvEmpty;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to names: index i of both lists is the same catalogue entry, because both are
     * filled in the same loop.
     */
    private final List<String> ids = new ArrayList<String>();
    /**
     * This list is the adapter's own backing list, so clearing or filling it and then calling
     * notifyDataSetChanged is what changes the rows on screen.
     */
    private final List<String> names = new ArrayList<String>();

    /**
     * 0 = brands, 1 = models of picked_id[0], 2 = styles of picked_id[1].
     */
    private int level = 0;
    /**
     * Entry k holds the choice made at level k; picked_id[level - 1] becomes the pid of the next
     * request. Only entries below the current level are meaningful while browsing.
     */
    private final String[] picked_id = new String[3];
    private final String[] picked_name = new String[3];

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a CarEditActivity, since parent's token,
        // title and car_info arrays are used throughout.
        parent = (CarEditActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_list, container, false);
        lvCarList = view.findViewById(R.id.lv_car_list);
        tvEmpty = view.findViewById(R.id.tv_car_list_empty);
        adapter = new ArrayAdapter<String>(parent, android.R.layout.simple_list_item_1, names);
        lvCarList.setAdapter(adapter);
        // tvEmpty is the only status display: its text switches between loading, failed and no
        // data, and it shows only while names is empty.
        lvCarList.setEmptyView(tvEmpty);
        lvCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is valid for both lists because they are always the same size.
                picked_id[level] = ids.get(position);
                picked_name[level] = names.get(position);
                // For example, tapping a brand at level 0 sets level to 1, and lazyLoad then
                // requests models with pid = picked_id[0].
                if (level < 2) {
                    level++;
                    lazyLoad();
                } else {
                    // All three entries are copied at once, so the parent sees a complete
                    // brand/model/style triple only after the style is tapped; its arrays need a
                    // length of at least 3.
                    System.arraycopy(picked_id, 0, parent.car_info_id, 0, 3);
                    System.arraycopy(picked_name, 0, parent.car_info_name, 0, 3);
                    getFragmentManager().popBackStack();
                }
            }
        });
        // First load, at level 0, which requests brands with an empty pid.
        lazyLoad();
        return view;
    }

    /**
     * Loads the list of the current level.
     */
    @Override
    protected void lazyLoad() {
        // adapter and tvEmpty are only created in onCreateView, so a call that comes before the
        // view exists does nothing.
        if (lvCarList == null) {
            return;
        }
        // Captures the level this request is for; the callbacks compare it with the level at
        // answer time.
        final int loading = level;
        parent.setTitle(TITLES[loading]);
        // Emptying the lists before the request means rows from the previous level can't be tapped
        // while the new level is loading.
        ids.clear();
        names.clear();
        adapter.notifyDataSetChanged();
        tvEmpty.setText("正在加载...");
        HttpParams params = new HttpParams("token", parent.token);
        // For example, at level 2 this sends picked_id[1], the id of the chosen model.
        params.put("pid", loading == 0 ? "" : picked_id[loading - 1]);
        ApiUtil.get(parent, "&app=car&act=car_type", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                // An answer for a level that is no longer shown is dropped.
                if (loading != level || !isAdded()) {
                    return;
                }
                // Cleared again so that two overlapping requests for the same level don't both
                // append their items.
                ids.clear();
                names.clear();
                try {
                    JSONArray list = new JSONObject(json).optJSONArray("list");
                    // A reply without "list" leaves both lists empty, and the screen then shows no
                    // data.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        // A missing "id" or "name" throws and ends the loop; any items already
                        // added stay in the list.
                        ids.add(item.getString("id"));
                        names.add(item.getString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // Set only after the data arrives, so "no data" shows only when the reply held no
                // usable items.
                tvEmpty.setText("暂无数据");
            }

            @Override
            public void onFail() {
                // Failures are filtered the same way, so a failed request for a level that is no
                // longer shown leaves the status text alone.
                if (loading == level && isAdded()) {
                    tvEmpty.setText("加载失败");
                }
            }
        });
    }
}
