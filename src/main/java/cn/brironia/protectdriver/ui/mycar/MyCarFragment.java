/*
 * Shows the full record of one car and offers plate switching, find-car, trip history and editing.
 * On each resume it reads token and car id from its arguments and calls loadData, which asks the
 * presenter set through setPresenter for that car. The presenter then pushes each field back
 * through the setters. The host must be a MyCarActivity, which is used for the title, pop-ups,
 * images, toasts and switching to the trace screen.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseFragment;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.mycar.data.MyCarSource;
import cn.brironia.protectdriver.ui.mycar.edit.CarEditActivity;
import cn.brironia.protectdriver.util.PopViewListSelect;

import com.squareup.picasso.Picasso;

import java.util.List;

import me.dawndew.utils.ToastUtil;

/**
 * 我的爱车 首页展示车辆完整信息 包括其他功能按钮
 */
public class MyCarFragment extends BaseFragment implements MyCarContract.View {

    private static final String TAG = "MyCarFragment";
    /**
     * Filled from the arguments on each resume and null before the first one.
     */
    private String token;
    @BindView(R.id.iv_mc_car)
    ImageView ivMcCar;
    @BindView(R.id.tv_mc_carbrand)
    TextView tvMcCarbrand;
    @BindView(R.id.tv_mc_carplate)
    TextView tvMcCarplate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means a host that is not a MyCarActivity fails at attach time rather than
        // later.
        parent = (MyCarActivity) activity;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The find-car and trace cases pass on car_id and car_plate as last stored by loadData and
     * setCarPlate.
     */
    @OnClick({R.id.tv_mc_carplate, R.id.btn_mc_fc, R.id.btn_mc_trace})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mc_carplate:
                presenter.showPopView();
                break;
            case R.id.btn_mc_fc:
                Intent intent = new Intent(parent, FindCarActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("car_id", car_id);
                intent.putExtra("car_plate", car_plate);
                startActivity(intent);
                break;
            case R.id.btn_mc_trace:
                //切换到行程页面
                TraceFragment traceFragment = TraceFragment.newInstance(token, car_id, car_plate);
                new TracePresenter(traceFragment, new MyCarSource(parent));
                parent.switchView(traceFragment);
                break;
        }
    }

    @Override
    public void loadData(String carId) {
        // Kept with car_plate, so the find-car and trace screens get the car shown.
        car_id = carId;
        presenter.getCarInfo(token, carId);
    }

    @Override public void showPopView(List<String> list, PopViewListSelect.OnItemClickListener onItemClickListener) {
        // Choosing a row hands its position to the presenter's listener, which loads the car id at
        // that index.
        PopViewListSelect pop = new PopViewListSelect(parent, list, tvMcCarplate);
        pop.setOnItemClickListener(onItemClickListener);
        pop.showPopView();
    }


    @BindView(R.id.tv_mc_carmodel)
    TextView tvMcCarmodel;
    @BindView(R.id.tv_mc_imei)
    TextView tvMcImei;
    @BindView(R.id.tv_mc_totallength)
    TextView tvMcTotallength;
    @BindView(R.id.tv_mc_aveoil)
    TextView tvMcAveoil;
    @BindView(R.id.tv_mc_time)
    TextView tvMcTime;
    @BindView(R.id.tv_mc_addr)
    TextView tvMcAddr;
    @BindView(R.id.btn_mc_fc)
    Button btnMcFc;
    @BindView(R.id.btn_mc_trace)
    Button btnMcTrace;
    @BindView(R.id.tv_mc_carstyle)
    TextView tvMcCarstyle;
    /**
     * Set only by setPresenter, which the presenter's constructor calls; loadData and the plate
     * click need it before onResume.
     */
    private MyCarContract.Presenter presenter;

    private MyCarActivity parent;
    private String car_plate;
    private String car_id;

    public MyCarFragment() {
    }

    public static MyCarFragment newInstance(String token, String car_id) {
        Bundle args = new Bundle();
        args.putString("token", token);
        args.putString("car_id", car_id);
        MyCarFragment myCarFragment = new MyCarFragment();
        myCarFragment.setArguments(args);
        return myCarFragment;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, layout params on the root tag of fragment_mycar are not applied.
        View view = inflater.inflate(R.layout.fragment_mycar, null);
        ButterKnife.bind(this, view);
        // Needs parent, which onAttach set before onCreateView runs.
        parent.setTitle("我的爱车");

        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume, so the screen returns to the car id in the arguments each time; a
        // car chosen from the plate list is shown only until the next resume.
        token = getArguments().getString("token");
        car_id = getArguments().getString("car_id");
        loadData(car_id);
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
    }


    @Override public void showProgress() {

    }

    @Override public void disProgress() {

    }

    @Override public void setCarPlate(String carPlate) {
        car_plate = carPlate;
        tvMcCarplate.setText(carPlate);
    }

    @Override public void setCarBrand(String brand) {
        tvMcCarbrand.setText(brand);
    }

    @Override public void setCarModel(String model) {
        tvMcCarmodel.setText(model);
    }

    @Override public void setLog(String logoUrl) {
        // If the image cannot be loaded, the launcher icon is shown in its place.
        Picasso.with(parent).load(logoUrl).error(R.mipmap.ic_launcher).into(ivMcCar);
    }

    @Override public void setCarStyle(String style) {
        tvMcCarstyle.setText(style);
    }

    @Override public void setIMEI(String IMEI) {
        tvMcImei.setText(IMEI);
    }

    @Override public void setTotalLength(String totalLength) {
        Log.d(TAG, "setTotalLength:累计====="+totalLength);
        // The unit is appended to the raw text, so 1234.5 shows as 1234.5km.
        tvMcTotallength.setText(totalLength + "km");
    }

    @Override public void setAveOil(String aveOil) {
        Log.d(TAG, "setAveOil:油耗========"+aveOil);

        // For example, 8.2 shows as 8.2L/100km.
        tvMcAveoil.setText(aveOil + "L/100km");
    }

    @Override public void setTime(String time) {
        tvMcTime.setText(time);
    }

    @Override public void setAddr(String addr) {
        tvMcAddr.setText(addr);
    }

    @Override public void showError(String meg) {
        ToastUtil.show(parent, meg);
    }

    @Override public void setPresenter(MyCarContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.tv_mycar_edit)
    public void onClick() {
        parent.startActivity(CarEditActivity.class);
    }
}
