/*
 * Tests that the tip link on the car edit screen finishes that screen and opens feedback.
 * Submitted text must be stored on the server exactly once under account 1, and a success toast is
 * shown while the feedback screen finishes.
 */
package cn.brironia.protectdriver.ui.server;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.mycar.edit.CarEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback from the car edit page's tip. */
public class FeedbackTest extends AppTest {

    @Test
    public void feedbackTextReachesTheServer() {
        loginAsA();
        CarEditActivity edit = launch(CarEditActivity.class, TOKEN_A);
        click(edit, R.id.tv_mycar_edit_tip);
        Intent started = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(edit.isFinishing());

        final FeedbackActivity a = launch(FeedbackActivity.class, started);
        ((EditText) a.findViewById(R.id.et_feedback)).setText("没有我的车型：比亚迪 秦");
        click(a, R.id.btn_feedback_submit);
        // The screen finishing is taken as the sign that the submit round trip is done, so the
        // toast and server state are read only after it.
        waitFor(() -> a.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().feedback.size());
        assertEquals("没有我的车型：比亚迪 秦", server.state().feedback.get(0).content);
        assertEquals(1, server.state().feedback.get(0).accountId);
    }
}
