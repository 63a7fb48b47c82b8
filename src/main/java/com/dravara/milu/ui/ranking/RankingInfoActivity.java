/*
 * Shows book rankings, reached through the route declared in RUri with rankId and rankTitle
 * parameters. requestData asks the presenter for the rankings. onRequestRankingInfo then builds
 * one vertical tab per ranking, selects the one matching the rankId extra and requests its books,
 * which onRequestRankingBooks puts into the list adapter. Choosing another tab changes the title
 * and requests that ranking's books. currentRankId, taken from each book response, decides whether
 * a row shows score, reader count or hotness, and tapping a book opens its detail page.
 */
package com.dravara.milu.ui.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.general.api.RParam;
import com.general.api.RUri;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.common.RecyclerViewSpacesItemDecoration;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.RankingDataModel;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.main.library.viewholder.BaseComponentViewHolder;
import com.dravara.milu.ui.search.SearchActivity;
import com.dravara.milu.widget.tab.ITabView;
import com.dravara.milu.widget.tab.TabAdapter;
import com.dravara.milu.widget.tab.TabView;
import com.dravara.milu.widget.tab.VerticalTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RUri(uri = "mango://book.ranking.detail",
    params = {
    @RParam(name = "rankId", type = Integer.class),
    @RParam(name = "rankTitle")
})
public class RankingInfoActivity extends BaseReportActivity implements IRankingInfoContract.IRankingInforView {

    // These keys use the same names as the RParam declarations above.
    public static final String KEY_RANK_ID = "rankId";
    public static final String KEY_TITLE = "rankTitle";

    @BindView(R.id.rv_rank_book)
    PullLoadRecyclerView mBookRv;

    @BindView(R.id.ranking_tab_layout)
    VerticalTabLayout mTabLayout;

    private RankingInfoPresenter mPresenter;

    // Starts empty, becomes the rankTitle extra (null if absent), then the name of the ranking on
    // show; onResume reports it.
    private String title = "";

