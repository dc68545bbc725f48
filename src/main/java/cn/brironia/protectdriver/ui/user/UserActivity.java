/*
 * Shows the user's profile, which UserPresenter delivers through the UserContract.View methods,
 * and opens an InfoEditFragment in a normally hidden container for each editable row. It also
 * replaces the avatar with a camera shot or an album image. mPresenter is only assigned in
 * setPresenter, so the calls right after the presenter is built in onCreate depend on its
 * constructor having called it. Edited values return as a sticky EditInfoEvent handled on the main
 * thread, and avatars are first written to one cache file whose path is passed to the presenter's
 * upImage.
 */
package cn.brironia.protectdriver.ui.user;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;
import cn.brironia.protectdriver.model.UserInfo;
import cn.brironia.protectdriver.ui.health.HealthActivity;
import cn.brironia.protectdriver.ui.user.data.EditInfoEvent;
import cn.brironia.protectdriver.ui.user.data.UserSource;
import cn.brironia.protectdriver.util.MyApp;
import cn.brironia.protectdriver.widgets.ImageSelectPopupView;
import cn.brironia.protectdriver.widgets.ItemLayout;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.dawndew.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * User centre: avatar, profile fields (each edited in an InfoEditFragment over the screen),
 * entry to the health check and logout.
 */
public class UserActivity extends BaseActivity implements UserContract.View, View.OnClickListener {
    /**
     * The two image request codes are the only results onActivityResult handles;
     * REQ_CAMERA_PERMISSION is matched only in onRequestPermissionsResult, so the three values
     * must stay distinct.
     */
    private static final int REQ_CAMERA = 1;
    private static final int REQ_ALBUM = 2;
    private static final int REQ_CAMERA_PERMISSION = 3;
    /**
     * Restored whenever the back stack empties, because the edit fragment changes the title while
     * it is shown.
     */
    private static final String TITLE = "个人中心";

    private TextView tvTitleMid;
    private CircleImageView ivHead;
    private ItemLayout ilNickname;
    private ItemLayout ilSex;
    private ItemLayout ilMarry;
    private ItemLayout ilIncome;
    private ItemLayout ilDriveAge;
    private ItemLayout ilPhone;
    /**
     * Visible only while an edit fragment is on the back stack; openEdit shows it and the back
     * stack listener hides it.
     */
    private View flContainer;
    /**
     * Created on the first avatar tap and reused after that; onDestroy dismisses it if it exists.
     */
    private ImageSelectPopupView imagePop;

    private UserContract.Presenter mPresenter;
    // Last profile shown; its values seed the edit screen.
    private UserInfo mInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        tvTitleMid = (TextView) findViewById(R.id.tv_title_mid);
        findViewById(R.id.tv_title_left).setOnClickListener(this);
        findViewById(R.id.rl_user_head).setOnClickListener(this);
        ivHead = (CircleImageView) findViewById(R.id.iv_user_head);
        ivHead.setOnClickListener(this);
        ilNickname = initRow(R.id.il_user_nickname);
        ilSex = initRow(R.id.il_user_sex);
        ilMarry = initRow(R.id.il_user_marry);
        ilIncome = initRow(R.id.il_user_income);
        ilDriveAge = initRow(R.id.il_user_drive_age);
        // The phone row gets no click listener, so it only displays the number and can't be edited
        // here.
        ilPhone = (ItemLayout) findViewById(R.id.il_user_phone);
        // The health row needs only its click listener and never gets text, so its reference isn't
        // kept.
        initRow(R.id.il_user_health);
        findViewById(R.id.btn_user_exit).setOnClickListener(this);
        flContainer = findViewById(R.id.fl_user_container);
        setTitle(TITLE);

