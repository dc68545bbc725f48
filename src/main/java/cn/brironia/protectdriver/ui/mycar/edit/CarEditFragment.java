/*
 * Edit screen for a car's brand, model, style and emission, hosted only by CarEditActivity because
 * onAttach casts the context. Selections made through CarListFragment live in the host's
 * car_info_id and car_info_name arrays; onResume shows them, and the save button submits them with
 * the typed emission to the update action. A successful save clears the inputs and both arrays so
 * the next edit starts empty.
 */
package cn.brironia.protectdriver.ui.mycar.edit;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseFragment;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.server.FeedbackActivity;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

import java.util.Arrays;

import me.dawndew.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CarEditFragment extends BaseFragment {
    TextView view_brand;
    EditText et_volume;
    TextView tv_tip;
    View btn_save;

    /**
     * Host activity, shared with CarListFragment; it supplies the token and the selection arrays,
     * with index 0, 1 and 2 sent as brand, model and style ids.
     */
    CarEditActivity parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = (CarEditActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the fragment manager adds it later.
        final View view = inflater.inflate(R.layout.fragment_mycar_edit, null, false);
        view_brand = view.findViewById(R.id.tv_mycar_edit_brand);
        et_volume = view.findViewById(R.id.et_mycar_volume);
        tv_tip = view.findViewById(R.id.tv_mycar_edit_tip);
        btn_save = view.findViewById(R.id.btn_mycar_edit_save);

        parent.setTitle("车辆信息修改");
        view_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.switchView(new CarListFragment(), true);
            }
        });
        tv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens feedback and finishes the edit activity, so returning does not come back
                // to this screen.
                parent.startActivity(FeedbackActivity.class);
                parent.finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Label updates only when the style id is longer than two characters, e.g. "123" shows the
        // three names while "12" leaves the label as it was.
        if (parent.car_info_id[2] != null && parent.car_info_id[2].length() > 2) {
            view_brand.setText("品牌车型 ： " + parent.car_info_name[0] + ", " + parent.car_info_name[1] + ", " + parent.car_info_name[2]);
        }

    }

    @Override
    protected void lazyLoad() {
        final String emission = et_volume.getText().toString().trim();
        // Rejects only when both the style id is null and emission is empty; either alone passes,
        // and unset ids are passed to put as null.
        if (parent.car_info_id[2] == null && emission.length() <= 0) {
            ToastUtil.show(parent, "信息不能为空！");
            return;
        } else {

            HttpParams httpParams = new HttpParams("token",parent.token);
            String carId = SpUtil.getCarId(parent);
            httpParams.put("car_id", carId);
            httpParams.put("car_brand_id", parent.car_info_id[0]);
            httpParams.put("car_model_id", parent.car_info_id[1]);
            httpParams.put("car_style_id", parent.car_info_id[2]);
            // emission comes from trim() and so is never null; it is always put, even as "".
            if (emission != null)
                httpParams.put("emission", emission);

            ApiUtil.get(parent, "&app=car&act=update", httpParams, new ApiUtil.Callback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jb = new JSONObject(json);
                        // A missing "der" key throws here, and the resets below are then skipped.
                        ToastUtil.show(parent, jb.getString("der"));
                        view_brand.setText("品牌，车型：");
                        et_volume.setText("");
                        // Clears the shared selections so onResume does not show the old brand
                        // again.
                        Arrays.fill(parent.car_info_id, null);
                        Arrays.fill(parent.car_info_name, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // On failure the inputs and selections are kept as they were.
                @Override
                public void onFail() {

                }
            });

        }
    }
}
