/*
 * Shows one message category as a paged list and keeps its loading state consistent across
 * reloads. onCreate and onNewIntent both read the extras through readIntent and then call reload,
 * which clears the list and requests page 1. Each further page is requested only from the "more"
 * button, and only while hasMore holds. Every list request captures the current loadGen, and its
 * callbacks give up if a reload has bumped it since, so a late answer never lands in a fresh list.
 * Deletion goes through a confirmation dialog, then the server call, then removal from the adapter
 * and a state refresh.
 */
package cn.brironia.protectdriver.ui.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.MsgListInfo;
import cn.brironia.protectdriver.ui.message.data.MessageSource;
import cn.brironia.protectdriver.util.MyBaseAdapter;

import java.util.List;

import me.dawndew.utils.ToastUtil;

/**
 * Messages of one category (extra "type": 1 system, 2 alarm, 3 activity), loaded 10 per page.
 * A tap opens MsgDetailActivity, a long press deletes the message after a confirmation.
 */
public class MsgListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A page that comes back with this many items or more is taken as a sign that another page may
     * follow.
     */
    private static final int PAGE_SIZE = 10;

    private TextView tvTitleMid;
    private ListView lvMsg;
    private TextView tvEmpty;
    private TextView tvMore;
    private MsgAdapter adapter;
    private MessageSource mSource;

    /**
     * Category from the "type" extra; it is also part of the list request's query, so readIntent
     * must set it before reload runs.
     */
    private int type;
    // Last page loaded; 0 before the first one arrives.
    private int page;
    /**
     * True only after a full page arrived; it drives both the "more" button and the empty text.
     */
    private boolean hasMore;
    /**
     * Guards loadPage so that only one request for the current list is pending at a time.
     */
    private boolean loading;
    // Bumped on every reload, so an answer for an older list is dropped.
    private int loadGen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        tvTitleMid = (TextView) findViewById(R.id.tv_title_mid);
        findViewById(R.id.tv_title_left).setOnClickListener(this);
        lvMsg = (ListView) findViewById(R.id.lv_msg_list);
        tvEmpty = (TextView) findViewById(R.id.tv_msg_empty);
        tvMore = (TextView) findViewById(R.id.tv_msg_more);
        tvMore.setOnClickListener(this);

        adapter = new MsgAdapter(this);
        lvMsg.setAdapter(adapter);
        lvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MsgListActivity.this, MsgDetailActivity.class);
                intent.putExtra("token", token);
                // The bean goes to the detail screen as a Serializable extra, taken by position
                // from the adapter's own item list.
                intent.putExtra("MsgBean", adapter.getItems().get(position));
                startActivity(intent);
            }
        });
        lvMsg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(adapter.getItems().get(position));
                // Returning true consumes the long press, so the tap listener does not also open
                // the detail screen.
                return true;
            }
        });

        // Created before readIntent and reload, since reload's first request goes through it.
        mSource = new MessageSource(this);
        readIntent(getIntent());
        reload();
    }

    /**
     * A push opens this screen again with SINGLE_TOP; the new extras replace the old list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
        reload();
    }

    private void readIntent(Intent intent) {
        // A missing "token" extra keeps the token already held rather than overwriting it with
        // null.
        String newToken = intent.getStringExtra("token");
        if (newToken != null) {
            token = newToken;
        }
        // Any value other than 2 or 3 gets the system title, but the list request still carries
        // the raw value.
        type = intent.getIntExtra("type", 1);
        switch (type) {
            case 2:
                setTitle("报警消息");
                break;
            case 3:
                setTitle("活动消息");
                break;
            default:
                setTitle("系统消息");
                break;
        }
    }

    private void reload() {
        // Bumping first invalidates any request still pending for the old list; clearing loading
        // lets the new page-1 request start instead of being blocked by that old one.
        loadGen++;
        loading = false;
        page = 0;
        hasMore = false;
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(View.GONE);
        tvMore.setVisibility(View.GONE);
        loadPage(1);
    }

    private void loadPage(final int pageNum) {
        // A second tap on "more" while a page is still pending is ignored here.
        if (loading) {
            return;
        }
        loading = true;
        final int gen = loadGen;
        mSource.getMessageList(token, pageNum, "&app=msg&act=msg_list&type=" + type, new ContentCallback<MsgListInfo>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(MsgListInfo info) {
                // A stale answer leaves loading and the progress alone, because reload has already
                // reset loading for the newer request.
                if (gen != loadGen || isFinishing()) {
                    return;
                }
                loading = false;
                disProgress();
                // A null body or list counts as zero items, so hasMore becomes false; e.g. 10
                // items for page 2 give page = 2 and hasMore true, while 7 items hide the "more"
                // button.
                List<MsgListInfo.MsgBean> list = info == null ? null : info.getList();
                int count = list == null ? 0 : list.size();
                adapter.addAllItems(list);
                page = pageNum;
                hasMore = count >= PAGE_SIZE;
                showState();
            }

            @Override
            public void onFail() {
                if (gen != loadGen || isFinishing()) {
                    return;
                }
                // On failure, page and hasMore keep their old values, so a visible "more" button
                // retries the same next page; after a failed first load, page stays 0.
                loading = false;
                disProgress();
                showState();
            }
        });
    }

    private void showState() {
        // The empty text shows only when nothing is listed and no further page is expected, e.g.
        // after a first page that failed or came back empty.
        tvEmpty.setVisibility(adapter.getCount() == 0 && !hasMore ? View.VISIBLE : View.GONE);
        tvMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    private void confirmDelete(final MsgListInfo.MsgBean bean) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除这条消息吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(bean);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void delete(final MsgListInfo.MsgBean bean) {
        mSource.delMessageListItem(token, "&app=msg&act=msg_del", bean.getId(), new ContentCallback<String>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(String s) {
                if (isFinishing()) {
                    return;
                }
                disProgress();
                // MsgBean does not override equals, so this removes the exact instance that was
                // long-pressed, not another item with the same id.
                adapter.getItems().remove(bean);
                adapter.notifyDataSetChanged();
                showState();
                ToastUtil.show(mContext, "删除成功");
            }

            @Override
            public void onFail() {
                disProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.tv_msg_more:
                if (hasMore) {
                    // page + 1 follows the last page that succeeded, e.g. 2 after the first page.
                    loadPage(page + 1);
                }
                break;
        }
    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }

    /**
     * Static, so it holds no reference to the activity beyond the context it is given.
     */
    static class MsgAdapter extends MyBaseAdapter<MsgListInfo.MsgBean> {

        MsgAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is passed in; all three texts are
                // set on every call, so a reused row never keeps old content.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_list, parent, false);
            }
            MsgListInfo.MsgBean bean = getItems().get(position);
            ((TextView) convertView.findViewById(R.id.tv_msg_item_title)).setText(bean.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_msg_item_time)).setText(bean.getTime());
            ((TextView) convertView.findViewById(R.id.tv_msg_item_content)).setText(bean.getContent());
            return convertView;
        }
    }
}