        // Back from the edit fragment: hide its container and restore this screen's title.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Acts only once the stack is empty, which happens when the single edit fragment
                // has been popped.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    flContainer.setVisibility(View.GONE);
                    setTitle(TITLE);
                }
            }
        });

        // The instance isn't stored here; mPresenter is available on the next lines only through
        // setPresenter.
        new UserPresenter(this, new UserSource(this));
        // EventBus delivers the latest sticky event to a new subscriber when it registers, so an
        // EditInfoEvent posted earlier is handled right here.
        EventBus.getDefault().register(this);
        // Loads the profile shown on screen; the result comes back through setUserInfo.
        mPresenter.getUserInfo(token);
    }

    /**
     * ItemLayout's own click listener type is package-private, so rows take a plain
     * OnClickListener (it replaces the one ItemLayout sets on itself).
     */
    private ItemLayout initRow(int id) {
        // Rows are read by id from the layout; a missing or wrongly typed view throws here, during
        // onCreate.
        ItemLayout row = (ItemLayout) findViewById(id);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (imagePop != null) {
            // Closes the popup so its window doesn't outlive the activity.
            imagePop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                // Closes an open edit fragment first, then the screen.
                onBackPressed();
                break;
            case R.id.rl_user_head:
            case R.id.iv_user_head:
                showImagePop();
                break;
            case R.id.il_user_nickname:
                // mInfo is null until the first profile arrives, so a row tapped earlier opens the
                // editor with a null value.
                openEdit("昵称", "nickname", mInfo == null ? null : mInfo.getNickname());
                break;
            case R.id.il_user_sex:
                openEdit("性别", "sex", mInfo == null ? null : mInfo.getSex());
                break;
            case R.id.il_user_marry:
                openEdit("婚姻", "marry", mInfo == null ? null : mInfo.getMarry());
                break;
            case R.id.il_user_income:
                openEdit("收入", "income", mInfo == null ? null : mInfo.getIncome());
                break;
            case R.id.il_user_drive_age:
                openEdit("驾龄", "drive_age", mInfo == null ? null : mInfo.getDrive_age());
                break;
            case R.id.il_user_health:
                startActivity(HealthActivity.class);
                break;
            case R.id.btn_user_exit:
                // The logout result comes back through exit().
                mPresenter.exit(token);
                break;
        }
    }

    private void openEdit(String title, String key, String value) {
        // Allows only one editor at a time; a tap on another row while an editor is open does
        // nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return;
        }
        flContainer.setVisibility(View.VISIBLE);
        // Adding to the back stack makes back or the title arrow pop the fragment, which then
        // fires the listener that hides the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_user_container, InfoEditFragment.newInstance(title, key, value), InfoEditFragment.TAG)
                .addToBackStack(InfoEditFragment.TAG)
                .commit();
    }

    private void showImagePop() {
        if (imagePop == null) {
            imagePop = new ImageSelectPopupView(this);
            imagePop.setOnItemSelectedListener(new ImageSelectPopupView.OnItemSelectedListener() {
                @Override
                public void onItemASelected() {
                    // The popup is closed before the camera or album screen opens; option A opens
                    // the camera and option B opens the album.
                    imagePop.dismiss();
                    openCamera();
                }

                @Override
                public void onItemBSelected() {
                    imagePop.dismiss();
                    openAlbum();
                }
            });
        }
        imagePop.show();
    }

    /**
     * Without EXTRA_OUTPUT the camera returns its picture as the "data" Bitmap, which is enough
     * for an avatar and needs no shared file. The manifest declares CAMERA, so the capture intent
     * needs that permission granted first.
     */
    private void openCamera() {
        // Without the permission, this asks for it and returns; onRequestPermissionsResult calls
        // openCamera again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERMISSION);
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
        } catch (RuntimeException e) {
            ToastUtil.show(this, "无法打开相机");
        }
    }

    private void openAlbum() {
        // Tries the media store picker first and falls back to ACTION_GET_CONTENT for images only
        // when no app handles ACTION_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQ_ALBUM);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            try {
                startActivityForResult(content, REQ_ALBUM);
            } catch (ActivityNotFoundException e1) {
                ToastUtil.show(this, "无法打开相册");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CAMERA_PERMISSION) {
            // grantResults can be empty when the request is interrupted, and that case counts as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.show(this, "没有相机权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first for every request; this screen then handles only its own two codes.
        if (requestCode != REQ_CAMERA && requestCode != REQ_ALBUM) {
            return;
        }
        // Covers a cancelled pick and a result that carries no data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The same file name is used every time, so each new image overwrites the previous upload
        // file.
        File file = new File(getCacheDir(), "head_upload.png");
        boolean saved = false;
        if (requestCode == REQ_ALBUM) {
            // An album result carries a content Uri, and its bytes are copied into the file.
            if (data.getData() != null) {
                saved = copyToFile(data.getData(), file);
            }
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            saved = saveBitmap((Bitmap) data.getExtras().get("data"), file);
        }
        // The upload starts only when the file was actually written; any other case shows a
        // read-failure toast.
        if (saved) {
            mPresenter.upImage(token, file.getAbsolutePath());
        } else {
            ToastUtil.show(this, "图片读取失败");
        }
    }

    private boolean copyToFile(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks; n is the count read in each pass, and -1 marks the end of the
            // stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block closes both streams on every path, and close ignores a null stream
            // that was never opened.
            close(in);
            close(out);
        }
    }

    private boolean saveBitmap(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result, so a failed encoding counts as not saved; PNG is
            // lossless, so the quality value of 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Close errors are only logged, so a failed close never changes the caller's return value.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sticky: InfoEditFragment posts it right before closing itself.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditInfoEvent(EditInfoEvent event) {
        // Removed first so the same edit isn't delivered again on a later register, for example
        // when the activity is recreated.
        EventBus.getDefault().removeStickyEvent(event);
        // An event with info updates the screen directly; one without info makes the presenter
        // reload the whole profile.
        if (event.info != null) {
            setUserInfo(event.info);
        } else {
            mPresenter.getUserInfo(token);
        }
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // Ignores a null profile and any answer that arrives after the activity has started
        // finishing.
        if (userInfo == null || !isActive()) {
            return;
        }
        mInfo = userInfo;
        // An empty image URL shows the default avatar, and Picasso falls back to the same image
        // when loading fails.
        if (TextUtils.isEmpty(userInfo.getImage())) {
            ivHead.setImageResource(R.mipmap.user);
        } else {
            Picasso.with(this).load(userInfo.getImage()).error(R.mipmap.user).into(ivHead);
        }
        ilNickname.setRightText(text(userInfo.getNickname()));
        ilSex.setRightText(sexText(userInfo.getSex()));
        ilMarry.setRightText(marryText(userInfo.getMarry()));
        ilIncome.setRightText(incomeText(userInfo.getIncome()));
        // The drive age is a count of months, for example "24" shows as "24个月"; an empty value
        // shows nothing.
        ilDriveAge.setRightText(TextUtils.isEmpty(userInfo.getDrive_age()) ? "" : userInfo.getDrive_age() + "个月");
        ilPhone.setRightText(text(userInfo.getPhone()));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String sexText(String sex) {
        // Only the codes "0" and "1" are known; null or any other value shows an empty text.
        if ("0".equals(sex)) {
            return "男";
        } else if ("1".equals(sex)) {
            return "女";
        }
        return "";
    }

    private static String marryText(String marry) {
        // "1" means married and "0" means unmarried; anything else, null included, shows nothing.
        if ("1".equals(marry)) {
            return "已婚";
        } else if ("0".equals(marry)) {
            return "未婚";
        }
        return "";
    }

    private static String incomeText(String income) {
        // Income codes "1" to "4" each map to one range; any other value shows nothing.
        if ("1".equals(income)) {
            return "3000元以下";
        } else if ("2".equals(income)) {
            return "3000-5000元";
        } else if ("3".equals(income)) {
            return "5000-10000元";
        } else if ("4".equals(income)) {
            return "10000元以上";
        }
        return "";
    }

    /**
     * Logged out (the source has cleared the stored login): back to a visitor home.
     */
    @Override
    public void exit() {
        // Clears the app's tracked activities before opening HomeActivity, then finishes this one.
        MyApp.getInstance().clearActivities();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public boolean isActive() {
        // Turns false once finishing starts; setUserInfo checks it before touching any view.
        return !isFinishing();
    }

    @Override
    public void setPresenter(@NonNull UserContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }
}
