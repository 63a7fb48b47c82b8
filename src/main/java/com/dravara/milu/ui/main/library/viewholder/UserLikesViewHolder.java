/*
 * Shows a component's book list as a paged vertical list nested inside one row of the outer
 * component list. Binding picks the row's module and, when no inner adapter exists, asks the
 * presenter for the first page. The presenter answers through onRequestLoadMore, which builds the
 * inner adapter on the first answer and appends rows on later ones, then places an ad row after
 * every ten entries. The host pages with hasMoreData and loadMore and hears each result through
 * the completion listener. clear drops the rows and page state so the next bind starts from page
 * one.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.general.router.Router;
import com.qb.llbx.adconfig.AdConfig;
import com.qb.llbx.interfaces.OnStreamAdListenerAdapter;
import com.qb.llbx.sdk.QBAdManager;
import com.dravara.common.ad.AdConstant;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.seize.SeizePosition;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe: 你喜欢
 */
public class UserLikesViewHolder extends BaseComponentViewHolder {


    /**
     * Layout modes for UserLikesAdapter: 1 gives every row the full book layout, and 2 gives the
     * first three rows the full layout and later rows a cover-and-name layout. This holder builds
     * its adapter with 1.
     */
    public final static int LINEAR_VERTICAL = 1;
    public final static int LINEAR_AND_GRID = 2;

    private RecyclerView recyclerView;
    private TextView titleTv;
    private UserLikesAdapter viewAdapter;

    /**
     * 1-based number of the last page requested. Together with pageCounts it decides whether
     * loadMore may send another request.
     */
    private int pageNo = 1;
    /**
     * Total pages reported by the latest answer. Starting equal to pageNo makes hasMoreData false
     * and loadMore refuse until the first page has arrived.
     */
    private int pageCounts = pageNo;
    private OnLoadMoreCompletedListener loadMoreCompletedListener;

    public UserLikesViewHolder(ViewGroup parent, ComponentSeizeAdapter adapter) {
        super(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.component_layout_17, parent, false),
                adapter);

