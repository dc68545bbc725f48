/*
 * Shows the driving ranking screen: the current user's own rank, score, name and avatar in a
 * header, and the ranked list below it. onCreate binds the views, creates a RankSource and calls
 * initRank, which shows progress and requests ranking data with the inherited token. On success
 * the first user entry fills the header and the sort list goes to a RankListAdapter with its top
 * three rows flagged red. A failure dismisses progress and shows a toast.
 */
package cn.brironia.protectdriver.ui.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.RankingInfo;
import cn.brironia.protectdriver.model.RankingItem;
import cn.brironia.protectdriver.ui.rank.model.RankSource;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.dawndew.utils.ToastUtil;

public class RankActivity extends BaseActivity {
    @BindView(R.id.rank_number)
    TextView rankNumber;
    @BindView(R.id.rank_mine_name)
    TextView rankMineName;
    @BindView(R.id.rank_score)
    TextView rankScore;
    @BindView(R.id.rank_list)
    ListView rankList;
    @BindView(R.id.tv_title_mid)
    TextView tvTitleMid;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.image_rank_IV)
    CircleImageView imageRankIV;
    private RankListAdapter adapter;
    private RankSource rankSource;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_layout);
        // Binding must come before initRank, which uses rankList and the header views.
        ButterKnife.bind(this);
        rankSource = new RankSource(this);
        initRank();
    }

    /**
     * Left empty; the title text is set directly on tvTitleMid in onResume instead.
     */
    @Override
    protected void setTitle(String title) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so it is reapplied after the activity returns to the foreground.
        tvTitleMid.setText("驾驶行为排名");
        MobclickAgent.onResume(this);//统计时长
    }

    private void initRank() {
        // The progress indicator is dismissed in onSuccess, or with an error in onFail.
        showProgress();
        adapter = new RankListAdapter(this);
        rankList.setAdapter(adapter);
        rankSource.initRankContent(token, new ContentCallback<RankingInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RankingInfo rankingInfo) {
                disProgress();
                // Only the first entry of user is read; if the list is empty the header keeps its
                // layout defaults.
                ArrayList<RankingItem> list = rankingInfo.user;

                if (list.size() > 0) {
                    // The score gets a 分 suffix and the rank is wrapped as 第N名, so sort 5 shows as
                    // 第5名.
                    rankScore.setText(list.get(0).score + "分");
                    rankMineName.setText(list.get(0).nickname);
                    rankNumber.setText("第" + list.get(0).sort + "名");
                    Picasso.with(RankActivity.this).load(list.get(0).image)
                            .error(R.mipmap.ic_home_2)
                            .into(imageRankIV);
                }
                // Indices 0, 1 and 2 are marked red and all later ones are not, so with five items
                // rows one to three show red numbers and rows four and five black.
                ArrayList<RankingItem> sortList = rankingInfo.sort;
                for (int i = 0; i < sortList.size(); i++) {
                    if(i > 2){
                        sortList.get(i).isRed = false;
                    }else{
                        sortList.get(i).isRed = true;
                    }
                }
                // Clearing first matters because setData ignores an empty list; an empty sort
                // result therefore leaves the list empty rather than showing old rows.
                adapter.clearAll();
                adapter.setData(sortList);
            }

            @Override
            public void onFail() {
                disProgress();
                ToastUtil.show(RankActivity.this, "出错啦!");
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Both ids route here, but only tv_title_left has a case; it closes the screen.
     */
    @OnClick({R.id.tv_title_left, R.id.rank_mine_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
        }
    }
}
