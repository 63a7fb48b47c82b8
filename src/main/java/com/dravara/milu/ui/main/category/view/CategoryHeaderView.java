/*
 * Shows the category screen's filter header: four radio groups for category, book length, finish
 * status and sort order, restored from and saved to per-gender preferences. init inflates the
 * layout, restores each group's check from the filter stored for the saved gender, and attaches
 * the listeners. Each listener writes the choice into the shared searchParam, sends analytics,
 * notifies the OnCategoryChangedListener and saves searchParam under the current gender.
 * genderSwitched and getSearchParam reload that stored filter, relabel the ten category buttons
 * for the gender, resync every group and refresh the names returned by currentTagName and
 * currentRankName.
 */
package com.dravara.milu.ui.main.category.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.bean.CategorySearchParam;
import com.dravara.milu.R;
import com.dravara.milu.report.ReportPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CategoryHeaderView extends FrameLayout {

    /**
     * Called after each user change in any group with the updated searchParam; when null, changes
     * are still reported and saved.
     */
    private OnCategoryChangedListener categoryChangedListener;
    /**
     * Filter shared by all four listeners, which write into it, so it must be set through
     * setSearchParam, genderSwitched or getSearchParam before the user taps an option.
     */
    private CategorySearchParam searchParam;
    /**
     * Labels for the ten category buttons, loaded in init; index i labels category_tag_(i+1), so
     * each array needs at least ten entries.
     */
    private String[] boyTag;
    private String[] girlTag;
    private ReportPresenter reportPresenter;

    public interface OnCategoryChangedListener {
        void onCategoriesChanged(CategorySearchParam searchParam);
    }

    private CustomRadioGroup tagGroup;
    private CustomRadioGroup lengthGroup;
    private CustomRadioGroup statusGroup;
    private CustomRadioGroup scoreGroup;
    /**
     * Text of the checked category button, or the all-categories label; it is sent with the
     * category analytics events.
     */
    private String currentTagName = "全部分类";
    /**
     * Text of the checked sort button, updated by the sort listener and by genderSwitched.
     */
    private String currentRankName = "人气";

    /**
     * Buttons category_tag_1 to category_tag_10 stored at keys 0 to 9, so genderSwitched can
     * relabel them in place.
     */
    SparseArray<RadioButton> tagButtonArray = new SparseArray<>(10);

    public CategoryHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CategoryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CategoryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCategoryChangedListener(OnCategoryChangedListener categoryChangedListener) {
        this.categoryChangedListener = categoryChangedListener;
    }

    /**
     * Any value set here is replaced by the next genderSwitched or getSearchParam call.
     */
    public void setSearchParam(CategorySearchParam searchParam) {
        this.searchParam = searchParam;
    }

    /**
     * 切换性别后重新加载筛选条件并刷新各选项
     */
    public CategorySearchParam genderSwitched(boolean isGirl) {
        // Each gender has its own stored filter; with none stored a fresh CategorySearchParam is
        // used, and its gender is then set to match the flag.
        searchParam = AppPreferencesHelper.getInstance().getCategoryPrefFilter(isGirl);
        if (searchParam == null) {
            searchParam = new CategorySearchParam();
        }
        if (isGirl) {
            searchParam.setGender(CategorySearchParam.GENDER_FEMALE);
        } else {
            searchParam.setGender(CategorySearchParam.GENDER_MALE);
        }

        // Only the text changes; button ids and tags stay the same for both genders.
        for (int i = 0; i < 10; i++) {
            tagButtonArray.get(i).setText(isGirl ? girlTag[i] : boyTag[i]);
        }

        // 分类
        if (tagGroup != null) {
            // 默认显示全部分类
            String sCategories = searchParam.getCategories();
            if (TextUtils.isEmpty(sCategories)) {
                tagGroup.setCheckWithoutNotif(R.id.category_tag_all);
                currentTagName = "全部分类";
            } else {
                // Stored numbers for the male list are 20 higher than the button numbers: stored
                // "23" for a boy gives 23 - 20 = 3 and checks category_tag_3, while stored "5" for
                // a girl checks category_tag_5. The value must parse as an integer or parseInt
                // throws.
                Integer categories = Integer.parseInt(sCategories);
                if (!isGirl) {
                    categories -= 20;
                }
                tagGroup.setCheckWithoutNotif(getContext().getResources().getIdentifier(
                        String.format("category_tag_%d", categories), "id", getContext().getPackageName()));
                // 选中
                RadioButton selectRadioButton = tagGroup.findViewById(getContext().getResources().getIdentifier(
                        String.format("category_tag_%d", categories), "id", getContext().getPackageName()));
                // If no button has that id, currentTagName keeps its earlier value.
                if (selectRadioButton != null) {
                    currentTagName = selectRadioButton.getText().toString();
                }
            }
        }

        // 字数 bookLength
        if (lengthGroup != null) {
            // Codes 1, 2 and 3 select the below-20, 20-to-100 and above-100 buttons and null
            // selects all; any other code leaves the group's check as it was.
            Integer length = searchParam.getBookLength();
            if (length == null) {
                lengthGroup.setCheckWithoutNotif(R.id.category_length_all);
            } else if (length == 1) {
                lengthGroup.setCheckWithoutNotif(R.id.category_length_below_20);
            } else if (length == 2) {
                lengthGroup.setCheckWithoutNotif(R.id.category_length_20_to_100);
            } else if (length == 3) {
                lengthGroup.setCheckWithoutNotif(R.id.category_length_above_100);
            }
        }

        // status bookFinishStatus
        Integer status = searchParam.getBookFinishStatus();
        // Code 1 checks the not-finished button and 0 the finished one; null checks all, and other
        // codes change nothing.
        if (status == null) {
            statusGroup.setCheckWithoutNotif(R.id.category_status_all);
        } else if (status == 1) {
            statusGroup.setCheckWithoutNotif(R.id.category_status_finished_no);
        } else if (status == 0) {
            statusGroup.setCheckWithoutNotif(R.id.category_status_finished_yes);
        }

        // rank sort 排序(1-人气 2-评分 3-最新)
        String sort = searchParam.getSort();
        // An empty or "1" sort selects the popularity button, matching the sort listener's default
        // branch, which writes "1".
        if (TextUtils.isEmpty(sort) || "1".equals(sort)) {
            scoreGroup.setCheckWithoutNotif(R.id.category_rank_all);
        } else if ("2".equals(sort)) {
            scoreGroup.setCheckWithoutNotif(R.id.category_rank_sort);
        } else if ("3".equals(sort)) {
            scoreGroup.setCheckWithoutNotif(R.id.category_rank_latest);
        }
        // The name is read from whichever button the group reports as checked, so after a sort
        // code that matched no branch it follows the earlier check.
        RadioButton rankRadioButton = scoreGroup.findViewById(scoreGroup.getCheckedRadioButtonId());
        currentRankName = rankRadioButton.getText().toString();

        // Returns the object now held in searchParam, so later listener changes also reach what
        // the caller received.
        return searchParam;
    }

    public CategorySearchParam getSearchParam() {
        // Each call reloads the stored filter for the saved gender, replacing the current
        // searchParam.
        boolean isGirl = AppPreferencesHelper.getInstance().getCategoryGender();
        return genderSwitched(isGirl);
    }

    private void init(Context context) {
        reportPresenter = ReportPresenter.getInstance();

        // Checks are restored from the stored filter here, but searchParam itself is not assigned
        // in init.
        boolean isGirl = AppPreferencesHelper.getInstance().getCategoryGender();
        CategorySearchParam preSearchParam = AppPreferencesHelper.getInstance().getCategoryPrefFilter(isGirl);

        View root = LayoutInflater.from(context).inflate(R.layout.header_category_, this);

        // 分类
        tagGroup = root.findViewById(R.id.category_tag);
        // Ids are looked up by name, so the layout must define category_tag_1 to category_tag_10
        // for the relabelling in genderSwitched.
        for (int i = 0; i < 10; i++) {
            tagButtonArray.put(i, root.findViewById(getContext().getResources().getIdentifier(
                    String.format("category_tag_%d", i + 1), "id", context.getPackageName())));
        }

        boyTag = context.getResources().getStringArray(R.array.array_male_likes_types);
        girlTag = context.getResources().getStringArray(R.array.aray_video_female_likes_types);

        // 默认显示全部分类
        if (preSearchParam != null) {
            String sCategories = preSearchParam.getCategories();
            if (TextUtils.isEmpty(sCategories)) {
                tagGroup.setCheckWithoutNotif(R.id.category_tag_all);
            } else {
                // Same 20 offset for the male list as in genderSwitched.
                Integer categories = Integer.parseInt(sCategories);
                if (!isGirl) {
                    categories -= 20;
                }
                tagGroup.setCheckWithoutNotif(context.getResources().getIdentifier(
                        String.format("category_tag_%d", categories), "id", context.getPackageName()));
            }
        } else {
            tagGroup.setCheckWithoutNotif(R.id.category_tag_all);
        }

        // Button tags hold the category number as a string; the male list adds 20 before storing,
        // so tag "3" becomes "23" for a boy and stays "3" for a girl, the inverse of the restore
        // step. Gender is read from preferences on each change, not taken from init's value.
        tagGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.category_tag_all) {
                currentTagName = "全部分类";
                searchParam.setCategories(null);
            } else {
                RadioButton currentChecked = radioGroup.findViewById(checkedId);
                Integer categories = Integer.parseInt((String) currentChecked.getTag());
                currentTagName = currentChecked.getText().toString();
                if (AppPreferencesHelper.getInstance().getCategoryGender()) {
                    searchParam.setCategories(String.valueOf(categories));
                } else {
                    searchParam.setCategories(String.valueOf(categories + 20));
                }
            }

            // umeng
            Map<String, String> map = new HashMap<>(16);
            map.put("category_name", currentTagName);
            MobclickAgent.onEvent(context, "gategory_button", map);
            // ours
            reportPresenter.reportClickEvent("点击类别筛选", currentTagName, "");

            if (categoryChangedListener != null) {
                categoryChangedListener.onCategoriesChanged(searchParam);
            }

            // Saved under the current gender, so each gender keeps its own filter for the next
            // init or genderSwitched.
            AppPreferencesHelper.getInstance().setCategoryPrefFilter(AppPreferencesHelper.getInstance().getCategoryGender(), searchParam);
        });

        // 字数
        lengthGroup = root.findViewById(R.id.category_length);
        if (preSearchParam != null) {
            Integer length = preSearchParam.getBookLength();
            if (length == null) {
                lengthGroup.setCheckWithoutNotif(R.id.category_length_all);
            } else if (length == 1) {
                lengthGroup.setCheckWithoutNotif(R.id.category_length_below_20);
            } else if (length == 2) {
                lengthGroup.setCheckWithoutNotif(R.id.category_length_20_to_100);
            } else if (length == 3) {
                lengthGroup.setCheckWithoutNotif(R.id.category_length_above_100);
            }
        } else {
            lengthGroup.setCheckWithoutNotif(R.id.category_length_all);
        }


        // Buttons map to length codes 1 to 3 or LENGTH_ALL; the all choice is not reported, and an
        // unknown id leaves the length unchanged but still notifies and saves.
        lengthGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.category_length_all:
                    searchParam.setBookLength(CategorySearchParam.LENGTH_ALL);
                    break;
                case R.id.category_length_20_to_100:
                    reportPresenter.reportClickEvent("点击字数筛选", "20-100万", "");
                    searchParam.setBookLength(2);
                    break;
                case R.id.category_length_above_100:
                    reportPresenter.reportClickEvent("点击字数筛选", "100万以上", "");
                    searchParam.setBookLength(3);
                    break;
                case R.id.category_length_below_20:
                    reportPresenter.reportClickEvent("点击字数筛选", "20万一下", "");
                    searchParam.setBookLength(1);
                    break;
                default:
                    break;
            }

            if (categoryChangedListener != null) {
                categoryChangedListener.onCategoriesChanged(searchParam);
            }

            AppPreferencesHelper.getInstance().setCategoryPrefFilter(AppPreferencesHelper.getInstance().getCategoryGender(), searchParam);
        });

        // 状态
        statusGroup = root.findViewById(R.id.category_status);
        if (preSearchParam != null) {
            Integer status = preSearchParam.getBookFinishStatus();
            if (status == null) {
                statusGroup.setCheckWithoutNotif(R.id.category_status_all);
            } else if (status == 1) {
                statusGroup.setCheckWithoutNotif(R.id.category_status_finished_no);
            } else if (status == 0) {
                statusGroup.setCheckWithoutNotif(R.id.category_status_finished_yes);
            }
        } else {
            statusGroup.setCheckWithoutNotif(R.id.category_status_all);
        }


        // Not finished stores 1 and finished stores 0; any other id, including the all button,
        // stores FINISHED_ALL. Only the two specific choices are reported.
        statusGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.category_status_finished_no:
                    reportPresenter.reportClickEvent("点击状态筛选", "连载中", "");
                    searchParam.setBookFinishStatus(1);
                    break;
                case R.id.category_status_finished_yes:
                    reportPresenter.reportClickEvent("点击状态筛选", "完结", "");
                    searchParam.setBookFinishStatus(0);
                    break;
                default:
                    searchParam.setBookFinishStatus(CategorySearchParam.FINISHED_ALL);
                    break;
            }

            if (categoryChangedListener != null) {
                categoryChangedListener.onCategoriesChanged(searchParam);
            }

            AppPreferencesHelper.getInstance().setCategoryPrefFilter(AppPreferencesHelper.getInstance().getCategoryGender(), searchParam);
        });

        // 小说热度 sort 排序(1-人气 2-评分 3-最新)
        scoreGroup = root.findViewById(R.id.category_rank);
        if (preSearchParam != null) {
            String sort = preSearchParam.getSort();
            if (TextUtils.isEmpty(sort) || "1".equals(sort)) {
                scoreGroup.setCheckWithoutNotif(R.id.category_rank_all);
            } else if ("2".equals(sort)) {
                scoreGroup.setCheckWithoutNotif(R.id.category_rank_sort);
            } else if ("3".equals(sort)) {
                scoreGroup.setCheckWithoutNotif(R.id.category_rank_latest);
            }
        } else {
            scoreGroup.setCheckWithoutNotif(R.id.category_rank_all);
        }


        // The rank name is updated before the switch, so it follows every checked button; any id
        // other than the rating and latest buttons stores sort "1".
        scoreGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            RadioButton currentChecked = radioGroup.findViewById(i);
            currentRankName = currentChecked.getText().toString();

            switch (i) {
                case R.id.category_rank_sort:
                    reportPresenter.reportClickEvent("点击评分按钮", "", "");
                    searchParam.setSort("2");
                    break;
                case R.id.category_rank_latest:
                    reportPresenter.reportClickEvent("点击最新按钮", "", "");
                    searchParam.setSort("3");
                    break;
                default:
                    searchParam.setSort("1");
                    reportPresenter.reportClickEvent("点击人气按钮", "", "");
                    break;
            }

            if (categoryChangedListener != null) {
                categoryChangedListener.onCategoriesChanged(searchParam);
            }
            AppPreferencesHelper.getInstance().setCategoryPrefFilter(AppPreferencesHelper.getInstance().getCategoryGender(), searchParam);
        });
    }

    /**
     * Label of the selected category, as last set by the category listener or genderSwitched.
     */
    public String currentTagName() {
        return currentTagName;
    }

    public String currentRankName() {
        return currentRankName;
    }
}
