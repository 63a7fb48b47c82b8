/*
 * Shows a must-read module as a RecyclerView. Items up to positionThreshold are full-width
 * detailed cards, and later items sit three per row as compact covers. The Module at the
 * sub-source position supplies the request url and the title, and the presenter's book list
 * arrives in onRequestModuleData. Each delivery builds a new MustReadAdapter and grid layout
 * manager. The adapter's two item delegates and the span lookup both split on positionThreshold,
 * so an item's layout and its width always agree. onRequestRefresh resets the data on the existing
 * adapter.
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
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;

import java.util.List;

public class TodayMustReadViewHolder extends BaseComponentViewHolder {

    /**
     * Replaced on every non-null data delivery and null until the first one, hence the check in
     * onRequestRefresh.
     */
    MustReadAdapter arrayAdapter;

    private RecyclerView recyclerView;
    /**
     * 操作按钮
     */
    private TextView operationTv;
    /**
     * 行布局标题
     */
    private TextView titleTv;

    /**
     * The last adapter position, inclusive, that is rendered with the wide type_3 layout; for
     * example, 0 makes only the first book wide.
     */
    private int positionThreshold;

    /**
     * positionThreshold is fixed per holder by the caller and shared by the span lookup and both
     * item delegates.
     */
    public TodayMustReadViewHolder(ViewGroup parent, ComponentSeizeAdapter seizeAdapter, int positionThreshold) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_layout_1, parent, false), seizeAdapter);
        this.recyclerView = itemView.findViewById(R.id.grid_view);
        this.operationTv = itemView.findViewById(R.id.component_layout_1_operation);
        this.titleTv = itemView.findViewById(R.id.component_layout_1_title);
        this.positionThreshold = positionThreshold;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {
        int subSourcePosition = seizePosition.getSubSourcePosition();
        // The element at the sub-source position must be a Module, or the cast fails. Keeping it
        // in module lets the delegates and click reporting read it later.
        module = (Module) adapter.getList().get(subSourcePosition);
        url = "book" + module.getParam();
        setActionType(operationTv);
        titleTv.setText(module.getTitle());
        // Results come back through onRequestModuleData, not from this call.
        mPresenter.requestModuleData(url);
    }

    @Override
    public void onRequestModuleData(List<Book> data) {
        if (data == null) {
            return;
        }
        bindModel(data);
    }

    private void bindModel(List<Book> dataList) {
        // Passing this holder lets the delegates read module when each item binds, instead of
        // taking a copy now.
        arrayAdapter = new MustReadAdapter(getContext(), dataList, positionThreshold,this);
        arrayAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListenerAdapter<Book>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, Book model) {
                Router.with(itemView.getContext()).uri("mango://book.detail.page?bookId=" + model.getId()).go();
                ReportPresenter.getInstance().reportModuleBookClickEvent(model.getId(), module);
            }
        });
        // The grid has three spans per row. With a threshold of 1, positions 0 and 1 take all 3
        // spans and each fills a row, while positions 2, 3 and 4 take 1 span each and share the
        // next row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position > positionThreshold ? 1 : 3;
            }
        });
        // A fresh layout manager and adapter are installed on each delivery, replacing the
        // previous ones.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(arrayAdapter);
    }

    @Override
    public void onRequestRefresh(List<Book> moduleList) {
        // A refresh before the first delivery is dropped. Afterwards the current adapter's data is
        // reset in place.
        if (arrayAdapter != null) {
            arrayAdapter.resetData(moduleList);
            arrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, so it holds no implicit reference to the enclosing holder; the holder is passed in
     * explicitly and used only for its module.
     */
    private static class MustReadAdapter extends MultiItemTypeAdapter<Book> {

        public MustReadAdapter(Context context, List<Book> dataList, final int positionThreshold, final BaseComponentViewHolder viewHolder) {
            super(context, dataList);
            // The delegate conditions are complementary (<= and >), so each position matches
            // exactly one layout.
            addItemViewDelegate(new ItemViewDelegate<Book>() {
                @Override
                public boolean isForViewType(Book item, int position) {
                    return position <= positionThreshold;
                }

                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_book_layout_type_3;
                }

                @Override
                public void convert(ViewHolder holder, Book model, int position) {
                    Glide.with(context)
                            .load(model.getBookLogoUrl())
                            .error(R.color.color_image_placeholder)
                            .placeholder(R.color.color_image_placeholder)
                            .into((ImageView) holder.getView(R.id.component_1_book_cover));
                    TextView nameTv = holder.getView(R.id.component_1_book_name);
                    nameTv.setText(model.getBookName());
                    TextView briefTv = holder.getView(R.id.component_1_book_brief);
                    briefTv.setText(model.getBookSummary());
                    // The category string is comma-separated and only its first entry is shown.
                    // With author "ABCDEFGH", categories "Fantasy,Action" and a book count of
                    // 12.7, the line reads "ABCDEF·Fantasy·12万字": the author is cut to six
                    // characters and the count is truncated by the int cast. An empty or null
                    // string drops the category segment.
                    String string = model.getCategoryStr();
                    if (TextUtils.isEmpty(string)) {
                        holder.<TextView>getView(R.id.component_1_book_category).setText(String.format("%s·%s万字", clip(model.getBookAuthor()), (int) model.getBookNum()));
                    } else {
                        String[] split = string.split(",");
                        holder.<TextView>getView(R.id.component_1_book_category).setText(String.format("%s·%s·%s万字", clip(model.getBookAuthor()), split[0], (int) model.getBookNum()));
                    }
                    TextView scoreTv = holder.getView(R.id.book_score);
                    // The show-type rules match the compact cells, except that the name's line
                    // count is left to the layout. With no module, the score view keeps its
                    // previous state.
                    if (viewHolder.module != null) {
                        switch (viewHolder.module.getShowType()) {
                            case 1:
                                if (scoreTv.getVisibility() != View.VISIBLE) scoreTv.setVisibility(View.VISIBLE);
                                scoreTv.setText(getHotVolume(model.getHotVolume()));
                                break;
                            case 2:
                                if (scoreTv.getVisibility() != View.VISIBLE) scoreTv.setVisibility(View.VISIBLE);
                                scoreTv.setText(String.format("%s分", model.getBookScore()));
                                break;
                            case 3:
                                if (scoreTv.getVisibility() != View.VISIBLE) scoreTv.setVisibility(View.VISIBLE);
                                scoreTv.setText(String.format("%d在读", model.getStudyingVolume()));
                                break;
                            default:
                                scoreTv.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            });
            // Compact cells after the threshold use the same layout and show-type rules as the
            // recommended grid.
            addItemViewDelegate(new ItemViewDelegate<Book>() {
                @Override
                public boolean isForViewType(Book item, int position) {
                    return position > positionThreshold;
                }

                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_book_layout_type_1;
                }

                @Override
                public void convert(ViewHolder holder, Book model, int position) {
                    Glide.with(holder.getConvertView().getContext())
                            .load(model.getBookLogoUrl())
                            .error(R.color.color_image_placeholder)
                            .placeholder(R.color.color_image_placeholder)
                            .into((ImageView) holder.getView(R.id.book_cover));
                    TextView nameTv = holder.getView(R.id.book_name);
                    TextView scoreTv = holder.getView(R.id.book_score);
                    if (viewHolder.module != null) {
                        switch (viewHolder.module.getShowType()) {
                            case 1:
                                if (nameTv.getMaxLines() != 1) nameTv.setMaxLines(1);
                                if (scoreTv.getVisibility() != View.VISIBLE) scoreTv.setVisibility(View.VISIBLE);
                                scoreTv.setText(getHotVolume(model.getHotVolume()));
                                break;
                            case 2:
                                if (nameTv.getMaxLines() != 1) nameTv.setMaxLines(1);
                                if (scoreTv.getVisibility() != View.VISIBLE) scoreTv.setVisibility(View.VISIBLE);
                                scoreTv.setText(String.format("%s分", model.getBookScore()));
                                break;
                            case 3:
                                if (nameTv.getMaxLines() != 1) nameTv.setMaxLines(1);
                                if (scoreTv.getVisibility() != View.VISIBLE) scoreTv.setVisibility(View.VISIBLE);
                                scoreTv.setText(String.format("%d在读", model.getStudyingVolume()));
                                break;
                            default:
                                nameTv.setMaxLines(2);
                                scoreTv.setVisibility(View.GONE);
                                break;
                        }
                    }
                    nameTv.setText(model.getBookName());
                }
            });
        }
    }

    /**
     * Keeps at most the first six characters, so "ABCDEFGH" becomes "ABCDEF" while strings of six
     * or fewer come back unchanged. It calls length() directly, so the author must not be null.
     */
    private static String clip(String string) {
        int len = string.length();
        if (len <= 6) return string;
        return string.substring(0, 6);
    }
}
