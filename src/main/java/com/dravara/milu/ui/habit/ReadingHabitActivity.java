/*
 * Shows two grids of reading-preference tags, lets the user pick up to MAX_PREFS of them, and
 * saves the picks as one comma-joined string. initView builds both adapters and asks the presenter
 * for the saved preferences. The reply in onRequestGetReadPrefs fills the shared preference set,
 * marks matching items, and only then attaches the tap listeners. Both grids write into that one
 * set, so the limit counts picks from both together. The confirm button joins the set and passes
 * it to the presenter, and the result comes back in onRequestSetReadPrefs.
 */
package com.dravara.milu.ui.habit;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.general.api.RUri;
import com.dravara.common.utils.ToastUtils;
import com.dravara.common.widget.XGrideView;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.UserPrefs;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.main.library.adapter.GridAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 阅读偏好设置
 */
@RUri(uri = "mango://read.pref.page")
public class ReadingHabitActivity extends BaseReportActivity implements IReadingHabitContract.IReadingHabitViewer {


    private static final String TITLE = "阅读偏好";
    @BindView(R.id.read_habit_boy_grid)
    XGrideView boyGridView;
    @BindView(R.id.read_habit_girl_grid)
    XGrideView girlGridView;
    @BindView(R.id.chosen_confirm)
    TextView confirmTv;

    /**
     * Created in initView; onRequestGetReadPrefs reads their lists, which works because that reply
     * is requested only at the end of initView.
     */
    private GridAdapter<HabitItem> boyAdapter;
    private GridAdapter<HabitItem> girlAdapter;

    private IReadingHabitContract.IReadingHabitPresenter<ReadingHabitActivity> presenter;

    /**
     * Limits the combined size of preference across both grids; the click listeners undo any pick
     * that would make a sixth.
     */
    private final int MAX_PREFS = 5; //最多可选择个数

    /**
     * Holds the ids chosen in both grids; because it is a set, a repeated id is stored once. It is
     * filled from the saved string and then changed by the item click listeners.
     */
    private Set<String> preference = new HashSet<>();

    /**
     * Joins the set with commas, e.g. {a, b} gives "a,b" or "b,a", since HashSet order is not the
     * order of tapping. An empty set only shows a toast and sends nothing.
     */
    @OnClick({R.id.chosen_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chosen_confirm:
                //保存偏好设置
                StringBuilder builder = new StringBuilder();
                for (String pre : preference) {
                    // The comma goes before every id except the first, so the string has no
                    // leading or trailing separator.
                    if (builder.length() > 0) {
                        builder.append(",");
                    }

                    builder.append(pre);
                }

                //自己上报
                if (builder.length() > 0) {
                    // The click is reported with the same joined string before the save request is
                    // sent.
                    reportPresenter.reportClickEvent("设置阅读偏好", builder.toString(), "");
                    presenter.requestSetReadingPrefs(builder.toString());
                } else {
                    ToastUtils.makeToast("请选择阅读偏好").show();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // The presenter must exist before the saved-preferences request at the end of this method.
        presenter = new ReadingHabitPresenter<>(this);

        // Binding has to happen before the grid fields below are used; the unbinder is handed to
        // the base class.
        setUnBinder(ButterKnife.bind(this));

        //男生
        List<String> boyHabitList = Arrays.asList(getResources().getStringArray(R.array.array_male_likes_types));
        // Each cell is a TextView: checked items get an orange outline and text, others grey.
        // bindModel runs again on every notifyDataSetChanged, which is how the click handlers
        // repaint. The second argument to HabitItem.build is true here and false for the other
        // grid.
        boyAdapter = new GridAdapter<HabitItem>(this, R.layout.item_read_habit_layout, HabitItem.build(boyHabitList, true)) {
            @Override
            public void bindModel(View convertView, HabitItem model, int position) {
                convertView.setBackground(convertView.getContext().getResources().getDrawable(model.isChecked() ? R.drawable.shape_outline_orange_radius_5 : R.drawable.shape_outline_grey_radius_5));
                ((TextView) convertView).setTextColor(convertView.getContext().getResources().getColor(model.isChecked() ? R.color.primaryOrange : R.color.color_666666));
                ((TextView) convertView).setText(model.getName());
            }
        };

        boyGridView.setAdapter(boyAdapter);

        // setNestedScrollingEnabled exists only from Lollipop (API 21), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boyGridView.setNestedScrollingEnabled(false);
        }

        //女生
        List<String> girlHabitList = Arrays.asList(getResources().getStringArray(R.array.aray_video_female_likes_types));
        girlAdapter = new GridAdapter<HabitItem>(this, R.layout.item_read_habit_layout, HabitItem.build(girlHabitList, false)) {
            @Override
            public void bindModel(View convertView, HabitItem model, int position) {
                convertView.setBackground(convertView.getContext().getResources().getDrawable(model.isChecked() ? R.drawable.shape_outline_orange_radius_5 : R.drawable.shape_outline_grey_radius_5));
                ((TextView) convertView).setTextColor(convertView.getContext().getResources().getColor(model.isChecked() ? R.color.primaryOrange : R.color.color_666666));
                ((TextView) convertView).setText(model.getName());
            }
        };
        girlGridView.setAdapter(girlAdapter);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            girlGridView.setNestedScrollingEnabled(false);
        }

        //加载已保存的偏好
        presenter.requestGetReadingPrefs();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        mTitleTv.setText(TITLE);
    }