    private BaseQuickAdapter<RankingDataModel, BaseViewHolder> mRankingNameAdapter;
    private BaseQuickAdapter<Book, BaseViewHolder> mRankingBooksAdapter;
    // Null until the first non-empty book response; switching on a null String throws
    // NullPointerException, so rows may only be bound after it is set.
    private String currentRankId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking_charts;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = new RankingInfoPresenter<>(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Only the search item acts, but every click is consumed.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.ac_ranking_search){
                startActivity(new Intent(this, SearchActivity.class));
            }
            return true;
        });
        if (getIntent() != null){
            // The title from the extra shows at once, before the rankings arrive and replace it.
            title = getIntent().getStringExtra(KEY_TITLE);
        }
        if (!TextUtils.isEmpty(title)){
            mTitleTv.setText(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ranking, menu);
        return true;
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
        initBookRv();
    }

    private void initBookRv() {
        mBookRv.setLayoutManager(new LinearLayoutManager(mContext));
        mBookRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(RecyclerViewSpacesItemDecoration.ORIENTATION.TOP, SizeUtils.dp2px(23)));
        // The null check keeps an existing adapter and its click listener if this runs again.
        if (mRankingBooksAdapter == null ){
            mRankingBooksAdapter = new BaseQuickAdapter<Book, BaseViewHolder>(R.layout.item_ranking_book) {

                @Override
                protected void convert(@NonNull BaseViewHolder helper, Book item) {

                    Glide.with(mContext)
                            .load(item.getBookLogoUrl())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5))))
                            .into((ImageView) helper.getView(R.id.iv_book_cover));

                    helper.setText(R.id.tv_book_name, item.getBookName());
                    if (!TextUtils.isEmpty(item.getCategoryStr())){
                        // Comma-separated categories show at most the first two, joined by a
                        // space: "a,b,c" shows "a b"; an empty category string leaves the view as
                        // it was.
                        String[] categorys = item.getCategoryStr().split(",");
                        if (categorys.length > 1 ){
                            helper.setText(R.id.tv_book_category, categorys[0] + " " + categorys[1]);
                        } else if (categorys.length > 0 ){
                            helper.setText(R.id.tv_book_category, categorys[0]);
                        }
                    }

                    // Author cut to 10 characters, then "·" and a status: bookFinish 1 selects
                    // finished_loading, any other value finished_already.
                    String authorStatus = clip(item.getBookAuthor()) + "·" + (item.getBookFinish() == 1 ? getString(R.string.finished_loading) : getString(R.string.finished_already));
                    helper.setText(R.id.tv_author_status, authorStatus);

                    helper.setText(R.id.tv_hotness, BaseComponentViewHolder.getHotVolume(item.getHotVolume()));

                    int id = -1;
                    // Maps ranking ids to display codes: "7" gives 3 and "10" gives 4 (score), "9"
                    // gives 5 (readers); "6", "8" and unknown ids fall to the hotness default.
                    switch (currentRankId) {
                        case "6":
                            id = 0;
                            break;
                        case "8":
                            id = 1;
                            break;
                        case "7":
                            id = 3;
                            break;
                        case "10":
                            id = 4;
                            break;
                        case "9":
                            id = 5;
                            break;
                        default :
                            break;
                    }

                    // E.g. currentRankId "9" with studyingVolume 1200 shows "1200在读"; this switch
                    // overwrites the hotness set above.
                    switch (id) {
                        case 3:
                            //评分
                            helper.setText(R.id.tv_hotness, item.getBookScore() + "分");
                            break;
                        case 4:
                            //评分
                            helper.setText(R.id.tv_hotness, item.getBookScore() + "分");
                            break;
                        case 5:
                            //在读
                            helper.setText(R.id.tv_hotness, item.getStudyingVolume() + "在读");
                            break;
                        default:
                            //热度
                            helper.setText(R.id.tv_hotness, BaseComponentViewHolder.getHotVolume(item.getHotVolume()));
                    }

                    ImageView img = helper.getView(R.id.iv_ranking_flag);
                    // The first three positions get top-1 to top-3 flags; INVISIBLE keeps the
                    // icon's space for other rows so they stay aligned.
                    if (helper.getAdapterPosition() == 0) {
                        img.setImageResource(R.mipmap.ic_top1_flag);
                        img.setVisibility(View.VISIBLE);
                    } else if (helper.getAdapterPosition() == 1) {
                        img.setImageResource(R.mipmap.ic_top2_flag);
                        img.setVisibility(View.VISIBLE);
                    } else if (helper.getAdapterPosition() == 2) {
                        img.setImageResource(R.mipmap.ic_top3_flag);
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setVisibility(View.INVISIBLE);
                    }
                }
            };
            // Looks the book up by position in the adapter's data and passes its int id as
            // "bookId".
            mRankingBooksAdapter.setOnItemClickListener((adapter, view, position) -> {
                Book book = (Book) adapter.getData().get(position);
                int bookID = book.getId();
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                intent.putExtra("bookId", bookID);
                startActivity(intent);
            });
        }
        mBookRv.setAdapter(mRankingBooksAdapter);
        // Loading more, refresh and overscroll are turned off; the ranking is loaded in one
        // response.
        mBookRv.getPullRefreshLayout().setLoadMoreEnable(false);
        mBookRv.getPullRefreshLayout().setRefreshEnable(false);
        mBookRv.getPullRefreshLayout().setTwinkEnable(false);
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (mPresenter == null){
            mPresenter = new RankingInfoPresenter<>(this);
        }
        mPresenter.requestRankingInfo();
    }

    @Override
    public void onRequestRankingInfo(List<RankingDataModel> res) {
        // A null or empty list leaves the screen unchanged.
        if (res != null && res.size() > 0){
            // The ranking the link names by rankId, else the first one.
            int selected = 0;
            // The loop runs to the end, so with duplicate ids the last match wins; without the
            // extra, -1 matches nothing and index 0 stays.
            for (int i = 0; i < res.size(); i++) {
                if (res.get(i).getId() == getIntent().getIntExtra(KEY_RANK_ID, -1)) selected = i;
            }
            title = res.get(selected).getName();

            mTitleTv.setText(title);

            updateTabLayout(res);
            mTabLayout.setTabSelected(selected);

            // Loads the selected ranking's books to match its tab.
            mPresenter.requestRankingBooks(res.get(selected).getId());
        }
    }

    @Override
    public void onRequestRankingBooks(List<Book> books, String currentId) {
        // An empty response keeps the previous books and currentRankId.
        if (books != null && books.size() > 0) {
            // Set before setNewData so the new rows bind with the new ranking's display rule.
            currentRankId = currentId;
            mRankingBooksAdapter.setNewData(books);
        }
    }

    private void updateTabLayout(List<RankingDataModel> res) {
        // Each call adds a further listener and keeps the earlier ones; the listener reads this
        // res by tab position.
        VerticalTabLayout.OnTabSelectedListener listener = new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                int rankId = res.get(position).getId();
                title = res.get(position).getName();

                mTitleTv.setText(title);

                mPresenter.requestRankingBooks(rankId);
                // Reports the tab click with the newly selected ranking's name.
                reportPresenter.reportClickEvent("点击排行榜页面类别按钮", title, "排行榜页面");
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        };
        mTabLayout.addOnTabSelectedListener(listener);

        TabAdapter adapter = new TabAdapter() {
            @Override
            public int getCount() {
                return res.size();
            }

            @Override
            public ITabView.TabTitle getTitle(int position) {
                // Each tab shows its ranking's name in 16-size text, with opaque white and grey as
                // the two colors passed.
                return new ITabView.TabTitle.Builder()
                    .setContent(res.get(position).getName())
                        .setTextColor(0xffffffff, 0xff666666)
                        .setTextSize(16)
                    .build();
            }

        };

        mTabLayout.setTabAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the name currently in title on every resume, including when returning from a
        // book's detail page.
        Map<String, String> map = new HashMap<>(16);
        map.put("rankName", title);
        MobclickAgent.onEvent(mContext, "ranking_list", map);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null){
            // Detaches the presenter from the view, then drops it.
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    public String getPageName() {
        return "排行榜页面";
    }

    private static String clip(String author){
        // Keeps at most 10 UTF-16 units: a 14-character name shows its first 10.
        return author.length() <= 10 ? author : author.substring(0, 10);
    }
}
