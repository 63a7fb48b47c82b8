/*
 * Shows a full-screen filter panel with a radio group for update status and checkbox grids of male
 * and female category tags, and reports the choice to a listener. showAtBottom restores earlier
 * choices from its arguments and positions the window. Radio changes write bookNum, and tag clicks
 * add or remove indices in the two sets. Confirm sends bookNum, both sets and the gender to the
 * listener, then dismisses. Dismissing always runs onReset, so every selection is cleared between
 * showings.
 */
package com.dravara.milu.ui.finished.window;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.rv.CommonAdapter;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.SpaceItemDecoration;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.bean.FilterTypeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterOptionsWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
        , MultiItemTypeAdapter.OnItemClickListener<FilterTypeBean>, PopupWindow.OnDismissListener {

    /**
     * getRealScreenHeight casts this to Activity, so a non-Activity context fails there on API 24
     * and above.
     */
    private Context context;
    /**
     * 单选按钮组，书籍的更新情况
     */
    private RadioGroup mRadioGroup;
    /**
     * 作品类型适配器
     */
    private CommonAdapter<FilterTypeBean> mFemaleAdapter;
    /**
     * Null when the gender is 2, when the gender is not null, 1 or 2, or after clear(); every use
     * checks for null first.
     */
    private CommonAdapter<FilterTypeBean> mMaleAdapter;

    /**
     * 是否执行过筛选
     */
    private boolean hasFiltered = false;

    /**
     * May be null, in which case confirm only updates hasFiltered and dismisses.
     */
    private OnFilterOptionConfirmListener confirmListener;

    /**
     * 更新情况，为 null 时表示全部
     */
    private Integer bookNum = null;

    /**
     * 已选择的 男频标签
     */
    private Set<Integer> maleCategory = new LinkedHashSet<>();
    /**
     * 已选择的 女频标签
     */
    private Set<Integer> femaleCategory = new LinkedHashSet<>();

    /**
     * 在执行了重置按钮的情况下再点击确定按钮
     */
    private boolean onResetClicked = false;

    /**
     * Passed unchanged to the listener on confirm.
     */
    private Integer mGender;

    public FilterOptionsWindow(Context context, Integer gender) {
        super(context);
        this.context = context;
        this.mGender = gender;

        View view = LayoutInflater.from(context).inflate(R.layout.window_filter_options, null);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        mRadioGroup = view.findViewById(R.id.filter_option_group);
        mRadioGroup.setOnCheckedChangeListener(this);

        view.findViewById(R.id.filter_option_reset).setOnClickListener(this);
        view.findViewById(R.id.filter_option_confirm).setOnClickListener(this);
        setAnimationStyle(R.style.AnimationInFromTop);

        setOnDismissListener(this);

        // A gender other than null, 1 or 2 builds neither grid, so both adapter fields stay null
        // and the category matching and resets skip them.
        if (gender != null) {
            if (gender == 1) {//男频
                view.findViewById(R.id.filter_tag_female_likes).setVisibility(View.GONE);
                initMaleRv(context);
            } else if (gender == 2) {
                view.findViewById(R.id.filter_tag_male_likes).setVisibility(View.GONE);
                initFemaleRv(context);
            }
        } else {
            initMaleRv(context);
            initFemaleRv(context);
        }
    }

    public void setOnOptionConfirmListener(OnFilterOptionConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * bookNum is expected to be null or 1 to 3, and category a comma-separated list of type
     * indices such as "2,22".
     */
    public void showAtBottom(View view, Integer bookNum, String category) {
        onResetClicked = false;
        this.bookNum = bookNum;
        LogTool.e("条件:" + category);

        // When the checked button changes, onCheckedChanged runs and sets bookNum again from that
        // button's tag.
        if (bookNum == null) {
            mRadioGroup.check(R.id.filter_option_all);
        } else {
            switch (bookNum) {
                case 1:
                    hasFiltered = true;
                    mRadioGroup.check(R.id.filter_option_1);
                    break;
                case 2:
                    hasFiltered = true;
                    mRadioGroup.check(R.id.filter_option_2);
                    break;
                case 3:
                    hasFiltered = true;
                    mRadioGroup.check(R.id.filter_option_3);
                    break;
            }
        }

        if (!TextUtils.isEmpty(category)) {

            // Indices are compared as strings. With "2,22", female bean index 2 (the second female
            // tag) and male bean index 22 (the second male tag) both become checked.
            List<String> categoryList = Arrays.asList(category.split(","));
            if (categoryList != null && categoryList.size() > 0) {
                // Only the first ten beans of each list are compared, so each built adapter list
                // needs at least ten items for get(i).
                for (int i = 0; i < 10; i++) {
                if (mMaleAdapter != null) {
                    FilterTypeBean bean = mMaleAdapter.getDatas().get(i);
                    if (categoryList.contains(bean.getTypeIndex() + "")) {
                        maleCategory.add(bean.getTypeIndex());
                        bean.setChecked(true);
                        mMaleAdapter.notifyItemChanged(i);
                        hasFiltered = true;
                    }
                }
                    if (mFemaleAdapter != null) {
                        FilterTypeBean bean = mFemaleAdapter.getDatas().get(i);

                        if (categoryList.contains(bean.getTypeIndex() + "")) {
                            femaleCategory.add(bean.getTypeIndex());
                            bean.setChecked(true);
                            mFemaleAdapter.notifyItemChanged(i);
                            hasFiltered = true;
                        }
                    }
                }
            }
        }

        // Below API 24 the window drops down under the anchor. From 24 on, height and y offset are
        // computed. For example, a 2340 px real height, an 80 px status bar and a 150 px anchor
        // give a height of 2110 and y = 230.
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(view);
        } else {
            setHeight(getRealScreenHeight() - SizeUtils.getStatusBarHeight(context) - view.getHeight());
            showAtLocation(view, Gravity.NO_GRAVITY, 0, view.getHeight() + SizeUtils.getStatusBarHeight(context));
        }

    }

    //获取全面屏的高度
    private int getRealScreenHeight() {
        // getRealMetrics includes system decoration areas, so heightPixels is the full physical
        // height, not the usable app height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId != R.id.filter_option_all) {
            // The checked button's tag must hold an integer string; that value becomes bookNum.
            // Choosing "all" sets bookNum back to null.
            bookNum = Integer.valueOf(String.valueOf(group.findViewById(group.getCheckedRadioButtonId()).getTag()));
        } else {
            bookNum = null;
        }
    }

    private void initFemaleRv(Context context) {
        String[] types = context.getResources().getStringArray(R.array.aray_video_female_likes_types);
        RecyclerView rv = getContentView().findViewById(R.id.filter_female_rv);
        // buildBean(types, true) numbers the female tags from 1.
        mFemaleAdapter = new CommonAdapter<FilterTypeBean>(context, R.layout.item_filter_type, buildBean(types, true)) {
            @Override
            protected void convert(ViewHolder holder, FilterTypeBean o, int position) {
                CheckBox cb = holder.getView(R.id.item_filter_type_name_cb);
                cb.setChecked(o.isChecked());
                cb.setText(o.getTypeName());
            }
        };
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        // Three columns with 15 dp spacing. The same layout is used for the male grid.
        rv.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15), SizeUtils.dp2px(15)));
        rv.setLayoutManager(manager);
        rv.setAdapter(mFemaleAdapter);
        mFemaleAdapter.setOnItemClickListener(this);
    }

    private void initMaleRv(Context context) {
        String[] types = context.getResources().getStringArray(R.array.array_male_likes_types);
        RecyclerView rv = getContentView().findViewById(R.id.filter_male_rv);
        mMaleAdapter = new CommonAdapter<FilterTypeBean>(context, R.layout.item_filter_type, buildBean(types, false)) {
            @Override
            protected void convert(ViewHolder holder, FilterTypeBean o, int position) {
                CheckBox cb = holder.getView(R.id.item_filter_type_name_cb);
                cb.setChecked(o.isChecked());
                cb.setText(o.getTypeName());
            }
        };
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rv.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15), SizeUtils.dp2px(15)));
        rv.setLayoutManager(manager);
        rv.setAdapter(mMaleAdapter);
        mMaleAdapter.setOnItemClickListener(this);
    }

    /**
     * Female beans are numbered 1, 2, 3, and so on. Male beans start at 21, so three male strings
     * get 21, 22 and 23. A null array gives an empty list, and every bean starts unchecked and
     * carries its gender flag for onItemClick.
     */
    private List<FilterTypeBean> buildBean(String[] types, boolean female) {

        List<FilterTypeBean> list = new ArrayList<>();

        if (types == null) {
            return list;
        }

        int index = female ? 1 : 21;
        for (String str : types) {
            list.add(new FilterTypeBean(false, str, index++, female));
        }

        return list;
    }

    /**
     * This clears only the views and their beans; the reset button also clears the selection sets
     * and bookNum.
     */
    private void uiReset() {
        // Checking "all" also fires onCheckedChanged, which sets bookNum to null.
        mRadioGroup.check(R.id.filter_option_all);

        if (mFemaleAdapter != null) {
            for (FilterTypeBean bean : mFemaleAdapter.getDatas()) {
                bean.setChecked(false);
            }
            mFemaleAdapter.notifyDataSetChanged();
        }

        if (mMaleAdapter != null) {
            for (FilterTypeBean bean : mMaleAdapter.getDatas()) {
                bean.setChecked(false);
            }
            mMaleAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_option_confirm:
                // The reset button clears the checkboxes, the radio group, the stored sets and
                // bookNum, so selections made after a reset are the ones delivered here.
                if (onResetClicked) {//重置后筛选按钮被点击
                    // After a reset, hasFiltered is rebuilt from scratch. Without a reset, an
                    // earlier true value stays even if nothing is selected now.
                    onResetClicked = false;
                    hasFiltered = false;
                }
                if (filterNotEmpty() || bookNum != null) {
                    hasFiltered = true;
                }
                if (confirmListener != null) {
                    // The sets passed here are this window's own fields, which onReset clears when
                    // dismiss runs the dismiss listener, so a listener that keeps them must copy
                    // them during this call.
                    confirmListener.onOptionConfirm(bookNum, femaleCategory, maleCategory, mGender);
                }
                // dismiss triggers onDismiss, which calls onReset.
                dismiss();
                break;
            case R.id.filter_option_reset:
                // Reset does not close the window. The flag makes the next confirm recompute
                // hasFiltered instead of keeping its old value.
                onResetClicked = true;
                uiReset();
                femaleCategory.clear();
                maleCategory.clear();
                bookNum = null;
                break;

        }
    }


    private boolean filterNotEmpty() {
        // Used together with bookNum on confirm to decide whether any filter is set.
        return femaleCategory.size() > 0 || maleCategory.size() > 0;
    }

    /**
     * 重置选择
     */
    private void onReset() {

        // Clears the sets, bookNum, the radio group and every bean, so each showing starts only
        // from the arguments passed to showAtBottom.
        if (onResetClicked) {
            hasFiltered = false;
        }
        if (femaleCategory != null) {
            femaleCategory.clear();
        }
        if (maleCategory != null) {
            maleCategory.clear();
        }

        if (mRadioGroup != null) {
            // Checking "all" fires onCheckedChanged, which also sets bookNum to null. The direct
            // assignment keeps that result even if the listener did not fire.
            mRadioGroup.check(R.id.filter_option_all);
            bookNum = null;
            hasFiltered = false;
        }

        if (mFemaleAdapter != null) {
            for (FilterTypeBean bean : mFemaleAdapter.getDatas()) {
                bean.setChecked(false);
            }
            mFemaleAdapter.notifyDataSetChanged();
        }

        if (mMaleAdapter != null) {
            for (FilterTypeBean bean : mMaleAdapter.getDatas()) {
                bean.setChecked(false);
            }
            mMaleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss() {
        //关闭时重置选项
        onReset();
    }

    /**
     * Empties the bean lists and drops the adapter references. Later showAtBottom, reset and
     * dismiss calls skip the grids, and the RecyclerViews still hold the emptied adapters.
     */
    public void clear() {
        if (mMaleAdapter != null) {
            mMaleAdapter.getDatas().clear();
            mMaleAdapter = null;
        }
        if (mFemaleAdapter != null) {
            mFemaleAdapter.getDatas().clear();
            mFemaleAdapter = null;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, FilterTypeBean o) {
        // The state is read from the item's CheckBox, not toggled on the bean, so the bean and the
        // sets follow what the checkbox shows after the click.
        boolean checked = ((CheckBox) view.findViewById(R.id.item_filter_type_name_cb)).isChecked();
        o.setChecked(checked);

        if (checked) {
            // An analytics event carrying the tag name is sent only when a tag becomes checked,
            // not when it is unchecked.
            Map<String, String> typeMap = new HashMap<>(16);
            typeMap.put("type", o.getTypeName());
            MobclickAgent.onEvent(context, "screening_button", typeMap);
        }

        LogTool.d("onItemClick == " + position + ";index = " + o.getTypeIndex() + "; name = "
                + o.getTypeName() + "; 是不是女生：" + o.isFemale() + "; 是否被选中：" + checked);
        // The bean's gender flag, set in buildBean, picks the set. The contains checks leave a set
        // unchanged when an index is already there or already absent, and the LinkedHashSet keeps
        // the order of selection.
        if (o.isFemale()) {
            if (checked) {
                if (!femaleCategory.contains(o.getTypeIndex())) {
                    femaleCategory.add(o.getTypeIndex());
                }
            } else {
                if (femaleCategory.contains(o.getTypeIndex())) {
                    femaleCategory.remove(o.getTypeIndex());
                }
            }
        } else {
            if (checked) {
                if (!maleCategory.contains(o.getTypeIndex())) {
                    maleCategory.add(o.getTypeIndex());
                }
            } else {
                if (maleCategory.contains(o.getTypeIndex())) {
                    maleCategory.remove(o.getTypeIndex());
                }
            }
        }
    }

    /**
     * Read by callers after the window closes. Note that onReset sets it back to false on every
     * dismiss.
     */
    public boolean hasFiltered() {
        return hasFiltered;
    }

    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed, so they do nothing here.
        return false;
    }

    /**
     * Receives bookNum (null for all), the selected female and male type indices, and the gender
     * given to the constructor.
     */
    public interface OnFilterOptionConfirmListener {
        void onOptionConfirm(Integer bookNum, Set<Integer> femaleCategory, Set<Integer> maleCategory, Integer gender);
    }
}
