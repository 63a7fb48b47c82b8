/*
 * Shows a high-score recommendation module as a vertical list of book cards. On bind it reads its
 * Module from the shared adapter list, sets a linear layout manager, fills the header and asks the
 * presenter for the module's books. The first result creates a single-type list adapter that draws
 * cover, name, summary, author and category line, an optional metric badge and an optional comment
 * box. Later results and refreshes swap data into that adapter. The nested adapter reads the
 * holder's module while binding each row, so showType and isShowComments decide per module which
 * optional parts appear.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.general.router.Router;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.seize.SeizePosition;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;

import java.util.List;

/**
 * 高分推荐
 */

public class HighScoreSelectedLinearLayoutViewHolder extends BaseComponentViewHolder {
    private RecyclerView recyclerView;
    private MultipleItemQuickAdapter viewAdapter;
    private TextView operationTv;
    private TextView titleTv;

    public HighScoreSelectedLinearLayoutViewHolder(ViewGroup viewGroup, ComponentSeizeAdapter adapter) {
        // The parent ViewGroup is used only for layout params; the view is not attached here.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_layout_17, viewGroup, false), adapter);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        titleTv = itemView.findViewById(R.id.component_title);
        operationTv = itemView.findViewById(R.id.component_layout_7_operation);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {
        int subSourcePosition = seizePosition.getSubSourcePosition();
        // The element at the sub-source position must be a Module.
        module = (Module) adapter.getList().get(subSourcePosition);
        // A fresh LinearLayoutManager is set on every bind, so the list starts from a new layout
        // state each time the holder is bound.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        titleTv.setText(module.getTitle());
        url = "book" + module.getParam();
        setActionType(operationTv);
        // url is set before setActionType so the "更多" and "换一换" actions use this module's path.
        mPresenter.requestModuleData(url);

    }

    @Override
    public void onRequestModuleData(List<Book> list) {
        if (list == null) {
            return;
        }
        // The adapter is built once per holder. Its click listener reads module at click time, so
        // it reports the module bound now.
        if (viewAdapter == null) {
            viewAdapter = new MultipleItemQuickAdapter(itemView.getContext(), list, this);
            viewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<Book>() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book book) {
                    Router.with(itemView.getContext())
                            .uri("mango://book.detail.page?bookId=" + book.getId())
                            .go();
                    ReportPresenter.getInstance().reportModuleBookClickEvent(book.getId(), module);
                }
            });
            recyclerView.setAdapter(viewAdapter);
        } else {
            // Module data goes through resetData and refresh results through replaceData. Both are
            // followed by a full notify.
            viewAdapter.resetData(list);
            viewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestRefresh(List<Book> list) {
        // A refresh that arrives before the first module data is dropped.
        if (viewAdapter != null) {
            viewAdapter.replaceData(list);
            viewAdapter.notifyDataSetChanged();
        }
    }

    private static class MultipleItemQuickAdapter extends MultiItemTypeAdapter<Book> {

        /**
         * The owning holder is passed in so each row can read that holder's module while binding,
         * not a copy taken at construction.
         */
        public MultipleItemQuickAdapter(Context context, List<Book> list, BaseComponentViewHolder baseComponentViewHolder) {
            super(context, list);
            addItemViewDelegate(new ItemViewDelegate<Book>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_book_layout_type_3;
                }

                @Override
                public boolean isForViewType(Book item, int position) {
                    // One delegate matches every item, so all rows use item_book_layout_type_3.
                    return true;
                }

                @Override
                public void convert(ViewHolder holder, Book book, int position) {
                    Glide.with(context)
                            .load(book.getBookLogoUrl())
                            .error(R.color.color_image_placeholder)
                            .placeholder(R.color.color_image_placeholder)
                            .into((ImageView) holder.getView(R.id.component_1_book_cover));

                    TextView bookNameText = holder.getView(R.id.component_1_book_name);
                    bookNameText.setText(book.getBookName());
                    TextView bookBriefText = holder.getView(R.id.component_1_book_brief);
                    bookBriefText.setText(book.getBookSummary());
                    TextView authorNameText = holder.getView(R.id.component_1_book_category);
                    String category = book.getCategoryStr();
                    if (TextUtils.isEmpty(category)) {
                        // The cast drops the fraction of the book count. Example: author
                        // "ABCDEFGH" with count 123.7 gives "ABCDEF·123万字".
                        authorNameText.setText(String.format("%s·%s万字", clip(book.getBookAuthor()), (int) book.getBookNum()));
                    } else {
                        // Only the first comma-separated category is shown. Example: "玄幻,都市" gives
                        // "ABCDEF·玄幻·123万字".
                        String[] cas = category.split(",");
                        authorNameText.setText(String.format("%s·%s·%s万字", clip(book.getBookAuthor()), cas[0], (int) book.getBookNum()));
                    }
                    TextView bookScore = holder.getView(R.id.book_score);
                    if (baseComponentViewHolder.module != null) {
                        // showType 1 shows hot volume, 2 the score, 3 the reading count, and any
                        // other value hides the badge. Rows are recycled, so each shown case must
                        // make the view visible again after a row was hidden.
                        switch (baseComponentViewHolder.module.getShowType()) {
                            case 1: {
                                if (bookScore.getVisibility() != View.VISIBLE) {
                                    bookScore.setVisibility(View.VISIBLE);
                                }
                                bookScore.setText(getHotVolume(book.getHotVolume()));
                                break;
                            }
                            case 2: {
                                if (bookScore.getVisibility() != View.VISIBLE) {
                                    bookScore.setVisibility(View.VISIBLE);
                                }
                                bookScore.setText(String.format("%s分", book.getBookScore()));
                                break;
                            }
                            case 3: {
                                if (bookScore.getVisibility() != View.VISIBLE) {
                                    bookScore.setVisibility(View.VISIBLE);
                                }
                                bookScore.setText(String.format("%d在读", book.getStudyingVolume()));
                                break;
                            }
                            default: {
                                bookScore.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                    View briefBox = holder.getView(R.id.book_brief_box);
                    TextView briefTv = holder.getView(R.id.book_brief);
                    // With comments on, a book without a remark hides the box. With module null,
                    // both the badge and the box keep whatever visibility the recycled row had
                    // last.
                    if (baseComponentViewHolder.module != null) {
                        if (baseComponentViewHolder.module.isShowComments()) {
                            if (TextUtils.isEmpty(book.getCommentRemark())) {
                                briefBox.setVisibility(View.GONE);
                            } else {
                                briefTv.setText(book.getCommentRemark());
                                briefBox.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (briefBox.getVisibility() != View.GONE) {
                                briefBox.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            });
        }

    }

    private static String clip(String author) {
        // Authors are cut to their first six characters; shorter names are returned unchanged.
        if (author.length() <= 6) {
            return author;
        }
        return author.substring(0, 6);
    }
}
