/*
 * Shows a vertical list of ten book categories, each with a cover image, a main name and a sub
 * name, and lets two tab views switch between the girl set (gender 2) and the boy set (gender 1).
 * initView binds the views, fills sortItems from the girl resources and then builds the adapter
 * over that same list. A tab click sets gender, restyles both tabs and rebuilds sortItems in place
 * before notifying the adapter. A row click opens SortDetailActivity with that row's main name and
 * the current gender.
 */
package com.dravara.milu.ui.booksort;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.general.api.RUri;
import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.booksort.bean.SortBean;

import java.util.ArrayList;
import java.util.List;

@RUri(uri = "mango://book.sort")
public class SortActivity extends BaseReportActivity {
    @BindView(R.id.tv_sort_girl)
    TextView mGirlTv;

    @BindView(R.id.tv_sort_boy)
    TextView mBoyTv;

    @BindView(R.id.rv_sort)
    RecyclerView mSortRv;

    /**
     * Built in initRv. refreshRv calls notifyDataSetChanged on it, so initView must have run
     * before any tab click.
     */
    private BaseQuickAdapter<SortBean, BaseViewHolder> mAdapter;
    /**
     * Handed to the adapter and read by position in the row click listener, so it is cleared and
     * refilled rather than replaced. It holds ten items after initData or refreshRv.
     */
    private List<SortBean> sortItems = new ArrayList<>();
    //保存图片和类型数据
    private int[] drawableResIds = new int[10];
    /**
     * Both name arrays are replaced by resource arrays before use. The loops read indexes 0 to 9,
     * so each resource array needs at least ten entries or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] mainSortNames = new String[10];
    private String[] subSortNames = new String[10];
    //男生和女生类型
    private int gender = 2;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(R.string.category);
    }

    @Override
    protected void loadData() {
        // The data comes from local resources with no fetch, so the loading state is dropped and
        // the content is shown at once.
        hideLoading();
        showContent();
    }

    @Override
    protected void initView() {
        // Binding must come first because initRv uses mSortRv and onClick uses the tab fields.
        setUnBinder(ButterKnife.bind(this));
        // Runs before initRv so the adapter starts with the ten girl items, matching the initial
        // gender of 2.
        initData();
        initRv();
    }

    private void initData() {
        drawableResIds[0] = R.mipmap.girl_cover1;
        drawableResIds[1] = R.mipmap.girl_cover2;
        drawableResIds[2] = R.mipmap.girl_cover3;
        drawableResIds[3] = R.mipmap.girl_cover4;
        drawableResIds[4] = R.mipmap.girl_cover5;
        drawableResIds[5] = R.mipmap.girl_cover6;
        drawableResIds[6] = R.mipmap.girl_cover7;
        drawableResIds[7] = R.mipmap.girl_cover8;
        drawableResIds[8] = R.mipmap.girl_cover9;
        drawableResIds[9] = R.mipmap.girl_cover10;

        mainSortNames = getResources().getStringArray(R.array.girl_sort_names);
        subSortNames = getResources().getStringArray(R.array.girl_sub_sort_names);

        // The count is fixed at 10 rather than taken from the arrays, so shorter arrays fail and
        // extra entries are ignored.
        for (int i = 0; i < 10; i++) {
            SortBean item = new SortBean();
            item.setDrawableResId(drawableResIds[i]);
            item.setMainSortName(mainSortNames[i]);
            item.setSubSortName(subSortNames[i]);
            sortItems.add(item);
        }
    }

    private void initRv() {
        mAdapter = new BaseQuickAdapter<SortBean, BaseViewHolder>(R.layout.item_sort_brief, sortItems) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SortBean item) {
                ImageView imageView = helper.getView(R.id.book_cover);
                // Glide loads the mipmap by its resource id into the recycled ImageView.
                Glide.with((Context) SortActivity.this.mContext)
                        .load(item.getDrawableResId())
                        .into(imageView);
                helper.setText(R.id.main_sort, item.getMainSortName());
                helper.setText(R.id.sub_sort, item.getSubSortName());
            }
        };
        // position indexes sortItems, the adapter's own list. gender is read at click time, so it
        // reflects the most recently tapped tab.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, SortDetailActivity.class);
            intent.putExtra("sort", sortItems.get(position).getMainSortName());
            intent.putExtra("gender", gender);
            startActivity(intent);
        });
        mSortRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mSortRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the top offset is set, so every row, the first included, sits 20dp below
                // what precedes it.
                outRect.top = SizeUtils.dp2px(20.0F);
            }
        });
        mSortRv.setAdapter(mAdapter);
    }

    @OnClick({R.id.tv_sort_girl, R.id.tv_sort_boy})
    public void onClick(View view) {
        // Only these two ids are bound to this method. Each branch sets gender before setState,
        // because setState ends in refreshRv, which reads gender.
        if (R.id.tv_sort_girl == view.getId()) {
            gender = 2;
            // Index 0 matches mGirlTv's position in setState's list, and index 1 matches mBoyTv's.
            setState(0);
            mGirlTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mBoyTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (R.id.tv_sort_boy == view.getId()) {
            gender = 1;
            setState(1);
            mGirlTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mBoyTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Highlights the tab at index and resets the other. For example, with index 1, mGirlTv gets no
     * drawable, color_666666 text and a color_E8E8EE background, while mBoyTv gets the orange
     * line, primaryOrange text and a white background.
     */
    private void setState(int index) {
        List<TextView> mTextViewSet = new ArrayList<>(2);
        mTextViewSet.add(mGirlTv);
        mTextViewSet.add(mBoyTv);
        Drawable drawable = getResources().getDrawable(R.drawable.line_orange);
        int minimum_width = drawable.getMinimumWidth();
        int minimum_height = drawable.getMinimumHeight();
        // setCompoundDrawables draws using the bounds already set on the drawable, so without this
        // the line would have no size.
        drawable.setBounds(0, 0, minimum_width, minimum_height);
        for (int i = 0; i < mTextViewSet.size(); i++) {
            // The same drawable instance is given to at most one view, the one whose position
            // equals index.
            mTextViewSet.get(i).setCompoundDrawables(index == i ? drawable : null, null, null, null);
            mTextViewSet.get(i).setTextColor(index == i ? getResources().getColor(R.color.primaryOrange) : getResources().getColor(R.color.color_666666));
            mTextViewSet.get(i).setBackgroundColor(index == i ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.color_E8E8EE));
        }
        // Rebuilds the list for the gender that the caller has just set.
        refreshRv();
    }

    private void refreshRv() {
        // Clearing first keeps the list at ten items. Without it, each tab tap would append
        // another ten rows.
        sortItems.clear();
        // Any value other than 2 takes the boy branch.
        if (gender == 2) {
            //女生
            drawableResIds[0] = R.mipmap.girl_cover1;
            drawableResIds[1] = R.mipmap.girl_cover2;
            drawableResIds[2] = R.mipmap.girl_cover3;
            drawableResIds[3] = R.mipmap.girl_cover4;
            drawableResIds[4] = R.mipmap.girl_cover5;
            drawableResIds[5] = R.mipmap.girl_cover6;
            drawableResIds[6] = R.mipmap.girl_cover7;
            drawableResIds[7] = R.mipmap.girl_cover8;
            drawableResIds[8] = R.mipmap.girl_cover9;
            drawableResIds[9] = R.mipmap.girl_cover10;

            mainSortNames = getResources().getStringArray(R.array.girl_sort_names);
            subSortNames = getResources().getStringArray(R.array.girl_sub_sort_names);

        } else {
            //男生
            drawableResIds[0] = R.mipmap.boy_cover1;
            drawableResIds[1] = R.mipmap.boy_cover2;
            drawableResIds[2] = R.mipmap.boy_cover3;
            drawableResIds[3] = R.mipmap.boy_cover4;
            drawableResIds[4] = R.mipmap.boy_cover5;
            drawableResIds[5] = R.mipmap.boy_cover6;
            drawableResIds[6] = R.mipmap.boy_cover7;
            drawableResIds[7] = R.mipmap.boy_cover8;
            drawableResIds[8] = R.mipmap.boy_cover9;
            drawableResIds[9] = R.mipmap.boy_cover10;

            mainSortNames = getResources().getStringArray(R.array.boy_sort_names);
            subSortNames = getResources().getStringArray(R.array.boy_sub_sort_names);
        }
        for (int i = 0; i < 10; i++) {
            SortBean item = new SortBean();
            item.setDrawableResId(drawableResIds[i]);
            item.setMainSortName(mainSortNames[i]);
            item.setSubSortName(subSortNames[i]);
            sortItems.add(item);
        }
        // A full refresh is used because every row's content changes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return getString(R.string.category_page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sortbrief;
    }
}
