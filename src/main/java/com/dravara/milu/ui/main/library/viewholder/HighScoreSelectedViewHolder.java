/*
 * Shows one library module as a three-column book grid in which the first book takes a whole row
 * with a larger layout and every later book takes one column. Binding reads the module from the
 * adapter's list, installs a fresh grid layout manager, builds the request url from the module's
 * param and asks the presenter for data. onRequestModuleData creates the inner adapter on the
 * first non-null list and only swaps its data after that. The module's show type, read from the
 * shared module field when each item is drawn, decides which metric line the items show, and
 * clicking a book routes to its detail page and reports the click against that module.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;

import java.util.List;

public class HighScoreSelectedViewHolder extends BaseComponentViewHolder {

    /**
     * Created on the first non-null data result and kept for later binds, so the click listener is
     * attached only once.
     */
    private MultipleItemQuickAdapter viewAdapter;
    private RecyclerView recyclerView;
    private TextView titleTv;
    private TextView operationTv;

    public HighScoreSelectedViewHolder(ViewGroup parent, ComponentSeizeAdapter adapter) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_layout_17, parent, false), adapter);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        titleTv = itemView.findViewById(R.id.component_title);
        operationTv = itemView.findViewById(R.id.component_layout_7_operation);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        // The sub-source position indexes the seize adapter's own list, which holds the modules.
        int i = position.getSubSourcePosition();
        // The module field is read later by both item delegates and by click reporting, so it must
        // be set before any data is drawn.
        module = (com.dravara.milu.data.network.model.Module) adapter.getList().get(i);
        // A new manager is built on every bind, so the span rule below is always the one in force
        // for this holder.
        GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes all 3 spans so the first book sits alone on its row, matching
                // the delegate that picks the large layout only for position 0. With 7 books: a
                // row of 1, then two rows of 3.
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        titleTv.setText(module.getTitle());
        // Kept in the url field set here, so the request below uses the param of the module just
        // bound.
        url = "book" + module.getParam();
        setActionType(operationTv);
        mPresenter.requestModuleData(url);
    }

    @Override
    public void onRequestModuleData(List<Book> list) {
        // A null result is ignored and the grid keeps whatever it showed before; an empty list is
        // still passed on and simply shows no items.
        if (list == null) {
            return;
        }
        // The first result creates and attaches the adapter; later results reuse it, so the
        // listener and delegates are not rebuilt.
        if (viewAdapter == null) {
            viewAdapter = new MultipleItemQuickAdapter(itemView.getContext(), list, this);
            viewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<Book>() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book book) {
                    // open book detail page
                    Router.with(itemView.getContext())
                            .uri("mango://book.detail.page?bookId=" + book.getId())
                            .go();
                    // The module reported is the one in the field when the click happens, which is
                    // the most recently bound module.
                    ReportPresenter.getInstance().reportModuleBookClickEvent(book.getId(), module);
                }
            });
            recyclerView.setAdapter(viewAdapter);
        } else {
            viewAdapter.replaceData(list);
            // A full redraw follows the swap, since the whole list may have changed.
            viewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestRefresh(List<Book> list) {
        // fresh module
        if (viewAdapter != null) {
            // Before the first data result there is no adapter, so a refresh result that arrives
            // then is dropped.
            viewAdapter.replaceData(list);
            viewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns at most the first 6 characters; "ABCDEFGHI" gives "ABCDEF", while "ABC" comes back
     * unchanged. Expects a non-null string.
     */
    private static String clip(String src) {
        if (src.length() <= 6) {
            return src;
        }
        return src.substring(0, 6);
    }

    /**
     * Two delegates chosen only by position: position 0 gets the large cover layout with summary
     * and author line, every other position gets the compact layout.
     */
    private static class MultipleItemQuickAdapter extends MultiItemTypeAdapter<Book> {

        /**
         * The holder is passed in so the delegates read its module field when each item is drawn,
         * not when the adapter is built.
         */
        public MultipleItemQuickAdapter(final Context context, List<Book> data, final BaseComponentViewHolder viewHolder) {
            super(context, data);
            addItemViewDelegate(new ItemViewDelegate<Book>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_book_layout_type_3;
                }

                @Override
                public boolean isForViewType(Book book, int position) {
                    return position == 0;
                }

                @Override
                public void convert(ViewHolder holder, Book book, int position) {
                    Glide.with(context)
                            .load(book.getBookLogoUrl())
                            .error(R.color.color_image_placeholder)
                            .placeholder(R.color.color_image_placeholder)
                            .into((ImageView) holder.getView(R.id.component_1_book_cover));
                    TextView nameTv = holder.getView(R.id.component_1_book_name);
                    nameTv.setText(book.getBookName());
                    TextView briefTv = holder.getView(R.id.component_1_book_brief);
                    briefTv.setText(book.getBookSummary());
                    String category = book.getCategoryStr();
                    // With an empty category the category view is cleared.
                    if (!TextUtils.isEmpty(category)) {
                        TextView categoryTv = holder.getView(R.id.component_1_book_category);
                        // Only the first comma-separated category is shown after the author
                        // clipped to 6 characters; author "AuthorLong" with "Fantasy,Romance"
                        // shows "Author·Fantasy". A category of only commas such as "," splits to
                        // zero parts, so just the clipped author is shown.
                        String[] array = category.split(",");
                        if (array.length > 0) {
                            categoryTv.setText(String.format("%s·%s", clip(book.getBookAuthor()), array[0]));
                        } else {
                            categoryTv.setText(String.format("%s", clip(book.getBookAuthor())));
                        }
                    } else {
                        TextView categoryTv = holder.getView(R.id.component_1_book_category);
                        categoryTv.setText("");
                    }
                    TextView feverTv = holder.getView(R.id.book_fever);
                    // With no module the metric view is left as the recycled view had it.
                    if (viewHolder.module != null) {
                        // Show type 1 shows hot volume through getHotVolume, 2 shows the score
                        // with a suffix, 3 shows the reader count with a suffix, and any other
                        // value hides the line.
                        switch (viewHolder.module.getShowType()) {
                            case 1:
                                feverTv.setVisibility(View.VISIBLE);
                                feverTv.setText(getHotVolume(book.getHotVolume()));
                                break;
                            case 2:
                                feverTv.setVisibility(View.VISIBLE);
                                feverTv.setText(String.format("%s分", book.getBookScore()));
                                break;
                            case 3:
                                feverTv.setVisibility(View.VISIBLE);
                                // %d needs an integral value, so getStudyingVolume must return an
                                // integer type or the format call throws.
                                feverTv.setText(String.format("%d在读", book.getStudyingVolume()));
                                break;
                            default:
                                feverTv.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            });

            addItemViewDelegate(new ItemViewDelegate<Book>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_book_layout_type_1;
                }

                @Override
                public boolean isForViewType(Book book, int position) {
                    return position != 0;
                }

                @Override
                public void convert(ViewHolder holder, Book book, int position) {
                    Glide.with(context)
                            .load(book.getBookLogoUrl())
                            .error(R.color.color_image_placeholder)
                            .placeholder(R.color.color_image_placeholder)
                            .into((ImageView) holder.getView(R.id.book_cover));
                    TextView titleTv = holder.getView(R.id.book_name);
                    TextView detailTv = holder.getView(R.id.book_score);
                    if (viewHolder.module != null) {
                        switch (viewHolder.module.getShowType()) {
                            case 1:
                                // A recycled view may still carry the default branch's two-line
                                // title and hidden metric, so each metric branch restores one line
                                // and visibility.
                                if (titleTv.getMaxLines() != 1) {
                                    titleTv.setMaxLines(1);
                                }
                                if (detailTv.getVisibility() != View.VISIBLE) {
                                    detailTv.setVisibility(View.VISIBLE);
                                }
                                detailTv.setText(getHotVolume(book.getHotVolume()));
                                break;
                            case 2:
                                if (titleTv.getMaxLines() != 1) {
                                    titleTv.setMaxLines(1);
                                }
                                if (detailTv.getVisibility() != View.VISIBLE) {
                                    detailTv.setVisibility(View.VISIBLE);
                                }
                                detailTv.setText(String.format("%s分", book.getBookScore()));
                                break;
                            case 3:
                                if (titleTv.getMaxLines() != 1) {
                                    titleTv.setMaxLines(1);
                                }
                                if (detailTv.getVisibility() != View.VISIBLE) {
                                    detailTv.setVisibility(View.VISIBLE);
                                }
                                detailTv.setText(String.format("%d在读", book.getStudyingVolume()));
                                break;
                            default:
                                // Without a metric line the title is given two lines instead.
                                titleTv.setMaxLines(2);
                                detailTv.setVisibility(View.GONE);
                                break;
                        }
                    }
                    // The name is set after maxLines is chosen, and it is set even when the module
                    // is null.
                    titleTv.setText(book.getBookName());
                }
            });
        }
    }
}
