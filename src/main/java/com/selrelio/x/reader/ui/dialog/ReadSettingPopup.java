/*
 * Provides a full-width panel for reader settings: font size, line spacing, page background and
 * page-turn mode. Each change is applied at once to the shared PageLoader and reported through the
 * presenter's reportClickEvent, while the starting values come from the ReadSettingManager
 * singleton. The constructor builds the panel in a fixed order: look up the views, apply colors,
 * read the settings, set up the widgets, then attach the listeners, so the selections made during
 * setup never reach the listeners. The displayed font-size text doubles as the current size, which
 * the plus and minus buttons parse back.
 */
package com.selrelio.x.reader.ui.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravara.common.utils.ColorUtils;
import com.dravara.common.utils.SizeUtils;
import com.selrelio.x.reader.R;
import com.selrelio.x.reader.XReaderPresenter;
import com.selrelio.x.reader.model.local.ReadSettingManager;
import com.selrelio.x.reader.ui.adapter.PageStyleAdapter;
import com.selrelio.x.reader.utils.ScreenUtils;
import com.selrelio.x.reader.widget.page.PageLoader;
import com.selrelio.x.reader.widget.page.PageMode;
import com.selrelio.x.reader.widget.page.PageStyle;

import java.util.Arrays;

public class ReadSettingPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Preset sizes behind the three size radio buttons; the minus and plus buttons step by 2 and
     * clamp to the range 14 to 26.
     */
    private static final int DEFAULT_FONT_SIZE = 20;
    private static final int SMALL_FONT_SIZE = 14;
    private static final int LARGE_FONT_SIZE = 26;

    private Context mContext;
    private int mTextSize;
    /**
     * Spacing index as read from settings: 0 is the large button, 1 the middle and 2 the small,
     * and these are the same values passed to PageLoader.setTextInterval.
     */
    private int mTextIntervalIndex;
    private PageMode mPageMode;
    private ReadSettingManager mSettingManager;
    /**
     * Background currently chosen in this panel; in night mode the adapter shows NIGHT as checked,
     * but this value is kept for the day look.
     */
    private PageStyle mPageStyle;
    private PageStyleAdapter mPageStyleAdapter;
    /***************view*****************/
    private TextView mFontMinusTv, mFontPlusTv, mFontSizeTv, mFontHintTv, mSpaceHintTv, mBgHintTv, mPageTurnHintTv; //字号相关
    private RadioGroup mFontGroup, mSpaceGroup, mRgPageMode;
    private RadioButton mSmallFontRb, mNormalFontRb, mLargeFontRb, mLargeSpaceRb, mMidSpaceRb, mSmallSpaceRb,
            mRbCover, mRbScroll, mRbSimulation, mRbNone;
    private RecyclerView mRvBg;

    private LinearLayout mContainer;

    private XReaderPresenter mPresenter;
    private PageLoader mPageLoader;
    private OnPageStyleCheckListener pageStyleCheckListener;

    public ReadSettingPopup(Context context, PageLoader pageLoader, XReaderPresenter presenter) {
        super(context);
        mContext = context;
        View contentView = View.inflate(context, R.layout.layout_read_setting, null);
        setContentView(contentView);
        setWidth(SizeUtils.getScreenWidth(context));
        // Fixed 232 dp height across the full screen width.
        setHeight(SizeUtils.dp2px(232));
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        this.mPageLoader = pageLoader;
        this.mPresenter = presenter;
        mSettingManager = ReadSettingManager.getInstance();
        init(contentView);
    }

    private void init(View contentView) {
        mContainer = contentView.findViewById(R.id.reader_setting_dialog_box);
        mFontHintTv = contentView.findViewById(R.id.read_setting_font_size_tv);
        mFontSizeTv = contentView.findViewById(R.id.tv_current_fontsize);
        mFontMinusTv = contentView.findViewById(R.id.tv_reduce_fontsize);
        mFontPlusTv = contentView.findViewById(R.id.tv_increase_fontsize);
        mFontGroup = contentView.findViewById(R.id.group_fontsize);
        mSmallFontRb = contentView.findViewById(R.id.rb_small_fontsize);
        mNormalFontRb = contentView.findViewById(R.id.rb_normal_fontsize);
        mLargeFontRb = contentView.findViewById(R.id.rb_large_fontsize);
        mSpaceHintTv = contentView.findViewById(R.id.read_setting_space);
        mSpaceGroup = contentView.findViewById(R.id.group_space);
        mLargeSpaceRb = contentView.findViewById(R.id.rb_large_space);
        mMidSpaceRb = contentView.findViewById(R.id.rb_normal_space);
        mSmallSpaceRb = contentView.findViewById(R.id.rb_small_space);
        mBgHintTv = contentView.findViewById(R.id.read_setting_background);
        mRvBg = contentView.findViewById(R.id.rv_read_bg);
        mPageTurnHintTv = contentView.findViewById(R.id.read_setting_flip);
        mRgPageMode = contentView.findViewById(R.id.group_flip_type);
        mRbCover = contentView.findViewById(R.id.flip_type_cover);
        mRbScroll = contentView.findViewById(R.id.flip_type_scroll);
        mRbSimulation = contentView.findViewById(R.id.flip_type_simulation);
        mRbNone = contentView.findViewById(R.id.flip_type_none);

        // This runs before initData, so mPageStyleAdapter is still null here and the null check in
        // setNightMode skips the adapter; initWidget marks the stored style on the adapter
        // afterwards.
        setNightMode(mSettingManager.isNightMode());

        initData();
        initWidget();
        initClick();
    }

    /**
     * 初始化参数
     */
    private void initData() {
        //获取配置
        mTextSize = mSettingManager.getTextSize();
        mTextIntervalIndex = mSettingManager.getTextInterval();
        mPageMode = mSettingManager.getPageMode();
        mPageStyleAdapter = new PageStyleAdapter(mSettingManager.isNightMode());
        mPageStyle = mSettingManager.getPageStyle();
    }

    /**
     * 初始化菜单
     */
    private void initWidget() {
        // The size text is set first so onClick can later parse it as the current size; a saved
        // size other than 14, 20 or 26, for example 18, leaves all three size buttons unchecked.
        mFontSizeTv.setText(String.valueOf(mTextSize));
        if (SMALL_FONT_SIZE == mTextSize) {
            mSmallFontRb.setChecked(true);
        } else if (DEFAULT_FONT_SIZE == mTextSize) {
            mNormalFontRb.setChecked(true);
        } else if (LARGE_FONT_SIZE == mTextSize) {
            mLargeFontRb.setChecked(true);
        }

        //间距
        if (mTextIntervalIndex == 0) {
            // Spacing is both shown and pushed to the page loader here, whereas size and page mode
            // are only shown; an index outside 0 to 2 does neither.
            mLargeSpaceRb.setChecked(true);
            mPageLoader.setTextInterval(0);
        } else if (mTextIntervalIndex == 1) {
            mMidSpaceRb.setChecked(true);
            mPageLoader.setTextInterval(1);
        } else if (mTextIntervalIndex == 2) {
            mSmallSpaceRb.setChecked(true);
            mPageLoader.setTextInterval(2);
        }

        //翻页
        switch (mPageMode) {
            case SIMULATION:
                mRbSimulation.setChecked(true);
                break;
            case COVER:
                mRbCover.setChecked(true);
                break;
            case NONE:
                mRbNone.setChecked(true);
                break;
            case SCROLL:
                mRbScroll.setChecked(true);
                break;
        }

        // Five thumbnails in display order; initClick maps the clicked position 0 to 4 onto BG_1,
        // BG_2, BG_3, BG_4 and NIGHT.
        Drawable[] drawables = new Drawable[5];
        drawables[0] = ContextCompat.getDrawable(mContext, R.mipmap.icon_bg_1);
        drawables[1] = ContextCompat.getDrawable(mContext, R.mipmap.icon_bg_2);
        drawables[2] = ContextCompat.getDrawable(mContext, R.mipmap.icon_bg_3);
        drawables[3] = ContextCompat.getDrawable(mContext, R.mipmap.icon_bg_4);
        drawables[4] = ContextCompat.getDrawable(mContext, R.mipmap.icon_bg_7);
        mRvBg.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvBg.setAdapter(mPageStyleAdapter);
        mRvBg.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item except the first gets a 36 dp left gap; a view not bound to a
                // position yields -1 and gets no gap.
                int position = parent.getChildAdapterPosition(view);
                // 不是第一个的格子都设一个左边的间距
                if (position > 0) {
                    outRect.left = ScreenUtils.dpToPx(36, mContext);
                }
            }
        });
        mPageStyleAdapter.refreshItems(Arrays.asList(drawables));
        mPageStyleAdapter.setPageStyleChecked(mPageStyle);

    }


    /**
     * 初始化事件
     */
    private void initClick() {
        //字体
        mFontMinusTv.setOnClickListener(this);
        mFontPlusTv.setOnClickListener(this);
        // One shared listener serves all three radio groups and tells them apart by group id; it
        // is attached only after initWidget, so the initial checks neither report events nor
        // resize the text.
        mFontGroup.setOnCheckedChangeListener(checkedChangeListener);
        mSpaceGroup.setOnCheckedChangeListener(checkedChangeListener);
        // Index i is the tapped thumbnail's position; the switch picks the style, then the panel
        // colors follow and the loader is given the new style.
        mPageStyleAdapter.setOnItemClickListener((view, i) -> {
            switch (i) {
                case 0:
                    mPageStyle = PageStyle.BG_1;
                    mPresenter.reportClickEvent("底色调节", "羊皮纸背景", "");
                    break;
                case 1:
                    mPageStyle = PageStyle.BG_2;
                    mPresenter.reportClickEvent("底色调节", "梅花背景", "");
                    break;
                case 2:
                    mPageStyle = PageStyle.BG_3;
                    mPresenter.reportClickEvent("底色调节", "绿色背景", "");
                    break;
                case 3:
                    mPageStyle = PageStyle.BG_4;
                    mPresenter.reportClickEvent("底色调节", "蓝色背景", "");
                    break;
                case 4:
                    //夜间模式
                    mPageStyle = PageStyle.NIGHT;
                    mPresenter.reportClickEvent("底色调节", "夜间模式背景", "");
                    break;
            }
            // Night colors apply when i equals the last PageStyle constant's index; with five
            // constants, for example, position 4 turns the panel dark and any other position turns
            // it light.
            if (i == PageStyle.values().length - 1) {
                setNightMode(true);
            } else {
                setNightMode(false);
            }
            mPageLoader.setPageStyle(mPageStyle,true);
            // setOnPageStyleCheckListener must be called before the first thumbnail tap, because
            // this line calls the listener directly.
            pageStyleCheckListener.onPageStyleCheck(i);
        });

        //翻页
        mRgPageMode.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Handles check changes from the size, spacing and page-mode groups; when onClick calls
     * clearCheck, the event arrives here with checkedId -1, which matches no branch, so nothing is
     * applied twice.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            if (group.getId() == R.id.group_fontsize) {
                if (checkedId == R.id.rb_small_fontsize) {
                    mPresenter.reportClickEvent("字号调节", String.valueOf(SMALL_FONT_SIZE), "");
                    mFontSizeTv.setText(String.valueOf(SMALL_FONT_SIZE));
                    mPageLoader.setTextSize(SMALL_FONT_SIZE);
                } else if (checkedId == R.id.rb_normal_fontsize) {
                    mPresenter.reportClickEvent("字号调节", String.valueOf(DEFAULT_FONT_SIZE), "");
                    mFontSizeTv.setText(String.valueOf(DEFAULT_FONT_SIZE));
                    // Of the three presets, only the middle size records the default-size flag in
                    // settings.
                    mSettingManager.setDefaultTextSize(true);
                    mPageLoader.setTextSize(DEFAULT_FONT_SIZE);
                } else if (checkedId == R.id.rb_large_fontsize) {
                    mPresenter.reportClickEvent("字号调节", String.valueOf(LARGE_FONT_SIZE), "");
                    mFontSizeTv.setText(String.valueOf(LARGE_FONT_SIZE));
                    mPageLoader.setTextSize(LARGE_FONT_SIZE);
                }
            } else if (group.getId() == R.id.group_space) {
                // Spacing ids map to intervals 0, 1 and 2 in the same order that initWidget uses
                // for the saved index.
                if (checkedId == R.id.rb_large_space) {
                    mPresenter.reportClickEvent("间距调节", "大", "");
                    mPageLoader.setTextInterval(0);
                } else if (checkedId == R.id.rb_normal_space) {
                    mPresenter.reportClickEvent("间距调节", "中", "");
                    mPageLoader.setTextInterval(1);
                } else if (checkedId == R.id.rb_small_space) {
                    mPresenter.reportClickEvent("间距调节", "小", "");
                    mPageLoader.setTextInterval(2);
                }
            } else if (group.getId() == R.id.group_flip_type) {
                // Each page-turn button switches the loader's mode directly; the saved mode is
                // read only once, at construction.
                if (checkedId == R.id.flip_type_cover) {
                    mPresenter.reportClickEvent("翻页调节", "覆盖", "");
                    mPageLoader.setPageMode(PageMode.COVER);
                } else if (checkedId == R.id.flip_type_scroll) {
                    mPresenter.reportClickEvent("翻页调节", "滑动", "");
                    mPageLoader.setPageMode(PageMode.SCROLL);
                } else if (checkedId == R.id.flip_type_simulation) {
                    mPresenter.reportClickEvent("翻页调节", "仿真", "");
                    mPageLoader.setPageMode(PageMode.SIMULATION);
                } else if (checkedId == R.id.flip_type_none) {
                    mPresenter.reportClickEvent("翻页调节", "无", "");
                    mPageLoader.setPageMode(PageMode.NONE);
                }
            }
        }
    };

    /**
     * Recolors the panel: the size and page-mode radio labels get a checkable color list built
     * from two colors per mode, and the background and hint labels switch between their day and
     * night colors. The null checks matter because the constructor calls this before the adapter
     * exists.
     */
    public void setNightMode(boolean isNightMode) {

        ColorStateList textColor = ColorUtils.toColorStateListOfCheckable(mContext.getResources().getColor(isNightMode ? R.color.color_AFAFAF : R.color.color_666666)
                , mContext.getResources().getColor(isNightMode ? R.color.color_CB7E27 : R.color.color_FF8700));

        //配色
        mContainer.setBackgroundColor(mContext.getResources().getColor(isNightMode ? R.color.color_1E1E1E : R.color.color_FAFAFA));
        mFontHintTv.setTextColor(mContext.getResources().getColor(isNightMode ? R.color.color_43434D : R.color.color_D1D1D1));
        mSpaceHintTv.setTextColor(mContext.getResources().getColor(isNightMode ? R.color.color_43434D : R.color.color_D1D1D1));
        mBgHintTv.setTextColor(mContext.getResources().getColor(isNightMode ? R.color.color_43434D : R.color.color_D1D1D1));
        mPageTurnHintTv.setTextColor(mContext.getResources().getColor(isNightMode ? R.color.color_43434D : R.color.color_D1D1D1));

        if (null != mLargeFontRb) {
            mLargeFontRb.setTextColor(textColor);
        }
        if (null != mNormalFontRb) {
            mNormalFontRb.setTextColor(textColor);
        }
        if (null != mSmallFontRb) {
            mSmallFontRb.setTextColor(textColor);
        }
        if (null != mRbCover) {
            mRbCover.setTextColor(textColor);
        }
        if (null != mRbScroll) {
            mRbScroll.setTextColor(textColor);
        }
        if (null != mRbSimulation) {
            mRbSimulation.setTextColor(textColor);
        }
        if (null != mRbNone) {
            mRbNone.setTextColor(textColor);
        }

        if (null != mPageStyleAdapter) {
            mPageStyleAdapter.setNightMode(isNightMode);
            // In night mode the adapter marks NIGHT as checked; otherwise it marks the style last
            // chosen, so leaving night mode brings back the earlier day background's check mark.
            mPageStyleAdapter.setPageStyleChecked(isNightMode ? PageStyle.NIGHT : mPageStyle);
        }
    }

    @Override
    public void onClick(View v) {
        // Minus steps the shown size down by 2. From 20 to 18, the group is cleared and 18 is
        // applied below. From 16 to 14 or from 22 to 20, the matching preset button is checked and
        // the listener applies it. From 14 to 12, the size clamps to 14.
        if (v.getId() == R.id.tv_reduce_fontsize) {
            int fontSize = Integer.parseInt(mFontSizeTv.getText().toString()) - 2;
            if (fontSize < SMALL_FONT_SIZE) {
                fontSize = SMALL_FONT_SIZE;
                mSmallFontRb.setChecked(true);
                // This report is sent here because checking a button that is already checked fires
                // no change event, so the listener would not report the clamped size.
                mPresenter.reportClickEvent("字号调节", String.valueOf(fontSize), "");
            } else if (fontSize == SMALL_FONT_SIZE) {
                // The checked-change listener reports and applies the preset size.
                mSmallFontRb.setChecked(true);
            } else if (fontSize == DEFAULT_FONT_SIZE) {
                mNormalFontRb.setChecked(true);
            } else {
                // Clearing the group leaves no preset button marked for an in-between size such as
                // 18 or 24.
                mFontGroup.clearCheck();
                //进行更新
                mFontSizeTv.setText(String.valueOf(fontSize));
                mPageLoader.setTextSize(fontSize);
                mPresenter.reportClickEvent("字号调节", String.valueOf(fontSize), "");
            }
        } else if (v.getId() == R.id.tv_increase_fontsize) {
            // Plus mirrors minus: 24 becomes 26 through the large button, 18 becomes 20 through
            // the middle one, 20 becomes 22 and is applied below, and 26 clamps to 26.
            int fontSize = Integer.parseInt(mFontSizeTv.getText().toString()) + 2;
            if (fontSize > LARGE_FONT_SIZE) {
                fontSize = LARGE_FONT_SIZE;
                mLargeFontRb.setChecked(true);
                mPresenter.reportClickEvent("字号调节", String.valueOf(fontSize), "");
            } else if (fontSize == LARGE_FONT_SIZE) {
                // The checked-change listener reports and applies the preset size.
                mLargeFontRb.setChecked(true);
            } else if (fontSize == DEFAULT_FONT_SIZE) {
                mNormalFontRb.setChecked(true);
            } else {
                mFontGroup.clearCheck();
                //进行更新
                mFontSizeTv.setText(String.valueOf(fontSize));
                mPageLoader.setTextSize(fontSize);
                mPresenter.reportClickEvent("字号调节", String.valueOf(fontSize), "");
            }
        }

    }

    /**
     * Updates only the stored style and the adapter's check mark; it neither hands the style to
     * the loader nor changes the panel colors.
     */
    public void setPageStyle(PageStyle pageStyle) {
        this.mPageStyle = pageStyle;
        mPageStyleAdapter.setPageStyleChecked(pageStyle);
    }

    /**
     * The listener receives the thumbnail position after each background tap.
     */
    public void setOnPageStyleCheckListener(OnPageStyleCheckListener listener) {
        pageStyleCheckListener = listener;
    }

    public interface OnPageStyleCheckListener {
        void onPageStyleCheck(int position);
    }


}
