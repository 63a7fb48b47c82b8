/*
 * Shows a leaderboard module made of one or more boards parsed from the module's JSON: one board
 * shows a single title, two boards show two clickable titles, and three or more show a segment tab
 * bar. Each board gets its own GridView, created on first use and cached by board position in
 * gridViews, which every bind clears. Choosing a board builds that board's url and either attaches
 * its loaded grid or asks the presenter for data. requestBoardPos remembers which board asked, so
 * onRequestModuleData fills that board's grid and attaches it only if it is still the current
 * board. The operation view refreshes the last chosen board's url into the current grid.
 */
package com.dravara.milu.ui.main.library.viewholder;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.general.router.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.seize.SeizePosition;
import com.dravara.common.utils.ToastUtils;
import com.dravara.common.widget.tablayout.OnTabSelectListener;
import com.dravara.common.widget.tablayout.SegmentTabLayout;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.LeaderBoardParam;
import com.dravara.milu.report.ReportPresenter;
import com.dravara.milu.ui.main.library.adapter.ComponentSeizeAdapter;
import com.dravara.milu.ui.main.library.adapter.GridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderBoardMultiViewHolder extends BaseComponentViewHolder {

    private TextView operationTv;
    private TextView title1Tv;
    private TextView title2Tv;
    private SegmentTabLayout tabLayout;
    private FrameLayout gridContainer;
    /**
     * Index into leaderBoardParams of the board on screen; set back to 0 on every bind.
     */
    private int currentBoardPos = 0;
    /**
     * Board whose data request was made last; each new request overwrites it, so a reply is always
     * given to the latest requesting board.
     */
    private int requestBoardPos = 0;

    /**
     * Keyed by board position; a missing entry means that board has no grid yet.
     */
    private SparseArray<GridView> gridViews;
    private List<LeaderBoardParam> leaderBoardParams;

    public LeaderBoardMultiViewHolder(ViewGroup parent, ComponentSeizeAdapter adapter) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_layout_leaderboard_3, parent, false), adapter);

        operationTv = itemView.findViewById(R.id.operation_tv);
        title1Tv = itemView.findViewById(R.id.component_layout_2_title);
        title2Tv = itemView.findViewById(R.id.component_title_2);
        tabLayout = itemView.findViewById(R.id.leader_board_tab);
        gridContainer = itemView.findViewById(R.id.leader_board_container);
    }

    /**
     * Needs gridViews and leaderBoardParams set by a bind and pos within the list. force swaps in
     * an empty adapter, so the count check below always sends a new request; bind uses it so a
     * reused holder reloads board 0.
     */
    private void onTabSelected(int pos, boolean force) {
        GridView gridView = gridViews.get(pos);
        LeaderBoardParam param = leaderBoardParams.get(pos);
        if (gridView == null) {
            gridView = (GridView) LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.item_leader_board_grid_view, null, false);
            GridAdapter<Book> gridAdapter = createAdapter(new ArrayList<Book>(), param);
            gridView.setAdapter(gridAdapter);
            gridViews.put(pos, gridView);
        }
        if (force) {
            GridAdapter<Book> gridAdapter = createAdapter(new ArrayList<Book>(), param);
            gridView.setAdapter(gridAdapter);
        }
        // Each request asks for the first page of 6 books for that board type and sex. url is
        // set for the selected board, so a later refresh uses that board.
        url = "book/v1.6/getLeaderboardBook?id=" + param.getType()
                + "&sex=" + param.getGender()
                + "&pageNo=1&pageSize=6";
        // An empty adapter means the board has not loaded yet. The grid is not attached until data
        // arrives, so the previous board stays visible meanwhile. Going back to a board that
        // already has books attaches its cached grid with no new request.
        if (gridView.getAdapter().getCount() <= 0) {
            requestBoardPos = pos;
            mPresenter.requestModuleData(url);
        } else {
            // The container shows one grid at a time, and a view can have only one parent, so it
            // is emptied first.
            gridContainer.removeAllViews();
            gridContainer.addView(gridView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        int i = position.getSubSourcePosition();
        module = (com.dravara.milu.data.network.model.Module) adapter.getList().get(i);
        try {
            // Parses the module's JSON into the board list; a parse failure is logged and binding
            // goes on to the checks below.
            leaderBoardParams = new Gson().fromJson(module.getLeaderboardParam(), new TypeToken<List<LeaderBoardParam>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no boards the holder stops here and leaves its views as they were.
        if (leaderBoardParams == null) {
            return;
        }
        int size = leaderBoardParams.size();
        if (size <= 0) {
            return;
        }

        // The grid cache is created once and is cleared on each bind, so cached grids are not
        // reused across modules.
        if (gridViews == null) {
            // The sparse array's capacity comes from the board count seen on the first bind.
            gridViews = new SparseArray<>(leaderBoardParams.size());
        }
        gridViews.clear();

        // Size is at least 1 here, so default covers three or more boards.
        switch (size) {
            default:
                title1Tv.setText(module.getTitle());
                title2Tv.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                // The old listener is removed before moving to the first tab, so that move cannot
                // reach it, and a new listener is attached afterwards.
                reset();
                setTabLayoutSelectedListener();
                String[] titles = new String[leaderBoardParams.size()];
                for (int j = 0; j < leaderBoardParams.size(); j++) {
                    titles[j] = leaderBoardParams.get(j).getTitle();
                }
                // Titles keep the list order, so a tab index equals the board index used by
                // onTabSelected.
                tabLayout.setTabData(titles);
                break;
            case 2:
                tabLayout.setVisibility(View.GONE);
                title2Tv.setVisibility(View.VISIBLE);
                // Both titles route to onClick, which switches between board 0 and board 1.
                title1Tv.setOnClickListener(this);
                title2Tv.setOnClickListener(this);
                title1Tv.setText(leaderBoardParams.get(0).getTitle());
                title2Tv.setText(leaderBoardParams.get(1).getTitle());
                // Board 0 starts highlighted, matching currentBoardPos being reset to 0 below.
                setCurrentBoardTitle(0);
                break;
            case 1:
                // With one board there is nothing to switch, so no tabs and only the first title.
                title2Tv.setVisibility(View.INVISIBLE);
                title1Tv.setText(leaderBoardParams.get(0).getTitle());
                tabLayout.setVisibility(View.GONE);
                break;
        }

        setActionType(operationTv);
        currentBoardPos = 0;
        // Always starts at board 0 with force set, so each bind requests fresh data for the first
        // board.
        onTabSelected(currentBoardPos, true);
    }

    private void reset() {
        tabLayout.setOnTabSelectListener(null);
        if (tabLayout.getCurrentTab() != 0) {
            tabLayout.setCurrentTab(0);
        }
    }

    private void setTabLayoutSelectedListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Set before onTabSelected so a reply for this tab is attached when it arrives.
                currentBoardPos = position;
                onTabSelected(currentBoardPos, false);
                // Reporting failures are logged and do not undo the selection; str4 holds the tab
                // title and str5 the page name.
                try {
                    if (adapter.getAttachedPage() != null) {
                        Map<String, String> params = new HashMap<>(2);
                        params.put("str4", leaderBoardParams.get(position).getTitle());
                        params.put("str5", adapter.getAttachedPage().getPageName());
                        ReportPresenter.getInstance().commonReportClickEvent(leaderBoardParams.get(position).getTitle(), params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.component_layout_2_title:
                // Clicking the title of the board already shown does nothing.
                if (currentBoardPos != 0) {
                    currentBoardPos = 0;
                    setCurrentBoardTitle(currentBoardPos);
                    onTabSelected(currentBoardPos, false);
                    Map<String, String> params = new HashMap<>(2);
                    String title = ((TextView) v).getText().toString();
                    params.put("str4", title);
                    params.put("str5", adapter.getAttachedPage().getPageName());
                    ReportPresenter.getInstance().commonReportClickEvent(title, params);
                }
                break;
            case R.id.component_title_2:
                if (currentBoardPos != 1) {
                    currentBoardPos = 1;
                    setCurrentBoardTitle(currentBoardPos);
                    onTabSelected(currentBoardPos, false);
                    Map<String, String> params = new HashMap<>(2);
                    String title = ((TextView) v).getText().toString();
                    params.put("str4", title);
                    params.put("str5", adapter.getAttachedPage().getPageName());
                    ReportPresenter.getInstance().commonReportClickEvent(title, params);
                }
                break;
            case R.id.operation_tv:
                // Without a url nothing is requested and a toast is shown instead.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.makeToast("无效的url地址").show();
                    return;
                }
                // url holds the board chosen last in onTabSelected, so the refresh is for that
                // board.
                mPresenter.requestRefresh(url);
                ReportPresenter.getInstance().reportModuleRefreshClickEvent(module);
                break;
            default:
                break;
        }
    }

    /**
     * The chosen title is 18sp in the dark color and the other is 14sp in grey; a pos other than 0
     * or 1 changes nothing.
     */
    private void setCurrentBoardTitle(int pos) {
        if (pos == 0) {
            title1Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title1Tv.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            title2Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title2Tv.setTextColor(getContext().getResources().getColor(R.color.color_AAAAAA));
        } else if (pos == 1) {
            title2Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title2Tv.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            title1Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title1Tv.setTextColor(getContext().getResources().getColor(R.color.color_AAAAAA));
        }
    }

    @Override
    public void onRequestModuleData(List<Book> list) {
        // A null reply is ignored and the grid that asked stays empty.
        if (list == null) {
            return;
        }
        // The grid for the board that made the request receives the data, and it is attached only
        // if that board is still the current one.
        GridView gridView = gridViews.get(requestBoardPos);
        // A grid can be missing if a bind cleared the cache after the request went out; it is then
        // built here with the reply's list.
        if (gridView == null) {
            gridView = (GridView) LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.item_leader_board_grid_view, null, false);
            GridAdapter<Book> gridAdapter = createAdapter(list, leaderBoardParams.get(requestBoardPos));
            gridView.setAdapter(gridAdapter);
            gridViews.put(requestBoardPos, gridView);
        }
        // If the user moved on, e.g. asked for tab 2 and then went back to tab 0 before the reply,
        // tab 2's grid is filled but not shown.
        if (requestBoardPos == currentBoardPos) {
            gridContainer.removeAllViews();
            gridContainer.addView(gridView);
        }
        // The list is set again even when the grid was just built from it.
        if (gridView.getAdapter() instanceof GridAdapter) {
            ((GridAdapter) gridView.getAdapter()).setList(list);
            ((GridAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestRefresh(List<Book> list) {
        // A refresh result always goes to the grid of the board now shown.
        GridView gridView = gridViews.get(currentBoardPos);
        GridAdapter<Book> gridAdapter = (GridAdapter<Book>) gridView.getAdapter();
        if (gridAdapter != null) {
            gridAdapter.setList(list);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a grid adapter for one board; the board's param is captured so each cell's metric
     * follows that board's type.
     */
    private GridAdapter<Book> createAdapter(List<Book> list, final LeaderBoardParam param) {
        GridAdapter<Book> gridAdapter = new GridAdapter<Book>(
                getContext(), R.layout.item_book_layout_type_2, list) {
            @Override
            public void bindModel(View itemView, Book book, int pos) {
                // loading picture
                ImageView picImage = itemView.findViewById(R.id.book_cover);
                Glide.with(itemView.getContext())
                        .load(book.getBookLogoUrl())
                        .error(R.color.color_image_placeholder)
                        .placeholder(R.color.color_image_placeholder)
                        .into(picImage);
                // set book name
                TextView nameTv = itemView.findViewById(R.id.book_name);
                nameTv.setText(book.getBookName());
                // set rank value
                ImageView rankIv = itemView.findViewById(R.id.book_rank);
                TextView rankTv = itemView.findViewById(R.id.book_rank_tv);
                // Ranks are 1-based, so position 0 shows 1.
                rankTv.setText(String.valueOf(pos + 1));
                // The first three rows get the top-1 to top-3 flag images; later rows clear the
                // image with resource 0, so a recycled cell does not keep a flag.
                switch (pos) {
                    case 0:
                        rankIv.setImageResource(R.mipmap.ic_top1_flag);
                        break;
                    case 1:
                        rankIv.setImageResource(R.mipmap.ic_top2_flag);
                        break;
                    case 2:
                        rankIv.setImageResource(R.mipmap.ic_top3_flag);
                        break;
                    default:
                        rankIv.setImageResource(0);
                        break;
                }
                // set number
                TextView feverTv = itemView.findViewById(R.id.book_fever);
                // Types "6", "8" and unknown types show hot volume, "7" and "10" show score with a
                // suffix, and "9" shows reader count with a suffix; with a null param the recycled
                // text is left in place.
                if (param != null) {
                    switch (param.getType()) {
                        case "6":
                            feverTv.setText(getHotVolume(book.getHotVolume()));
                            break;
                        case "8":
                            feverTv.setText(getHotVolume(book.getHotVolume()));
                            break;
                        case "7":
                        case "10":
                            feverTv.setText(String.format("%s分", book.getBookScore()));
                            break;
                        case "9":
                            feverTv.setText(book.getStudyingVolume() + "在读");
                            break;
                        default:
                            feverTv.setText(getHotVolume(book.getHotVolume()));
                            break;
                    }
                }
            }
        };
        gridAdapter.setOnItemClickedListenerAdapter(new GridAdapter.OnItemClickListenerAdapter<Book>() {
            @Override
            public void onClick(View view, Book book) {
                // open book detail page
                Router.with(itemView.getContext())
                        .uri("mango://book.detail.page?bookId=" + book.getId())
                        .go();
                // Reports against the module in the field at click time.
                ReportPresenter.getInstance().reportModuleBookClickEvent(book.getId(), module);
            }
        });
        return gridAdapter;
    }
}
