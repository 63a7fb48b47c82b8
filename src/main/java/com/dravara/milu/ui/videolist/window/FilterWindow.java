/*
 * A full-width popup lets the user pick either a sort order or a set of category filters for a
 * video list, depending on the type passed to the constructor. For ORDER_FILTER, a radio group
 * reports "1" or "2" as soon as a choice is made and then closes. For CONDITION_FILTER, two grids
 * of checkable categories collect picks into indexList, and confirm reports them as a
 * comma-separated string. showAtBottom places the popup below an anchor and restores earlier
 * picks, while dismissing only unchecks the rows.
 */
package com.dravara.milu.ui.videolist.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：视频列表筛选Window
 */
public class FilterWindow extends PopupWindow implements PopupWindow.OnDismissListener,
        RadioGroup.OnCheckedChangeListener, MultiItemTypeAdapter.OnItemClickListener<FilterTypeBean>, View.OnClickListener {

    /**
     * These type values pick the layout in createView and are echoed back as the first argument of
     * onConditions.
     */
    public static final int ORDER_FILTER = 1;       //排序筛选
    public static final int CONDITION_FILTER = 2;   //条件筛选
    private Context context;
    private CommonAdapter<FilterTypeBean> mFemaleAdapter;
    private CommonAdapter<FilterTypeBean> mMaleAdapter;
    private OnVideoConditionConfirmedListener confirmListener;
    /**
     * This is the previous result passed in at construction: "1" selects the hot order button, and
     * for condition filtering it is a comma-separated list of type indices that start checked.
     */
    private String filterResult = "";
    /**
     * This is true when the newest order is selected, or when at least one category index is
     * picked; it is read through isHasFiltered.
     */
    private boolean hasFiltered = false;
    /**
     * Comma-separated indices with a trailing comma, such as "3,22,", are rebuilt from indexList
     * on each item click and sent on confirm.
     */
    private StringBuilder conditions = new StringBuilder();
    /**
     * Picked indices are held as strings in the order they were first picked, and this order
     * becomes the order in conditions.
     */
    private List<String> indexList =new ArrayList<String>();
    private int currentFilterType;

    public FilterWindow(Activity context,int type,String filterResult){
        super(context);
        this.context=context;
        this.currentFilterType =type;
        this.filterResult = filterResult;
        // createView runs only after currentFilterType and filterResult are set, because it reads
        // filterResult and the radio-group callback it triggers reads currentFilterType.
        setContentView(createView(context,type));
        // MATCH_PARENT is only a starting size; showAtBottom replaces the height with the space
        // below the anchor.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setFocusable(false);
        setOutsideTouchable(false);
        setOnDismissListener(this);
        setAnimationStyle(R.style.AnimationInFromTop);
    }

    public void setVideoConditionListener(OnVideoConditionConfirmedListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    //判断是否有筛选
    public boolean isHasFiltered() {
        return hasFiltered;
    }

    private View createView(Context context, int filterType){
        View contentView = null;
        if(filterType == ORDER_FILTER){//排序筛选
            contentView = LayoutInflater.from(context).inflate(R.layout.window_video_filter_order_type, null);
            RadioGroup orderTypeRg = contentView.findViewById(R.id.video_order_type_radio_group);
            // The listener is attached before check() below, so onCheckedChanged already runs
            // during construction. It draws the marker for the initial choice, and since
            // confirmListener is not yet set, nothing is reported.
            orderTypeRg.setOnCheckedChangeListener(this);
            int checkId;
            if("1".equals(filterResult)){//判断是最热的还是最新的
                checkId = R.id.video_order_type_hot;
            } else {
                checkId = R.id.video_order_type_newest;
            }
            orderTypeRg.check(checkId);
        } else if(filterType == CONDITION_FILTER){
            //条件筛选
            contentView = LayoutInflater.from(context).inflate(R.layout.window_video_filter_layout, null);
            contentView.findViewById(R.id.video_filter_option_reset).setOnClickListener(this);
            contentView.findViewById(R.id.video_filter_option_confirm).setOnClickListener(this);
            // An empty filterResult splits into a single empty string, which matches no index, so
            // nothing starts checked.
            String[] split = filterResult.split(",");
            initFemaleRv(context,contentView,Arrays.asList(split));
            initMaleRv(context,contentView,Arrays.asList(split));
        }
        return contentView;
    }

    /**
     * 初始化女生类型Rv
     * @param context
     * @param contentView
     * @param param
     */
    private void initFemaleRv(Context context, View contentView, List<String> param) {
        String[] types = context.getResources().getStringArray(R.array.aray_video_female_likes_types);
        RecyclerView recyclerView = contentView.findViewById(R.id.video_filter_female_rv);
        mFemaleAdapter = new CommonAdapter<FilterTypeBean>(context, R.layout.item_filter_type, buildBean(types, true,param)) {
            @Override
            protected void convert(ViewHolder holder, FilterTypeBean item, int position) {
                CheckBox checkBox = holder.getView(R.id.item_filter_type_name_cb);
                checkBox.setChecked(item.isChecked());
                checkBox.setText(item.getTypeName());
            }
        };
        GridLayoutManager manager = new GridLayoutManager(context,3);
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15),SizeUtils.dp2px(15)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mFemaleAdapter);
        mFemaleAdapter.setOnItemClickListener(this);
    }
    /**
     * 初始化男生类型Rv
     * @param context
     * @param contentView
     * @param param
     */
    private void initMaleRv(Context context, View contentView, List<String> param) {
        String[] types = context.getResources().getStringArray(R.array.array_male_likes_types);
        RecyclerView recyclerView = contentView.findViewById(R.id.video_filter_male_rv);
        mMaleAdapter = new CommonAdapter<FilterTypeBean>(context, R.layout.item_filter_type, buildBean(types, false,param)) {
            @Override
            protected void convert(ViewHolder holder, FilterTypeBean item, int position) {
                CheckBox checkBox = holder.getView(R.id.item_filter_type_name_cb);
                checkBox.setChecked(item.isChecked());
                checkBox.setText(item.getTypeName());
            }
        };
        GridLayoutManager manager = new GridLayoutManager(context,3);
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15),SizeUtils.dp2px(15)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mMaleAdapter);
        mMaleAdapter.setOnItemClickListener(this);
    }

    /**
     * Entries are numbered consecutively from 1 for the female list and from 21 for the male list,
     * so a male array of four names gets 21 to 24. An entry starts checked when param holds its
     * number as a string, and that number is added once to indexList, so later item clicks keep it
     * in conditions.
     */
    private List<FilterTypeBean> buildBean(String[] arrays, boolean womenList,List<String> param){
        List<FilterTypeBean> list = new ArrayList<>();
        if (arrays == null) {
            return list;
        }
        int index;
        if (!womenList) {
            index = 21;
        } else {
            index = 1;
        }
        for (String name : arrays) {
            boolean checked = (param != null) && param.contains(index + "");
            if (checked && !indexList.contains(index + "")) {
                indexList.add(index + "");
            }
            list.add(new FilterTypeBean(checked, name, index, womenList));
            index++;
        }
        return list;
    }

    @Override
    public void onDismiss() {
        // Only the checkbox flags are cleared. indexList, conditions and hasFiltered survive, and
        // showAtBottom re-checks rows from the condition it receives.
        clearStatus();
    }

    /**
     * 在指定view之下显示popupWindow,
     * @param parent 当前指定的view
     * @param condition 目前筛选的条件
     */
    public void showAtBottom(View parent, String condition) {
        String model = Build.MODEL;//手机型号
        String brand = Build.BRAND;//手机品牌
        // On the one model and brand pair matched here, the height and offset come from the
        // anchor's window position instead of the generic path below.
        if ("MI 8 Lite".equals(model) && "Xiaomi".equals(brand)) {//判断是不是小米8Lite及小米品牌
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);//获取view在屏幕中的坐标
            int[] location = new int[2];//保存坐标的数组
            parent.getLocationInWindow(location);//获取view的坐标

            // Height is the screen height minus the anchor's top plus its own height. With
            // heightPixels 2280, location[1] 200 and a 100 px anchor, this gives 2180; on Android
            // P or later it is replaced by 2280 minus half of 200, also 2180 here.
            setHeight(parent.getResources().getDisplayMetrics().heightPixels - location[1] + parent.getHeight());
            //小米8lite版本
            if(Build.VERSION. SDK_INT >= Build.VERSION_CODES.P) {//判断是不是不低于安卓p
                setHeight(parent.getResources().getDisplayMetrics().heightPixels - location[1] / 2);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//判断是不是不低于安卓4.4
                // The vertical offset is the anchor's bottom edge on screen, passed to the gravity
                // overload that needs API 19. Older versions place the popup at absolute screen
                // coordinates just under the anchor instead.
                super.showAsDropDown(parent,  0, rect.bottom, Gravity.BOTTOM);
            } else {
                parent.getLocationOnScreen(location);
                showAtLocation(parent, Gravity.NO_GRAVITY,location[0], location[1] + parent.getHeight());
            }
        }else{
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            // The popup fills from the anchor's visible bottom edge to the screen bottom; for a
            // 2000 px screen and an anchor ending at 300 px, the height is 1700.
            setHeight(parent.getResources().getDisplayMetrics().heightPixels - rect.bottom);//设置高度
            super.showAsDropDown(parent);//在指定view下方显示
        }
        if(TextUtils.isEmpty(condition)){
            return;
        }
        // The checkbox state and indexList are restored here, so the next item click rebuilds
        // conditions including these picks.
        conditions=new StringBuilder(condition);
        // Indices are merged into indexList without duplicates, and empty pieces such as the
        // leading one in ",3" are skipped.
        for (String index : condition.split(",")) {
            if (!TextUtils.isEmpty(index) && !indexList.contains(index)) {
                indexList.add(index);
            }
        }
        setCheckStatus(conditions.toString());
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (currentFilterType == ORDER_FILTER) {
            hasFiltered = radioGroup.getCheckedRadioButtonId() == R.id.video_order_type_newest;
            updateRightDrawable(radioGroup);
            if (confirmListener != null) {
                // Hot reports "1" and any other checked button reports "2", matching how
                // createView reads filterResult back.
                confirmListener.onConditions(currentFilterType, radioGroup.getCheckedRadioButtonId() == R.id.video_order_type_hot ? "1" : "2");
            }//confirmListener不为空，返回这些参数
            this.dismiss();
        }
    }

    private void updateRightDrawable(RadioGroup group) {
        Drawable drawable;
        Drawable hot;//热门
        Drawable newest;//最新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(R.mipmap.video_order_type_selected);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.video_order_type_selected);
        }
        if (drawable == null)
            return;
        int drawableId = group.getCheckedRadioButtonId();//选择的是哪个按钮
        // Bounds must be set by hand because setCompoundDrawables draws the drawable at its bounds
        // rather than at its intrinsic size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The single drawable instance goes on the checked button and the other button's right
        // drawable is cleared, so only one marker shows.
        if (drawableId == R.id.video_order_type_hot) {
            hot = drawable;
            newest = null;
            ((RadioButton) group.findViewById(R.id.video_order_type_hot)).setCompoundDrawables(null, null, hot, null);
            ((RadioButton) group.findViewById(R.id.video_order_type_newest)).setCompoundDrawables(null, null, null, null);
        } else if (drawableId == R.id.video_order_type_newest) {
            hot = null;
            newest = drawable;
            ((RadioButton) group.findViewById(R.id.video_order_type_newest)).setCompoundDrawables(null, null, newest, null);
            ((RadioButton) group.findViewById(R.id.video_order_type_hot)).setCompoundDrawables(null, null, hot, null);
        }

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, FilterTypeBean item) {
        // conditions is rebuilt from scratch on every click from indexList, which also holds picks
        // restored by buildBean or showAtBottom. Clicking 3 then 22 gives "3,22,", and clicking 3
        // again gives "22,".
        conditions.delete(0,conditions.length());//清空原来的
        String indexStr=String.valueOf(item.getTypeIndex());//获取类型序号
        if(!item.isChecked()){//如果没有选中
            item.setChecked(true);
            if(!indexList.contains(indexStr)) {
                indexList.add(indexStr);
            }
        } else {//如果已经选中
            item.setChecked(false);
            indexList.remove(indexStr);
        }
        for (String index:indexList ) {
            conditions.append(index).append(",");//条件以逗号隔开
        }
        if(TextUtils.isEmpty(conditions.toString())){//空表示没有，非空表示筛选了
            hasFiltered=false;
        }else{
            hasFiltered =true;
        }

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_filter_option_confirm:
                // Without a listener, confirm just closes the popup, and the picks stay in
                // indexList and conditions.
                if(confirmListener==null){
                    this.dismiss();
                    return;
                }
                LogTool.v("conditions:" + conditions.toString());
                confirmListener.onConditions(currentFilterType,conditions.toString());//将筛选的条件传给监听者
                this.dismiss();
                break;

            case R.id.video_filter_option_reset:
                // Reset clears the picks and checkboxes but neither reports to the listener nor
                // closes the popup.
                onReset();
                break;
            default:
                break;
        }
    }

    //根据已有的筛选条件设置类型的选中状态
    private void setCheckStatus(String condition) {
        if(TextUtils.isEmpty(condition)){
            return;
        }
        String[] indexs = condition.split(",");
        // split drops trailing empty strings, so a condition made only of commas, such as ",,",
        // gives a zero-length array and clears every checkbox.
        if(indexs.length <= 0){
            clearStatus();
        } else{
            if(mFemaleAdapter != null){
                List<FilterTypeBean> beanList = mFemaleAdapter.getDatas();
                // Rows named in the condition are checked and all others keep their current flag;
                // nothing is unchecked here.
                for (FilterTypeBean item : beanList) {
                    for (int i = 0; i < indexs.length; i++) {
                        //indexs[i] 是否是item对应的id值
                        if (indexs[i].equals(item.getTypeIndex().toString())) {
                            //选中
                            item.setChecked(true);
                            break;
                        }
                    }
                }
                mFemaleAdapter.notifyDataSetChanged();
            }
            if(mMaleAdapter != null){
                List<FilterTypeBean> beanListS = mMaleAdapter.getDatas();
                for (FilterTypeBean item : beanListS) {
                    for (int i = 0; i < indexs.length; i++) {
                        //indexs[i] 是否是item对应的id值
                        if (indexs[i].equals(item.getTypeIndex().toString())) {
                            //选中
                            item.setChecked(true);
                            break;
                        }
                    }
                }
                mMaleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Every row in both grids is unchecked and refreshed; adapters already released by clear() are
     * skipped.
     */
    private void clearStatus() {
        if (mFemaleAdapter != null) {
            List<FilterTypeBean> beanList = mFemaleAdapter.getDatas();
            for (FilterTypeBean item : beanList) {
                item.setChecked(false);
            }
            mFemaleAdapter.notifyDataSetChanged();
        }
        if (mMaleAdapter != null) {
            List<FilterTypeBean> beanList = mMaleAdapter.getDatas();
            for (FilterTypeBean item : beanList) {
                item.setChecked(false);
            }
            mMaleAdapter.notifyDataSetChanged();
        }
    }

    private void onReset() {
        hasFiltered=false;
        // A fresh builder plus an empty indexList means the next confirm reports an empty string
        // unless a row is clicked again.
        conditions=new StringBuilder();
        indexList.clear();
        clearStatus();
    }

    /**
     * Both adapters' data lists are emptied and the references dropped, after which setCheckStatus
     * and clearStatus skip the grids through their null checks.
     */
    public void clear(){
        if (mMaleAdapter != null) {
            mMaleAdapter.getDatas().clear();
            mMaleAdapter=null;
        }
        if (mFemaleAdapter != null) {
            mFemaleAdapter.getDatas().clear();
            mFemaleAdapter=null;
        }

    }

    public interface OnVideoConditionConfirmedListener {
        /**
         * type is ORDER_FILTER or CONDITION_FILTER. arrays is "1" or "2" for order, or the
         * comma-separated, comma-terminated index list for conditions.
         */
        void onConditions(int type,String arrays);
    }
}