    @Override
    public void onRequestSetReadPrefs(boolean success) {
        if (success) {
            ToastUtils.makeToast("保存成功").show();
            finish();
        } else {
            ToastUtils.makeToast("保存失败").show();
        }
    }

    @Override
    public void onRequestGetReadPrefs(UserPrefs userPrefs) {
        // A null reply, an empty string or blank entries leave the set unchanged, but the code
        // below still runs, so the listeners are attached either way.
        if (userPrefs != null) {
            String prefs = userPrefs.getPreference();
            if (!TextUtils.isEmpty(prefs)) {
                // Example: "a,,b" splits into "a", "", "b"; the empty piece is skipped, leaving
                // {a, b}.
                String[] prefArray = prefs.split(",");
                for (String pref : prefArray) {
                    if (!TextUtils.isEmpty(pref)) {
                        preference.add(pref);
                    }
                }
            }
        }

        //配置默认选项
        List<HabitItem> boyItems = boyAdapter.getList();
        // Each item is offered the saved ids one by one until setChecked reports a match; the
        // break stops at the first match.
        for (HabitItem item : boyItems) {
            for (String habit : preference) {
                if (item.setChecked(habit)) {
                    break;
                }
            }
        }

        List<HabitItem> girlItems = girlAdapter.getList();
        for (HabitItem item : girlItems) {
            for (String habit : preference) {
                if (item.setChecked(habit)) {
                    break;
                }
            }
        }

        // Both grids redraw so that the items set from the saved ids show as checked.
        boyAdapter.notifyDataSetChanged();
        girlAdapter.notifyDataSetChanged();

        //设置点击事件
        girlAdapter.setOnItemClickedListenerAdapter(new GridAdapter.OnItemClickListenerAdapter<HabitItem>() {
            // This handler is attached only after the saved preferences have arrived. It reads the
            // item's checked state and keeps preference and the confirm button in step with it.
            @Override
            public void onClick(View v, HabitItem model) {
                String habitId = model.getId();

                if (model.isChecked()) {
                    // Example: with five ids already stored, a newly checked item is unchecked
                    // again and a toast is shown, so the set stays at five.
                    if (preference.size() >= MAX_PREFS) {
                        model.setChecked(false);
                        ToastUtils.makeToast("最多可选" + MAX_PREFS + "个").show();
                    } else {
                        if (!preference.contains(habitId)) {
                            preference.add(habitId);
                        }
                    }

                    // In both branches above the set ends up non-empty, so the button shows its
                    // active colours.
                    confirmTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_FF8700));
                    confirmTv.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                } else {
                    // Removing an id that is not in the set changes nothing.
                    preference.remove(habitId);

                    // The button greys out only when the last pick is removed.
                    if (preference.size() <= 0) {
                        confirmTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_F0F0F0));
                        confirmTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    } else {
                        confirmTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_FF8700));
                        confirmTv.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                    }
                }

                // The redraw repaints the tapped item through bindModel, including one that the
                // cap unchecked.
                girlAdapter.notifyDataSetChanged();
            }
        });

        // Follows the same rules as the other grid's listener and shares the one preference set,
        // so picks in both grids together count toward MAX_PREFS.
        boyAdapter.setOnItemClickedListenerAdapter(new GridAdapter.OnItemClickListenerAdapter<HabitItem>() {
            @Override
            public void onClick(View v, HabitItem model) {
                String habitId = model.getId();
                if (model.isChecked()) {
                    if (preference.size() >= MAX_PREFS) {
                        model.setChecked(false);
                        ToastUtils.makeToast("最多可选" + MAX_PREFS + "个").show();
                    } else {
                        if (!preference.contains(habitId)) {
                            preference.add(habitId);
                        }
                    }

                    confirmTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_FF8700));
                    confirmTv.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                } else {
                    preference.remove(habitId);

                    if (preference.size() <= 0) {
                        confirmTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_F0F0F0));
                        confirmTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    } else {
                        confirmTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_FF8700));
                        confirmTv.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                    }
                }

                boyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reading_habit;
    }

    @Override
    public String getPageName() {
        return "阅读偏好";
    }
}
