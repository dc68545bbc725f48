package cn.brironia.protectdriver.ui.mycar.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;

/**
 * Hosts CarEditFragment and, above it, CarListFragment. The chosen brand, model and style are
 * kept here (index 0 brand, 1 model, 2 style) so the edit fragment finds them when it comes back.
 * Started with the extra "token".
 */
public class CarEditActivity extends BaseActivity {
    public String[] car_info_id = new String[3];
    public String[] car_info_name = new String[3];

    private TextView tvTitleMid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit);
        tvTitleMid = (TextView) findViewById(R.id.tv_title_mid);
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the list back to the edit fragment, or closes the screen.
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            switchView(new CarEditFragment(), false);
        }
    }

    /**
     * Replaces the shown fragment; with addToBackStack, Back returns to the previous one.
     */
    public void switchView(Fragment fragment, boolean addToBackStack) {
        android.support.v4.app.FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_car_edit, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }
}
