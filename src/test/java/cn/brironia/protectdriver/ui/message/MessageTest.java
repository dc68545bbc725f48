/*
 * Covers the message centre, the alarm and system lists, message detail and deletion, all for
 * account A. The first test follows the screens by taking each started intent and launching it:
 * Home to the centre, centre to the alarm list, list to detail. It then deletes the first alarm by
 * long-click and checks both the list and the server's message map. The centre is kept in an
 * ActivityController, so it can be paused and resumed to check that its alarm dot clears after the
 * list was read. The second test checks paging: ten system messages, then two more after
 * tv_msg_more.
 */
package cn.brironia.protectdriver.ui.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;
import cn.brironia.protectdriver.model.MsgListInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Messages: centre dots, alarm list, detail, delete, pages. */
public class MessageTest extends AppTest {

    /**
     * Drains queued intents first, so the returned intent is the one the click started, or null if
     * it started none.
     */
    private Intent open(android.app.Activity a, int id) {
        while (nextStarted() != null) { }
        click(a, id);
        return nextStarted();
    }

    private static MsgListInfo.MsgBean item(ListView list, int position) {
        return (MsgListInfo.MsgBean) list.getAdapter().getItem(position);
    }

    @Test
    public void alarmMessagesShowOpenAndDelete() {
        loginAsA();
        HomeActivity home = launch(HomeActivity.class, TOKEN_A);
        Intent toCentre = open(home, R.id.tv_right_title_home);
        assertEquals(MsgMainActivity.class.getName(), toCentre.getComponent().getClassName());
        // Built with an explicit controller, not launch, so the same centre instance can be paused
        // and resumed at the end.
        ActivityController<MsgMainActivity> centreCtl = Robolectric.buildActivity(MsgMainActivity.class, toCentre).setup();
        final MsgMainActivity centre = centreCtl.get();
        // Only the alarm dot turns visible; the dots are filled in after the centre loads, hence
        // the wait.
        waitFor(() -> centre.findViewById(R.id.view_msg_dot_alarm).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, centre.findViewById(R.id.view_msg_dot_system).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.view_msg_dot_activity).getVisibility());

        Intent toList = open(centre, R.id.rl_msg_alarm);
        // The centre passes type 2 for alarms; the second test opens type 1, the system list.
        assertEquals(2, toList.getIntExtra("type", 0));
        MsgListActivity listScreen = launch(MsgListActivity.class, toList);
        final ListView list = (ListView) listScreen.findViewById(R.id.lv_msg_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("报警消息", text(listScreen, R.id.tv_title_mid));
        assertEquals("车辆点火提醒", item(list, 0).getTitle());

        // A null view is passed, so the list's click handler gets only the position.
        list.performItemClick(null, 0, 0);
        Intent toDetail = nextStarted();
        MsgDetailActivity detail = launch(MsgDetailActivity.class, toDetail);
        assertEquals("车辆点火提醒", text(detail, R.id.tv_title_msgdetail));
        assertEquals("您的爱车京A12345于今日点火启动。", text(detail, R.id.tv_detail_msg));

        String id = item(list, 0).getId();
        // The long-click listener is called directly, because the list has no laid-out child to
        // long-press.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("删除", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the dialog's click handling on the main looper; the wait then covers the
        // server round trip before the list drops to two.
        idle();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("震动报警", item(list, 0).getTitle());
        // The message id is a string in the list item but an integer key in the server's map.
        assertFalse(server.state().messages.containsKey(Integer.parseInt(id)));

        // opening the list read the alarms: back on the centre the dot is gone
        centreCtl.pause().resume();
        waitFor(() -> centre.findViewById(R.id.view_msg_dot_alarm).getVisibility() == View.GONE);
    }

    @Test
    public void systemListLoadsTenPerPageAndMore() {
        loginAsA();
        MsgListActivity listScreen = launch(MsgListActivity.class,
                new Intent().putExtra("token", TOKEN_A).putExtra("type", 1));
        final ListView list = (ListView) listScreen.findViewById(R.id.lv_msg_list);
        // The first page holds ten items and the more link shows.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, listScreen.findViewById(R.id.tv_msg_more).getVisibility());
        click(listScreen, R.id.tv_msg_more);
        // The second page adds two, for twelve in all; a page shorter than ten hides the more
        // link.
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("欢迎使用", item(list, 11).getTitle());
        assertEquals(View.GONE, listScreen.findViewById(R.id.tv_msg_more).getVisibility());
    }
}
