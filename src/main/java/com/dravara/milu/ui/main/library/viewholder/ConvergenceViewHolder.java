/*
 * Shows a recommendation module as a titled grid of book covers and names. On each bind it reads
 * its Module from the shared adapter list, builds the request url, sets up the header action and
 * asks the presenter for the module's books. The first result creates the grid adapter and click
 * handling; later results and refreshes swap the list into that same adapter. Tapping a book opens
 * its detail page and reports the click against the current module.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.general.router.Router;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.seize.SeizePosition;
import com.dravara.common.widget.XGrideView;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;
import com.dravara.milu.ui.main.library.adapter.GridAdapter;

import java.util.List;

/**
 * 综合推荐 热门推荐 经典推荐
 */
public class ConvergenceViewHolder extends BaseComponentViewHolder {
    private XGrideView grideView;
    TextView operationTv;
    private TextView titleTv;
    GridAdapter<Book> arrayAdapter;

    public ConvergenceViewHolder(View view, ComponentSeizeAdapter adapter) {
        // The constructor takes a View but inflates into it as a ViewGroup, so callers must pass
        // the parent ViewGroup.
        super(LayoutInflater.from(view.getContext())
                .inflate(R.layout.component_layout_convergence, (ViewGroup) view, false), adapter);
        grideView = itemView.findViewById(R.id.grid_view);
        operationTv = itemView.findViewById(R.id.component_layout_2_operation);
        titleTv = itemView.findViewById(R.id.component_layout_convergence_title);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {
        int subSourcePosition = seizePosition.getSubSourcePosition();

        // The sub-source position indexes the shared adapter list, and the element there must be a
        // Module for this cast to work.
        module = (Module) adapter.getList().get(subSourcePosition);
        // The same url is used for the initial request, for "换一换" refreshes and for the "更多"
        // screen.
        url = "book" + module.getParam();
        titleTv.setText(module.getTitle());
        setActionType(operationTv);
        // A new request is made on every bind, including when a recycled holder is bound again to
        // the same module.
        mPresenter.requestModuleData(url);
    }

    private void bindModel(Context context, List<Book> list) {
        // The grid adapter is created once per holder. Its cover and name binding keeps the
        // context passed on that first call, and later calls only replace the list.
        if (arrayAdapter == null) {
            arrayAdapter = new GridAdapter<Book>(context, R.layout.item_book_layout_type_convergence, list) {
                @Override
                public void bindModel(View view, Book book, int position) {
                    Glide.with(context)
                            .load(book.getBookLogoUrl())
                            .error(R.color.color_image_placeholder)
                            .placeholder(R.color.color_image_placeholder)
                            .into((ImageView) view.findViewById(R.id.book_cover));
                    TextView tv = view.findViewById(R.id.book_name);
                    tv.setText(book.getBookName());
                }
            };
            arrayAdapter.setOnItemClickedListenerAdapter(new GridAdapter.OnItemClickListenerAdapter<Book>() {
                @Override
                public void onClick(View view, Book book) {
                    Router.with(itemView.getContext())
                            .uri("mango://book.detail.page?bookId=" + book.getId())
                            .go();
                    // Reads the module field at click time, so a recycled holder reports the
                    // module it is bound to now.
                    ReportPresenter.getInstance().reportModuleBookClickEvent(book.getId(), module);
                }
            });
            grideView.setAdapter(arrayAdapter);
        } else {
            arrayAdapter.setList(list);
        }

        // Runs for both branches, so a first bind and a re-bind both redraw the grid.
        arrayAdapter.notifyDataSetChanged();

    }


    @Override
    public void onRequestModuleData(List<Book> list) {
        // A null result is ignored, and the grid keeps showing the previous books.
        if (list == null) {
            return;
        }
        bindModel(getContext(), list);
    }

    @Override
    public void onRequestRefresh(List<Book> list) {
        // A refresh that arrives before any module data has created the adapter is dropped.
        if (arrayAdapter != null) {
            arrayAdapter.setList(list);
            arrayAdapter.notifyDataSetChanged();
        }
    }
}
