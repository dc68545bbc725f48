/*
 * Edits a single user profile field chosen by a key argument. For the keys sex, marry and income
 * it shows a matching radio group and checks the button for the stored code; any other key shows a
 * free text box. Clicking save turns the current choice or text into a string code and, if it
 * differs from the starting value, sends the key, that value and the host activity's token through
 * UserSource. On success the returned UserInfo is posted as a sticky EditInfoEvent and the
 * fragment backs out. The host must be a UserActivity, because onAttach casts to it.
 */
package cn.brironia.protectdriver.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseFragment;
import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.UserInfo;
import cn.brironia.protectdriver.ui.user.data.EditInfoEvent;
import cn.brironia.protectdriver.ui.user.data.UserSource;

import com.lzy.okgo.model.HttpParams;

import me.dawndew.utils.Loger;

import org.greenrobot.eventbus.EventBus;

public class InfoEditFragment extends BaseFragment {
    public static final String TAG = "InfoEdit";

    @BindView(R.id.et_info_edit)
    EditText etInfoEdit;
    @BindView(R.id.view_info_save)
    TextView viewInfoSave;
    @BindView(R.id.rbtn_info_edit_male)
    RadioButton rbtnInfoEditMale;
    @BindView(R.id.rbtn_info_edit_female)
    RadioButton rbtnInfoEditFemale;
    @BindView(R.id.radio_group_info_edit)
    RadioGroup radioGroupInfoEdit;
    @BindView(R.id.rbtn_info_edit_yes)
    RadioButton rbYes;
    @BindView(R.id.rbtn_info_edit_no)
    RadioButton rbNo;
    @BindView(R.id.rg_info_marriage)
    RadioGroup rgInfomarriage;
    @BindView(R.id.rbtn_info_one)
    RadioButton rbOne;
    @BindView(R.id.rbtn_info_two)
    RadioButton rbTwo;
    @BindView(R.id.rbtn_info_three)
    RadioButton rbThree;
    @BindView(R.id.rbtn_info_four)
    RadioButton rbfour;
    @BindView(R.id.rg_info_income)
    RadioGroup rgInfoInCome;
    private String title;
    private UserSource mSource;
    /**
     * At most one of these flags is true, set from key in onCreateView; when all are false, the
     * text box is used.
     */
    private boolean isSex;
    private boolean isMarry;
    private boolean isIncome;
    /**
     * value_pre is the value passed in, replaced by an empty string when absent; value_cur is
     * rebuilt from the widgets on each save click.
     */
    private String value_cur;
    private String value_pre;
    /**
     * Set in onAttach; supplies the token, the screen title and back navigation.
     */
    private UserActivity personActivity;
    private String key;

    @Override
    protected void lazyLoad() {

    }

    /**
     * Use this factory, because onCreateView reads these three arguments from the bundle and
     * expects the bundle to exist.
     */
    public static InfoEditFragment newInstance(String title, String key, String value) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("key", key);
        args.putString("value", value);
        InfoEditFragment fragment = new InfoEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        personActivity = (UserActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_edit, null, false);
        // Binding must happen before any widget field below is used.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        key = bundle.getString("key");
        title = bundle.getString("title");
        value_pre = bundle.getString("value");
        Log.d(TAG, "onCreateView:===============" +
                "" + value_pre);
        // Replaced with an empty string so the comparisons here and the equality check in onClick
        // never see null.
        if (value_pre == null) {
            value_pre = "";
        }
        isSex = "sex".equals(key);
        isMarry = "marry".equals(key);
        isIncome = "income".equals(key);
        if (isSex) {
            radioGroupInfoEdit.setVisibility(View.VISIBLE);
            // Code 0 checks the male button; any other value, including empty, checks female, so
            // the sex group always starts with a selection.
            if ("0".equals(value_pre)) {
                rbtnInfoEditMale.setChecked(true);
            } else {
                rbtnInfoEditFemale.setChecked(true);
            }
        } else if (isMarry) {
            rgInfomarriage.setVisibility(View.VISIBLE);
            // Unlike sex, an unrecognised code leaves both marriage buttons unchecked.
            if ("1".equals(value_pre)) {
                rbYes.setChecked(true);
            } else if ("0".equals(value_pre)) {
                rbNo.setChecked(true);
            }
        } else if (isIncome) {
            rgInfoInCome.setVisibility(View.VISIBLE);
            // Codes 1 to 4 map to the four income buttons in order; anything else leaves none
            // checked.
            if ("1".equals(value_pre)) {
                rbOne.setChecked(true);
            } else if ("2".equals(value_pre)) {
                rbTwo.setChecked(true);
            } else if ("3".equals(value_pre)) {
                rbThree.setChecked(true);
            } else if ("4".equals(value_pre)) {
                rbfour.setChecked(true);
            }
        } else {
            etInfoEdit.setVisibility(View.VISIBLE);
        }
        // One specific title gets an extra suffix in the activity title; every other title shows
        // the prefix followed by the title.
        if (title.equals("驾龄")) {
            personActivity.setTitle("修改" + title + "(月)");
        } else {
            personActivity.setTitle("修改" + title);
        }

        // Created here because it needs the activity obtained in onAttach.
        mSource = new UserSource(personActivity);
        return view;
    }

    @OnClick(R.id.view_info_save)
    public void onClick(View v) {
        // The mapping mirrors onCreateView: male gives 0 and anything else gives 1. An income
        // group with nothing checked falls through to 4, and a marriage group to 0, so saving with
        // no selection still produces a value.
        if (isSex) {
            if (rbtnInfoEditMale.isChecked()) {
                value_cur = "0";
            } else {
                value_cur = "1";
            }
        } else if (isIncome) {
            if (rbOne.isChecked()) {
                value_cur = "1";
            } else if (rbTwo.isChecked()) {
                value_cur = "2";
            } else if (rbThree.isChecked()) {
                value_cur = "3";
            } else {
                value_cur = "4";
            }
        } else if (isMarry) {
            if (rbYes.isChecked()) {
                value_cur = "1";
            } else {
                value_cur = "0";
            }
        } else {
            value_cur = etInfoEdit.getText().toString();
            Loger.e("edit info", value_cur);
        }
        // An unchanged value skips the request. For example, opening income with 2 and saving
        // while button two is still checked sends nothing.
        if (value_cur == null || value_pre.equals(value_cur)) {
            return;
        }
        Loger.i("vlaue_pre= " + value_pre + "; value_cur=" + value_cur);
        // Every request carries the token, and the key from the arguments names the changed field,
        // for example income=3.
        HttpParams params = new HttpParams("token", personActivity.token);
        Log.d(TAG, "onClick:========" + key);
        params.put(key, value_cur);
        mSource.setUserInfo(params, new ContentCallback<UserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                EditInfoEvent event = new EditInfoEvent(userInfo);
                // Posted as sticky so the screen shown after backing out still receives the
                // updated info even if it registers after the post.
                EventBus.getDefault().postSticky(event);
                personActivity.onBackPressed();
            }

            // On failure nothing happens here, so the fragment stays open with the input intact.
            @Override
            public void onFail() {

            }
        });

    }
}
