/*
 * Shows the career list for the user to pick one. A tap marks that row and remembers its name. Any
 * finish, from the back key or the toolbar, returns the name as the "user_career" extra with
 * RESULT_OK. When nothing was picked it returns no result.
 */
package com.dravara.milu.ui.profile.career;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dravara.common.mvp.BaseActivity;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.milu.R;

@Deprecated
public class CareerPickerActivity extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener<CareerListAdapter.CareerBeanModel> {
    /**
     * Null until the first tap; the last tap wins.
     */
    private String selectedCareer;
    private CareerListAdapter careerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_career_picker;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(getString(R.string.career_pick));
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));

        RecyclerView recyclerView = findViewById(R.id.career_picker_rv);
        careerAdapter = new CareerListAdapter(this, R.layout.item_career_picker);
        // The click listener is attached before buildDatas fills the adapter, so every row is
        // clickable from its first bind.
        careerAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(careerAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        careerAdapter.buildDatas();

        hideLoading();
    }

    @Override
    protected void loadData() {
        hideLoading();
        showContent();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, CareerListAdapter.CareerBeanModel item) {
        // Clearing before marking keeps at most one item selected. Tapping the selected row clears
        // it and marks it again, so that row is notified twice.
        clearSelectionState();
        item.setSelected(true);
        careerAdapter.notifyItemChanged(position);
        selectedCareer = item.getCareer();
    }

    /**
     * It stops at the first selected item it finds, which works only because onItemClick keeps a
     * single selection.
     */
    protected void clearSelectionState() {
        for (CareerListAdapter.CareerBeanModel career : careerAdapter.getDatas()) {
            if (career.isSelected()) {
                career.setSelected(false);
                careerAdapter.notifyItemChanged(careerAdapter.getDatas().indexOf(career));
                break;
            }
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void finish() {
        // With no selection the caller gets the activity's default RESULT_CANCELED and no extra.
        if (TextUtils.isEmpty(selectedCareer)) {
            super.finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("user_career", selectedCareer);
        setResult(RESULT_OK, intent);
        super.finish();
    }

}
