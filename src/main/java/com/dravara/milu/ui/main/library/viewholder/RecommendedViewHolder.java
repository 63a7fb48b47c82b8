/*
 * Shows a recommended-books module as a titled grid of book cards. Binding reads the Module at the
 * sub-source position, builds its request url and asks the presenter for data. The book list that
 * comes back in onRequestModuleData fills a GridAdapter that is created once and then reused.
 * onRequestRefresh swaps the list only after that adapter exists. Tapping a card routes to the
 * book detail page and reports the click together with the current module.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.general.router.Router;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.seize.SeizePosition;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;
import com.dravara.milu.ui.main.library.adapter.GridAdapter;

import java.util.List;

/**
 * <pre>
 *     desc   : 书单栏
 * </pre>
 */
public class RecommendedViewHolder extends BaseComponentViewHolder {

    /**
     * 网格布局控件
     */
    private GridView gridView;
    /**
     * 行布局标题
     */
    private TextView titleTv;
    /**
     * 操作按钮
     */
    private TextView operationTv;

    /**
     * Built on the first non-null data delivery and null until then, which is why onRequestRefresh
     * checks it first.
     */
    GridAdapter<Book> arrayAdapter;

    /**
     * Inflates the module layout without attaching it and caches the grid, title and action views.
     */
    public RecommendedViewHolder(ViewGroup parent, ComponentSeizeAdapter seizeAdapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_layout_recommended, parent, false), seizeAdapter);
        gridView = itemView.findViewById(R.id.grid_view);
        titleTv = itemView.findViewById(R.id.component_title);
        operationTv = itemView.findViewById(R.id.component_operation);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {
        //请求模块数据
        int subSourcePosition = seizePosition.getSubSourcePosition();
        // The element at the sub-source position must be a Module, or the cast fails. Storing it
        // in module lets item binding and click reporting read it later.
        module = (Module) adapter.getList().get(subSourcePosition);
        // The url is the literal prefix "book" followed by the module's param, so a param of
        // "/list?id=5" gives "book/list?id=5".
        url = "book" + module.getParam();
        setActionType(operationTv);
        titleTv.setText(module.getTitle());
        // The grid is not touched here, because the data arrives later through
        // onRequestModuleData.
        mPresenter.requestModuleData(url);
    }

    @Override
    public void onRequestModuleData(List<Book> data) {
        // A null list leaves whatever the grid currently shows unchanged.
        if (data == null) {
            return;
        }
        bindModel(itemView.getContext(), data);
    }

    private void bindModel(Context context, List<Book> dataList) {
        // After the first delivery the same adapter is kept and only its list is replaced, so the
        // grid never receives a second adapter.
        if (arrayAdapter != null) {
            arrayAdapter.setList(dataList);
            arrayAdapter.notifyDataSetChanged();
            return;
        }
        arrayAdapter = new GridAdapter<Book>(context, R.layout.item_book_layout_type_1, dataList) {

            @Override
            public void bindModel(View itemView, Book model, int position) {
                Glide.with(itemView.getContext())
                        .load(model.getBookLogoUrl())
                        .error(R.color.color_image_placeholder)
                        .placeholder(R.color.color_image_placeholder)
                        .into((ImageView) itemView.findViewById(R.id.book_cover));
                TextView nameTv = itemView.findViewById(R.id.book_name);
                TextView scoreTv = itemView.findViewById(R.id.book_score);
                // With no module, the name line count and score visibility stay as the reused cell
                // last had them.
                if (module != null) {
                    // Show types 1 to 3 choose the score text (hot volume, score with 分, or reader
                    // count with 在读) and limit the name to one line. Any other type hides the
                    // score and allows two name lines. Each branch sets both properties, so a cell
                    // previously set up for one type displays correctly under another.
                    switch (module.getShowType()) {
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
        };
        arrayAdapter.setOnItemClickedListenerAdapter(new GridAdapter.OnItemClickListenerAdapter<Book>() {
            @Override
            public void onClick(View convertView, Book model) {
                // module is read at tap time, so the report carries the module currently bound to
                // this holder.
                Router.with(itemView.getContext()).uri("mango://book.detail.page?bookId=" + model.getId()).go();
                ReportPresenter.getInstance().reportModuleBookClickEvent(model.getId(), module);
            }
        });
        gridView.setAdapter(arrayAdapter);
    }

    @Override
    public void onRequestRefresh(List<Book> moduleList) {
        // A refresh that arrives before any module data has been bound is dropped.
        if (arrayAdapter != null) {
            arrayAdapter.setList(moduleList);
            arrayAdapter.notifyDataSetChanged();
        }
    }

}
