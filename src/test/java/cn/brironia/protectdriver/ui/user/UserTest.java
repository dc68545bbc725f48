/*
 * Robolectric tests of the user centre, each reaching it the way a user would: log in as account
 * A, launch home with its token, tap the title head image, then launch the intent that tap
 * produced. open() first empties the queue of started intents, so the intent it returns is the one
 * its click caused. The tests check the fields the test server serves, a nickname edit reaching
 * the server, an album avatar upload showing up in the home head image, and logging out.
 */
package cn.brironia.protectdriver.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;
import cn.brironia.protectdriver.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User centre: served fields, edit a field, avatar upload refreshing the home head, log out. */
public class UserTest extends AppTest {

    /**
     * Kept by openFromHome so the avatar test can read the home screen's head image after the
     * upload.
     */
    private HomeActivity home;

    private Intent open(Activity a, int id) {
        // The empty loop consumes every intent already queued; without it an earlier start could
        // be returned instead of the one this click causes.
        while (nextStarted() != null) { }
        click(a, id);
        return nextStarted();
    }

    private UserActivity openFromHome() {
        loginAsA();
        home = launch(HomeActivity.class, TOKEN_A);
        Intent toUser = open(home, R.id.iv_title_home);
        assertEquals(UserActivity.class.getName(), toUser.getComponent().getClassName());
        assertEquals(TOKEN_A, toUser.getStringExtra("token"));
        final UserActivity user = launch(UserActivity.class, toUser);
        // The rows fill in after the server answers, so waiting for a non-empty nickname keeps the
        // assertions from running before the data arrives.
        waitFor(() -> !row(user, R.id.il_user_nickname).isEmpty());
        return user;
    }

    private static String row(Activity a, int id) {
        // Each row is an item layout whose right-hand TextView holds the value, so the row is
        // found first and then the text view inside it.
        return ((android.widget.TextView) a.findViewById(id).findViewById(R.id.tv_item_layout_right)).getText().toString();
    }

    @Test
    public void showsServedFieldsAndSavesEditedNickname() {
        final UserActivity user = openFromHome();
        // Expected values are the ones the test server serves for account A.
        assertEquals("张三", row(user, R.id.il_user_nickname));
        assertEquals("男", row(user, R.id.il_user_sex));
        assertEquals("已婚", row(user, R.id.il_user_marry));
        assertEquals("3000-5000元", row(user, R.id.il_user_income));
        assertEquals("36个月", row(user, R.id.il_user_drive_age));
        assertEquals("13800000001", row(user, R.id.il_user_phone));

        // Tapping the row shows the edit panel and retitles the page; after saving, the panel is
        // hidden and the original title returns.
        click(user, R.id.il_user_nickname);
        assertEquals("修改昵称", text(user, R.id.tv_title_mid));
        ((EditText) user.findViewById(R.id.et_info_edit)).setText("张三丰");
        click(user, R.id.view_info_save);
        waitFor(() -> "张三丰".equals(row(user, R.id.il_user_nickname)));
        // Account A is at index 1 of the server's account list, so this checks that the save
        // reached the server and not just the screen.
        assertEquals("张三丰", server.state().accounts.get(1).nickname);
        assertEquals(View.GONE, user.findViewById(R.id.fl_user_container).getVisibility());
        assertEquals("个人中心", text(user, R.id.tv_title_mid));
    }

    @Test
    public void albumAvatarIsStoredAndLoadedByHomeHead() throws Exception {
        final UserActivity user = openFromHome();
        // A 7x5 image gives a width of 7, which the home head check below looks for after the
        // round trip.
        BufferedImage img = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        File picked = new File(app.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png.toByteArray());

        click(user, R.id.rl_user_head);
        // The head tap shows a popup; choosing item_pop_select_b must start an ACTION_PICK for a
        // result.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_pop_select_b).performClick();
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the picked file's uri as the gallery result makes the screen upload it.
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The upload is stored as avatar_1.png, and its bytes must equal the PNG exactly.
        waitFor(() -> server.state().files.containsKey("avatar_1.png"));
        assertTrue(Arrays.equals(png.toByteArray(), server.state().files.get("avatar_1.png")));
        final ImageView head = (ImageView) home.findViewById(R.id.iv_title_home);
        // Home must reload its head image; a BitmapDrawable 7 pixels wide shows that the uploaded
        // picture is the one displayed.
        waitFor(() -> {
            Drawable d = head.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 7;
        });
    }

    @Test
    public void logOutClearsStoredLogin() {
        UserActivity user = openFromHome();
        // A one-element array lets the lambda below store the intent if the click did not start
        // one at once.
        final Intent[] next = {open(user, R.id.btn_user_exit)};
        // Short-circuit: a result already held is kept; otherwise nextStarted is polled until an
        // intent appears.
        waitFor(() -> next[0] != null || (next[0] = nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // Logging out must return to home without a token, drop the saved token and revoke it on
        // the server.
        assertNull(next[0].getStringExtra("token"));
        assertNull(SpUtil.getToken(app));
        assertFalse(server.state().accounts.get(1).tokens.contains(TOKEN_A));
    }
}
