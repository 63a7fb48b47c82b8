/*
 * Binds a single-select list of career names that are loaded from a string-array resource; the
 * selected row's text is orange and the others are black. Selection lives in the mutable
 * CareerBeanModel items, which the host changes before it notifies the adapter.
 */
package com.dravara.milu.ui.profile.career;

import android.content.Context;
import android.content.res.Resources;

import com.dravara.common.bean.BaseBean;
import com.dravara.common.widget.rv.CommonAdapter;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CareerListAdapter extends CommonAdapter<CareerListAdapter.CareerBeanModel> {

    public CareerListAdapter(Context context, int layoutId) {
        // The list starts empty and buildDatas fills it.
        super(context, layoutId, new ArrayList<>());
    }

    public CareerListAdapter(Context context, int layoutId, List<CareerBeanModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CareerBeanModel careerBeanModel, int position) {
        if (holder != null) {
            Resources resources = mContext.getResources();
            // The color is set on every bind because rows are recycled; a reused row would
            // otherwise keep the orange of an earlier selected item.
            holder.setTextColor(R.id.item_career_name_tv,
                    careerBeanModel.isSelected() ? resources.getColor(R.color.primaryOrange)
                            : resources.getColor(R.color.black));

            holder.setText(R.id.item_career_name_tv, careerBeanModel.getCareer());
        }
    }


    /**
     * Replaces the whole data set with unselected entries in resource order, so calling it again
     * drops any selection. Duplicate strings in the array become separate rows.
     */
    public void buildDatas() {
        String[] careers = mContext.getResources().getStringArray(R.array.career_array);
        List<CareerBeanModel> careerBeanModels = new ArrayList<>();
        for (String career : careers) {
            careerBeanModels.add(new CareerBeanModel(career, false));
        }
        setData(careerBeanModels);
        // A full refresh is needed because the list object itself was swapped.
        notifyDataSetChanged();

    }

    /**
     * The selected flag is the only record of which career is chosen.
     */
    public static class CareerBeanModel extends BaseBean {
        private String career;
        private boolean selected;

        public CareerBeanModel(String career, boolean selected) {
            this.career = career;
            this.selected = selected;
        }

        public String getCareer() {
            return career;
        }

        public void setCareer(String career) {
            this.career = career;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
