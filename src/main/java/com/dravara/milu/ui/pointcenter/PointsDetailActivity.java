/*
 * Shows the user's current points and a paged list of point records. The starting number comes
 * from the launch intent and is later replaced by the presenter's current points. The list is
 * filled by the first page request and then by load-more scrolling. Each response appends records
 * to one shared list that backs the adapter, and mPages, taken from the latest response, limits
 * which pages scrolling may request.
 */
package com.dravara.milu.ui.pointcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.general.api.RParam;
import com.general.api.RUri;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.widget.rv.CommonAdapter;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.common.widget.rv.listener.LoadMoreOnScrollListener;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.PointsDetail;
import com.dravara.milu.ui.base.BaseReportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>description：积分详情</p>
 */

@RUri(uri = "mango://point.detail.page", params = @RParam(name = PointsDetailActivity.KEY_SCORES, type = Integer.class))
public class PointsDetailActivity extends BaseReportActivity implements PointsDetailContract.IPointsDetailView {

    /**
     * One key carries the points either as an int extra or as a string extra; both forms are read
     * in onCreate.
     */
    public static final String KEY_SCORES = "scores"; //当前积分

    @BindView(R.id.tv_score) TextView mPointsTv;
    @BindView(R.id.rv_pointsdetail) RecyclerView mPointsDetailRv;

    private List<PointsDetail.Record> mPointsDetailList = new ArrayList<>();
    private CommonAdapter<PointsDetail.Record> mAdapter;
    private PointsDetailPresenter<PointsDetailActivity> mPresenter;
    /**
     * Text shown in the points view before the current points response arrives.
     */
    private String mPoints;
    private String mSessionId;
    /**
     * Total page count from the latest detail response; it stays 0 until one arrives, so load-more
     * requests nothing before then.
     */
    private int mPages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The session id and points are read before super.onCreate runs.
        mSessionId = AppPreferencesHelper.getInstance().getSessionId();
        mPoints = String.valueOf(getIntent().getIntExtra(KEY_SCORES, 0));
        // A non-empty string extra takes priority over the int extra. For example, an int extra of
        // 50 with a string extra of "120" shows "120", and with neither the text is "0".
        String points = getIntent().getStringExtra(KEY_SCORES);
        if (!TextUtils.isEmpty(points)) {
            mPoints = points;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pointsdetail;
    }

    @Override
    public String getPageName() {
        return getString(R.string.points_detail_page);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(getString(R.string.points_detail));
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));

        mPointsTv.setText(mPoints);
        initPointsDetailRv();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The presenter is created here, so the load-more listener can call it only after
        // requestData has run.
        mPresenter = new PointsDetailPresenter<>(this);
        // Loads page 1 with 8 records; later pages use the same size.
        mPresenter.requestPointsDetail(1, 8, mSessionId);
        mPresenter.requestCurrentPoints();
    }

    private void initPointsDetailRv() {
        mAdapter = new CommonAdapter<PointsDetail.Record>(mContext, R.layout.item_pointsdetail, mPointsDetailList) {

            @Override
            protected void convert(ViewHolder holder, PointsDetail.Record data, int position) {
                holder.setText(R.id.tv_get_score_type, data.getDesc());
                holder.setText(R.id.tv_get_score_time, data.getCreateTime());
                // Negative values already carry a minus sign and use the red color, while zero and
                // positive values get a "+" prefix and the green color, so 5 shows "+5".
                if (data.getPoints() < 0) {
                    holder.setText(R.id.tv_score_num, String.valueOf(data.getPoints()));
                    holder.setTextColor(R.id.tv_score_num, getResources().getColor(R.color.color_FF5555));
                } else {
                    holder.setText(R.id.tv_score_num, "+"+data.getPoints());
                    holder.setTextColor(R.id.tv_score_num, getResources().getColor(R.color.color_00AD82));

                }
            }

            @Override
            public int getItemCount() {
                // Counts the backing list directly, so appended records show after
                // notifyDataSetChanged.
                return mPointsDetailList.size();
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mPointsDetailRv.setLayoutManager(layoutManager);
        mPointsDetailRv.setAdapter(mAdapter);
        mPointsDetailRv.addOnScrollListener(new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // With 3 pages, scrolling requests pages 2 and 3, but not 4.
                if (currentPage <= mPages) {
                    mPresenter.requestPointsDetail(currentPage, 8, mSessionId);
                }
            }
        });
    }

    @Override
    public void onRequestCurrentPoints(Integer points) {
        // A null value leaves the text from the intent in place.
        if (points != null) {
            mPointsTv.setText(String.valueOf(points));
        }
    }

    @Override
    public void onRequestPointsDetail(PointsDetail detail) {
        if (detail == null) {
            showError();
        } else {
            if (detail.getData() != null && detail.getData().size() > 0) {
                // Each non-empty page updates the page limit and appends its records, so the list
                // grows in the order responses arrive.
                mPages = detail.getPages();
                mPointsDetailList.addAll(detail.getData());
                mAdapter.notifyDataSetChanged();
            } else {
                showEmptyDataView();
            }
        }
    }
}
