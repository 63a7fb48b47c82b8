/*
 * A popup attached to another view that lets the user pick a word-count bucket and book
 * categories, then reports the choice when confirmed. The word count is kept as an Integer, with
 * null meaning all. Categories are kept as two insertion-ordered sets of type indexes, which item
 * clicks update along with each bean's checked flag. The gender given to the constructor decides
 * which category grids are built. hasFiltered records whether any choice is active, so reset can
 * skip work and callers can query it. initView runs from onCreate, so the view fields are set only
 * after the popup is created.
 */
package com.dravara.milu.ui.finished.window;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.AttachPopupView;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.rv.SpaceItemDecoration;
import com.dravara.milu.R;
import com.dravara.milu.bean.FilterTypeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterOptionsPopupWindow extends AttachPopupView implements OnItemClickListener {

    private Context context;
    private RadioGroup mWordCountFilterGroup;
    private RecyclerView mGirlLikeCategoryRv;
    private RecyclerView mBoyLikeCategoryRv;
    private BaseQuickAdapter<FilterTypeBean, BaseViewHolder> mGirlLikeCategoryAdapter;
    private List<FilterTypeBean> mGirlLikeCategories = new ArrayList<>();
    private BaseQuickAdapter<FilterTypeBean, BaseViewHolder> mBoyLikeCategoryAdapter;
    private List<FilterTypeBean> mBoyLikeCategories = new ArrayList<>();
    private Integer wordCount;
    /**
     * Selected type indexes per grid. A LinkedHashSet keeps click order and ignores a second add
     * of the same index.
     */
    private Set<Integer> boyCategory = new LinkedHashSet<>();
    private Set<Integer> girlCategory = new LinkedHashSet<>();
    private OnFilterOptionConfirmListener listener;
    /**
     * True once a word-count bucket or any category has been picked. Reset sets it back to false.
     */
    private boolean hasFiltered;
    /**
     * Compared as an int in initView, so it must be non-null by then: 1 builds only the male grid,
     * 2 only the female grid, any other value both.
     */
    private Integer gender;

    public interface OnFilterOptionConfirmListener {
        void onOptionConfirm(Integer wordCount, Set<Integer> girlCategories, Set<Integer> boyCategories, Integer gender);
    }

    /**
     * The initial wordCount is what confirm reports unless a radio button changes it.
     */
    public FilterOptionsPopupWindow(@NonNull Context context, Integer mWordCount, Integer gender, String mCategory) {
        super(context);
        this.context = context;
        this.wordCount = mWordCount;
        this.gender = gender;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        TextView resetBtn = findViewById(R.id.filter_option_reset);
        TextView confirmBtn = findViewById(R.id.filter_option_confirm);

        resetBtn.setOnClickListener(view -> reset());

        confirmBtn.setOnClickListener(view -> {

            LogTool.v("filter wordCount:" + wordCount);

            // The joined list only feeds the log line. The listener receives the set fields
            // themselves.
            List<Integer> categories = new ArrayList<>();
            categories.addAll(boyCategory);
            categories.addAll(girlCategory);
            StringBuilder builder = new StringBuilder();

            for (Integer index : categories) {
                builder.append(index).append(",");
            }

            LogTool.v("category indexs:" + builder.toString());
            if (null != listener) {
                listener.onOptionConfirm(wordCount, girlCategory, boyCategory, gender);
            }
            dismiss();
        });

        mWordCountFilterGroup = findViewById(R.id.filter_option_group);
        // Buttons 1 to 3 map to word counts 1 to 3. All clears the count to null and keeps
        // hasFiltered only if a category is still selected. For example, with boy index 22 chosen,
        // picking all leaves hasFiltered true.
        mWordCountFilterGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.filter_option_1:
                    hasFiltered = true;
                    wordCount = 1;
                    break;
                case R.id.filter_option_2:
                    hasFiltered = true;
                    wordCount = 2;
                    break;
                case R.id.filter_option_3:
                    hasFiltered = true;
                    wordCount = 3;
                    break;
                case R.id.filter_option_all:
                    hasFiltered = boyCategory.size() > 0 || girlCategory.size() > 0;
                    wordCount = null;
                    break;
                default:
                    break;
            }
        });
        mGirlLikeCategoryRv = findViewById(R.id.filter_female_rv);
        mBoyLikeCategoryRv = findViewById(R.id.filter_male_rv);

        // The grid that is hidden here is never initialised, so its adapter stays null. reset
        // guards on visibility for that reason.
        if (gender == 1) { // male
            findViewById(R.id.filter_tag_female_likes).setVisibility(GONE);
            mGirlLikeCategoryRv.setVisibility(GONE);
            initBoyLikeCategoryRv();
        } else if (gender == 2) { // female
            findViewById(R.id.filter_tag_male_likes).setVisibility(GONE);
            mBoyLikeCategoryRv.setVisibility(GONE);
            initGirlLikeCategoryRv();
        } else {
            initBoyLikeCategoryRv();
            initGirlLikeCategoryRv();
        }
    }

    private void initBoyLikeCategoryRv() {
        // Male beans are numbered from 21, so their indexes stay apart from the female ones that
        // start at 1.
        mBoyLikeCategories.addAll(buildBean(context.getResources().getStringArray(R.array.array_male_likes_types), false));
        mBoyLikeCategoryAdapter = new BaseQuickAdapter<FilterTypeBean, BaseViewHolder>(R.layout.item_filter_type, mBoyLikeCategories) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, FilterTypeBean item) {
                CheckBox mCheckBox = helper.getView(R.id.item_filter_type_name_cb);
                mCheckBox.setChecked(item.isChecked());
                mCheckBox.setText(item.getTypeName());
            }
        };
        mBoyLikeCategoryAdapter.setOnItemClickListener(this);
        mBoyLikeCategoryRv.setAdapter(mBoyLikeCategoryAdapter);
        // Three columns with 15dp spacing. The female grid below is set up the same way.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mBoyLikeCategoryRv.setLayoutManager(layoutManager);
        mBoyLikeCategoryRv.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15), SizeUtils.dp2px(15)));
    }

    private void initGirlLikeCategoryRv() {
        mGirlLikeCategories.addAll(buildBean(context.getResources().getStringArray(R.array.aray_video_female_likes_types), true));
        mGirlLikeCategoryAdapter = new BaseQuickAdapter<FilterTypeBean, BaseViewHolder>(R.layout.item_filter_type, mGirlLikeCategories) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, FilterTypeBean item) {
                CheckBox mCheckBox = helper.getView(R.id.item_filter_type_name_cb);
                mCheckBox.setChecked(item.isChecked());
                mCheckBox.setText(item.getTypeName());
            }
        };
        mGirlLikeCategoryAdapter.setOnItemClickListener(this);
        mGirlLikeCategoryRv.setAdapter(mGirlLikeCategoryAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mGirlLikeCategoryRv.setLayoutManager(layoutManager);
        mGirlLikeCategoryRv.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15), SizeUtils.dp2px(15)));
    }

    /**
     * Numbers the names in array order from a base: female from 1, male from 21. So three male
     * names get 21, 22 and 23. A null array gives an empty list.
     */
    private List<FilterTypeBean> buildBean(String[] names, boolean isFemale) {
        List<FilterTypeBean> beans = new ArrayList<>();
        if (null == names) {
            return beans;
        }
        int index = isFemale ? 1 : 21;
        for (String name : names) {
            FilterTypeBean bean = new FilterTypeBean(false, name, index++, isFemale);
            beans.add(bean);
        }
        return beans;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.window_filter_options;
    }

    /**
     * Checking all fires the radio listener, which nulls wordCount and may set hasFiltered from
     * the still-filled sets. The final assignment therefore forces false after the sets are
     * cleared. When nothing was filtered, only that assignment runs.
     */
    private void reset() {
        if (hasFiltered) {
            mWordCountFilterGroup.check(R.id.filter_option_all);
            // Unchecking the beans and notifying rebinds the rows, so their checkboxes show
            // cleared.
            if (mBoyLikeCategoryRv.getVisibility() == VISIBLE) {
                for (FilterTypeBean mBean : mBoyLikeCategories) {
                    mBean.setChecked(false);
                }
                mBoyLikeCategoryAdapter.notifyDataSetChanged();
            }
            if (mGirlLikeCategoryRv.getVisibility() == VISIBLE) {
                for (FilterTypeBean mBean : mGirlLikeCategories) {
                    mBean.setChecked(false);
                }
                mGirlLikeCategoryAdapter.notifyDataSetChanged();
            }
            boyCategory.clear();
            girlCategory.clear();
        }
        hasFiltered = false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The checkbox state is read after the click has toggled it; the bean keeps it too, so a
        // rebound row shows the selection the sets record.
        FilterTypeBean mBean = (FilterTypeBean) adapter.getData().get(position);
        CheckBox mCheckBox = view.findViewById(R.id.item_filter_type_name_cb);
        boolean checked = mCheckBox.isChecked();
        mBean.setChecked(checked);

        // An analytics event with the type name is sent only when a category is checked, not when
        // it is unchecked.
        if (checked) { //event
            Map<String, String> params = new HashMap<>(16);
            params.put("type", mBean.getTypeName());
            MobclickAgent.onEvent(context, "screening_button", params);
        }

        // The bean's female flag, fixed by buildBean, picks which set the index goes to, whichever
        // adapter the click came from.
        if (mBean.isFemale()) {
            if (checked) {
                girlCategory.add(mBean.getTypeIndex());
            } else {
                girlCategory.remove(mBean.getTypeIndex());
            }
        } else {
            if (checked) {
                boyCategory.add(mBean.getTypeIndex());
            } else {
                boyCategory.remove(mBean.getTypeIndex());
            }
        }
        // This sets hasFiltered to true whenever either set still holds an index after the change.
        if ((boyCategory.size() > 0 || girlCategory.size() > 0)) {
            hasFiltered = true;
        }
    }

    /**
     * Lets the caller tell whether any word count or category is currently chosen.
     */
    public boolean getFilterStatus() {
        return hasFiltered;
    }

    /**
     * A single listener is held, and a new call replaces the previous one. With none set, confirm
     * only logs and dismisses.
     */
    public void setFilterOptionsConfirmListener(OnFilterOptionConfirmListener listener) {
        this.listener = listener;
    }
}