        recyclerView = itemView.findViewById(R.id.recycler_view);
        titleTv = itemView.findViewById(R.id.component_title);
        // INVISIBLE rather than GONE hides the operation control but keeps its space in the
        // header.
        itemView.findViewById(R.id.component_layout_7_operation).setVisibility(View.INVISIBLE);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder seizeHolder, SeizePosition seizePosition) {
        int subSourcePosition = seizePosition.getSubSourcePosition();
        Module previous = module;
        module = (Module) adapter.getList().get(subSourcePosition);
        // Modules are compared by reference, so a different module object drops the old rows and
        // page counter. That leaves viewAdapter null, which triggers a fresh first-page request
        // below.
        if (previous != module) {
            clear();
        }
        // A layout manager is set on every bind. The first answer in onRequestLoadMore replaces it
        // with the one its scroll listener reads.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        titleTv.setText(module.getTitle());
        // The request URL is the module's parameter with a "book" prefix. loadMore() later
        // rewrites its "pageNo=" value in place. A holder bound again (scrolled back into view)
        // keeps its rows and page; only a new or cleared one asks for the first page.
        if (viewAdapter == null) {
            url = "book" + module.getParam(); // 数据接口
            mPresenter.requestLoadMore(url);
        }
    }

    /**
     * Requests the next page and returns true only when a request was sent. A refused call (no
     * next page, or the first one not answered yet) leaves pageNo as it is and tells the listener
     * onCompleted(false).
     */
    public boolean loadMore() {
        // Without a presenter the call fails before the page counter or the listener is touched,
        // so the listener hears nothing in this case.
        if (mPresenter == null) {
            return false;
        }
        if (pageNo >= pageCounts) {
            if (loadMoreCompletedListener != null) {
                loadMoreCompletedListener.onCompleted(false);
            }
            return false;
        }
        // The URL is advanced by text replacement: with pageNo going from 2 to 3, "pageNo=2"
        // becomes "pageNo=3". If the URL lacks the current page in that form, it is sent unchanged
        // while pageNo still grows.
        pageNo++;
        url = url.replace("pageNo=" + (pageNo - 1), "pageNo=" + (pageNo));
        mPresenter.requestLoadMore(url);

        //Umeng统计
        Map<String, String> map = new HashMap<>(16);
        map.put("component_name", module.getTitle());
        MobclickAgent.onEvent(getContext(), "information_loading", map);

        ReportPresenter.getInstance().reportClickEvent("信息流加载",
                module.getId() + "", module.getTitle());
        return true;
    }

    @Override
    public void onRequestModuleData(List<Book> list) {

    }

    @Override
    public void onRequestLoadMore(List<Book> list, int pageCounts) {
        LogTool.e("devlog", "猜你喜欢总共有：" + pageCounts + " 页" + "; pageNo:" + pageNo + "; pageSize:" + list.size());
        ReportPresenter.getInstance().reportClickEvent("信息流加载",
                module.getModelType() + "", module.getTitle());
        // The server's page count replaces the stored one on every answer, so a later answer can
        // lengthen or shorten paging.
        this.pageCounts = pageCounts;
        if (viewAdapter == null) {
            // On the first answer the delivered list becomes the adapter's data, and every row
            // uses the full book layout.
            viewAdapter = new UserLikesAdapter(getContext(), list, LINEAR_VERTICAL, this);

            viewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<Book>() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book item) {
                    // A tap opens the book's detail page through the router and reports the click
                    // together with this module.
                    Router.with(itemView.getContext()).uri("mango://" + "book.detail.page?bookId=" + item.getId()).go();
                    ReportPresenter.getInstance().reportModuleBookClickEvent(item.getId(), module);
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // When scrolling stops, the listener only logs the last visible position.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //列表在滚动停止之后，记录一下最后一个item position
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        LogTool.e("lastVisibleItemPosition:" + lastVisibleItemPosition);
                    }

                }
            });
            // This manager replaces the one set during bind, and it is the one the scroll listener
            // above queries.
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(viewAdapter);
        } else {
            // Later answers start inserting at the old row count. For example, with 20 rows held
            // and 10 new books, rows 20 to 29 are notified as inserted.
            int position = viewAdapter.getDatas().size();
            viewAdapter.setData(list);
            viewAdapter.notifyItemRangeInserted(position, list.size());
        }


        // 每10条数据后插入一条广告
        if (viewAdapter.getDatas().size() >= 10) {
            int groupCount = viewAdapter.getDatas().size() / 10;
            for (int i = 0; i < groupCount; i++) {
                int adPosition = (i + 1) * 10 + i;
                if (!isAd(adPosition)) {
                    // Each ad is added into the data list and notified as a single insertion.
                    viewAdapter.getDatas().add(adPosition, new Book(true));
                    viewAdapter.notifyItemInserted(adPosition);
                }
            }
        }

        // Success is reported only after the new rows and any ads are in place.
        if (loadMoreCompletedListener != null) {
            loadMoreCompletedListener.onCompleted(true);
        }
    }

    /**
     * Returns true for a position at or past the end, so an ad is never appended as the last row.
     * With 20 rows, the ad at 10 makes 21 rows, and slot 21 then equals the size and is skipped.
     */
    private boolean isAd(int position) {
        if (viewAdapter.getDatas().size() > position) {
            return viewAdapter.getDatas().get(position).isAd;
        } else {
            return true;
        }
    }

    /**
     * Stays false until the first answer sets pageCounts above 1. It also stays false after clear
     * resets both counters.
     */
    public boolean hasMoreData() {
        return pageNo < pageCounts;
    }

    @Override
    public void onRequestRefresh(List<Book> list) {
        // Swaps the whole data set and redraws when an adapter exists, and does nothing otherwise.
        // This path places no ad rows.
        if (viewAdapter != null) {
            viewAdapter.replaceData(list);
            viewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置加载更多完成事件监听器
     * @param listener 加载更多完成事件监听器
     */
    public void setLoadMoreCompletedListener(OnLoadMoreCompletedListener listener) {
        loadMoreCompletedListener = listener;
    }


    /**
     * Keeps at most the first six characters, so "ABCDEFGH" becomes "ABCDEF". Strings of six
     * characters or fewer are returned unchanged.
     */
    private static String clip(String s) {
        if (s.length() <= 6) {
            return s;
        }

        return s.substring(0, 6);
    }

    /**
     * The rows are emptied and notified before the adapter is dropped, so the list shows nothing
     * until new data arrives. Resetting both counters to 1 refuses loadMore until the next
     * first-page answer. url is kept here and rebuilt on the next bind.
     */
    public void clear() {
        if (viewAdapter != null) {
            viewAdapter.getDatas().clear();
            viewAdapter.notifyDataSetChanged();
            viewAdapter = null;
        }
        pageNo = 1;
        pageCounts = pageNo;
    }

    /**
     * Chooses item delegates by layout mode. The outer holder is passed in so convert can read its
     * module for score and comment display.
     */
    private static class UserLikesAdapter extends MultiItemTypeAdapter<Book> {

        public UserLikesAdapter(Context context, List<Book> datas, int type, BaseComponentViewHolder viewHolder) {
            super(context, datas);
            if (type == LINEAR_VERTICAL) {
                addItemViewDelegate(new ItemViewDelegate<Book>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_book_layout_type_17;
                    }

                    @Override
                    public boolean isForViewType(Book item, int position) {
                        // A single delegate takes every row, so books and ad rows share one layout
                        // and convert tells them apart by isAd.
                        return true;
                    }

                    @Override
                    public void convert(ViewHolder holder, Book book, int position) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (book.isAd) {
                            // Ad rows get a start margin of minus 16 dp. The book branch sets it
                            // back to 0 because rows are recycled between ads and books.
                            layoutParams.setMarginStart(SizeUtils.dp2px(-16));
                            holder.itemView.setLayoutParams(layoutParams);
                            LinearLayout adView = holder.getView(R.id.ll_ad);
                            holder.setVisibility(R.id.ll_ad, View.VISIBLE);
                            holder.setVisibility(R.id.rl_item_book, View.GONE);

                            // Each bind empties the container and tags it with a fresh token. An
                            // ad that finishes loading after the row was rebound sees a different
                            // tag and is not added, so it cannot show up in another row.
                            adView.removeAllViews();
                            final Object adToken = new Object();
                            adView.setTag(R.id.ll_ad, adToken);
                            // A native ad is requested every time an ad row is bound. onError does
                            // nothing, so a failed load leaves the emptied container blank.
                            QBAdManager.getInstance().createNativeAd(context,
                                    new AdConfig.Builder(5, AdConstant.getLeftImageRightTxtId()).build(),
                                    new OnStreamAdListenerAdapter() {
                                        @Override
                                        public void onLoad(View adV) {
                                            //广告加载成功
                                            if (adView.getTag(R.id.ll_ad) == adToken) {
                                                adView.addView(adV);
                                            }
                                        }

                                        @Override
                                        public void onClick() {
                                            //广告点击了
                                        }

                                        @Override
                                        public void onError(String errorStr, int errorCode) {

                                        }
                                    });
                        } else {
                            layoutParams.setMarginStart(SizeUtils.dp2px(0));
                            holder.itemView.setLayoutParams(layoutParams);
                            Glide.with(holder.getConvertView().getContext())
                                    .load(book.getBookLogoUrl())
                                    .error(R.mipmap.boy_cover6)
                                    .into((ImageView) holder.getView(R.id.book_cover));
                            ((TextView) holder.getView(R.id.book_name)).setText(book.getBookName()); // 书名
                            ((TextView) holder.getView(R.id.book_status)).setText(
                                    String.format("%s·%s",
                                            clip(book.getBookAuthor()),
                                            book.getBookFinish() == 0 ? "完结" : "连载中")); // 作者·连载状态
                            ((TextView) holder.getView(R.id.book_summary)).setText(book.getBookSummary()); // 简介

                            TextView scoreTv = holder.getView(R.id.book_score);
                            if (viewHolder.module != null) {
                                // showType picks the score text: 1 shows the hot volume, 2 shows
                                // the score with a unit suffix, and 3 shows the reading count. Any
                                // other value hides the view. With no module the view keeps
                                // whatever a recycled row left.
                                switch (viewHolder.module.getShowType()) {
                                    case 1:
                                        if (scoreTv.getVisibility() != View.VISIBLE) {
                                            scoreTv.setVisibility(View.VISIBLE);
                                        }
                                        scoreTv.setText(getHotVolume(book.getHotVolume()));
                                        break;
                                    case 2:
                                        if (scoreTv.getVisibility() != View.VISIBLE) {
                                            scoreTv.setVisibility(View.VISIBLE);
                                        }
                                        scoreTv.setText(String.format("%s分", book.getBookScore()));
                                        break;
                                    case 3:
                                        if (scoreTv.getVisibility() != View.VISIBLE) {
                                            scoreTv.setVisibility(View.VISIBLE);
                                        }
                                        scoreTv.setText(String.format("%d在读", book.getStudyingVolume()));
                                        break;
                                    default:
                                        scoreTv.setVisibility(View.GONE);
                                        break;
                                }
                            }

                            View remarkBoxLayout = holder.getView(R.id.book_brief_box);
                            TextView remarkTv = holder.getView(R.id.book_brief);
                            if (viewHolder.module != null) {
                                // The remark box is hidden when the module turns comments off or
                                // the book has no remark. Otherwise it shows the remark text.
                                if (!viewHolder.module.isShowComments()) {
                                    if (remarkBoxLayout.getVisibility() != View.GONE) {
                                        remarkBoxLayout.setVisibility(View.GONE);
                                    }
                                } else if (TextUtils.isEmpty(book.getCommentRemark())) {
                                    remarkBoxLayout.setVisibility(View.GONE);
                                } else {
                                    remarkTv.setText(book.getCommentRemark());
                                    remarkBoxLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            // Without a category string both category views are cleared, so a
                            // recycled row does not keep an earlier book's categories.
                            if (TextUtils.isEmpty(book.getCategoryStr())) {
                                holder.setText(R.id.book_category_one, "")
                                        .setText(R.id.book_category_two, "");
                                return;
                            }
                            // A string made only of commas splits into an empty array, and the
                            // length check then leaves both category views untouched.
                            String[] cates = book.getCategoryStr().split(",");
                            if (cates.length > 0) {
                                TextView cateTv1 = holder.getView(R.id.book_category_one);
                                TextView cateTv2 = holder.getView(R.id.book_category_two);
                                // Two or more categories show the first two, and any further ones
                                // are ignored. A single category hides the second view with
                                // INVISIBLE, which keeps the row's spacing.
                                if (cates.length > 1) {
                                    if (cateTv1.getVisibility() != View.VISIBLE) {
                                        cateTv1.setVisibility(View.VISIBLE);
                                    }
                                    cateTv1.setText(cates[0]);
                                    if (cateTv2.getVisibility() != View.VISIBLE) {
                                        cateTv2.setVisibility(View.VISIBLE);
                                    }
                                    cateTv2.setText(cates[1]);
                                } else {
                                    if (cateTv2.getVisibility() != View.INVISIBLE) {
                                        cateTv2.setVisibility(View.INVISIBLE);
                                    }
                                    cateTv1.setText(cates[0]);
                                }
                            }
                        }


                    }
                });
            } else if (type == LINEAR_AND_GRID) {
                addItemViewDelegate(new ItemViewDelegate<Book>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_book_layout_type_17;
                    }

                    @Override
                    public boolean isForViewType(Book item, int position) {
                        // Positions 0 to 2 take this full layout, and the next delegate takes
                        // position 3 onward, so the two tests never overlap.
                        return position < 3;
                    }

                    @Override
                    public void convert(ViewHolder holder, Book book, int position) {
                        Glide.with(holder.getConvertView().getContext())
                                .load(book.getBookLogoUrl())
                                .error(R.color.color_image_placeholder)
                                .placeholder(R.color.color_image_placeholder)
                                .into((ImageView) holder.getView(R.id.book_cover));
                        ((TextView) holder.getView(R.id.book_name)).setText(book.getBookName()); // 书名
                        ((TextView) holder.getView(R.id.book_status)).setText(
                                String.format("%s·%s",
                                        clip(book.getBookAuthor()),
                                        book.getBookStatus() == 0 ? "完结" : "连载中")); // 作者·连载状态
                        ((TextView) holder.getView(R.id.book_summary)).setText(book.getBookSummary()); // 简介
                        ((TextView) holder.getView(R.id.book_score)).setText(String.format("%s分", book.getBookScore()));
                    }
                });
                addItemViewDelegate(new ItemViewDelegate<Book>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_book_layout_type_1;
                    }

                    @Override
                    public boolean isForViewType(Book item, int position) {
                        return position > 2;
                    }

                    @Override
                    public void convert(ViewHolder holder, Book book, int position) {
                        Glide.with(context)
                                .load(book.getBookLogoUrl())
                                .error(R.mipmap.boy_cover6)
                                .into((ImageView) holder.getView(R.id.book_cover));
                        ((TextView) holder.getView(R.id.book_name)).setText(book.getBookName());
                    }
                });
            }
        }
    }

}
