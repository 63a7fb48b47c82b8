/*
 * Feeds the library page's list of Module records to a BaseSeizeAdapter. Each module's model and
 * style type becomes a view type, and a matching view holder is built for it. Every holder
 * receives the adapter itself, so holders can reach the attached page and the scroll-idle
 * callback. The adapter also keeps a reference to the most recently created UserLikesViewHolder,
 * so the page can forward load-more requests, more-data queries and cleanup to that holder.
 */
package com.dravara.milu.ui.main.library.adapter;

import android.view.ViewGroup;

import com.dravara.common.mvp.IPage;
import com.dravara.common.seize.BaseSeizeAdapter;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.milu.data.network.model.Module;
import com.dravara.milu.ui.main.library.viewholder.AdViewHolder;
import com.dravara.milu.ui.main.library.viewholder.BaseComponentViewHolder;
import com.dravara.milu.ui.main.library.viewholder.ConvergenceViewHolder;
import com.dravara.milu.ui.main.library.viewholder.HighScoreSelectedLinearLayoutViewHolder;
import com.dravara.milu.ui.main.library.viewholder.HighScoreSelectedViewHolder;
import com.dravara.milu.ui.main.library.viewholder.LeaderBoardMultiViewHolder;
import com.dravara.milu.ui.main.library.viewholder.ReadPrefViewHolder;
import com.dravara.milu.ui.main.library.viewholder.RecommendedViewHolder;
import com.dravara.milu.ui.main.library.viewholder.TodayMustReadViewHolder;
import com.dravara.milu.ui.main.library.viewholder.UserLikesViewHolder;
import com.dravara.milu.ui.main.library.viewholder.VideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ComponentSeizeAdapter extends BaseSeizeAdapter {

    /**
     * Starts as an empty list so counts and lookups work before setList is called.
     */
    private List<Module> list = new ArrayList<>();
    private IPage attachedPage;
    private UserLikesViewHolder userLikesViewHolder;
    private OnScrollStateCallback callback;
    private BaseComponentViewHolder.OnLoadMoreCompletedListener listener;

    public ComponentSeizeAdapter(IPage attachedPage) {
        this.attachedPage = attachedPage;
    }

    public IPage getAttachedPage() {
        return attachedPage;
    }

    /**
     * Stores the given list object itself, not a copy, and does not notify, so call
     * notifyDataSetChanged afterwards. Later addList calls append into this same object, so the
     * caller's list grows too.
     */
    public void setList(List<Module> list) {
        this.list = list;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Appends in place without notifying, so the caller must refresh the view afterwards.
     */
    public void addList(List<Module> list) {
        this.list.addAll(list);
    }

    public List<Module> getList() {
        return list;
    }

    @Override
    public int getSourceItemViewType(int position) {
        // Only model type 1 is split by style: its view type is modelType * 10 + styleType, so
        // style 3 gives 13 and style 8 gives 18. Any other model type, such as 4, is used
        // unchanged as the view type.
        int modelType = list.get(position).getModelType();
        if (modelType == 1) {
            return modelType * 10 + list.get(position).getStyleType();
        } else {
            return modelType;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getSourceItemCount() {
        return list.size();
    }

    /**
     * Delegates to the latest UserLikesViewHolder and returns false while no such holder has been
     * created.
     */
    public boolean loadMore() {
        if (userLikesViewHolder == null) {
            return false;
        } else {
            return userLikesViewHolder.loadMore();
        }
    }

    /**
     * Like loadMore, this answers false until a UserLikesViewHolder exists.
     */
    public boolean hasMoreData() {
        if (userLikesViewHolder == null) {
            return false;
        } else {
            return userLikesViewHolder.hasMoreData();
        }
    }

    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Cases 3 to 7 are plain model types, and 13 to 18 are model type 1 with styles 3 to 8.
        // Cases 13 and 16 both build a RecommendedViewHolder, and 14 and 15 differ only in the
        // third argument. Every other view type, such as 11 or 2, falls through to the
        // linear-layout high-score holder.
        switch (viewType) {
            case 3:
                viewHolder = new LeaderBoardMultiViewHolder(parent, this);
                break;

            case 4:  // 视频
                viewHolder = new VideoViewHolder(parent, this);
                break;

            case 5:  // 阅读偏好
                viewHolder = new ReadPrefViewHolder(parent, this);
                break;

            case 6:  // 你可能也喜欢
                // Only the newest holder keeps the load-more listener, because the previous one is
                // detached before the new one replaces it. The listener is handed over at
                // creation, so setLoadMoreCompletedListener must be called before this holder is
                // built to reach it.
                if (userLikesViewHolder!=null){
                    userLikesViewHolder.setLoadMoreCompletedListener(null);
                }

                userLikesViewHolder = new UserLikesViewHolder(parent, this);
                userLikesViewHolder.setLoadMoreCompletedListener(listener);
                viewHolder = userLikesViewHolder;
                break;

            case 7:  // 广告
                viewHolder = new AdViewHolder(parent, this);
                break;

            case 13:

                viewHolder = new RecommendedViewHolder(parent, this);
                break;
            case 17:  //高分最热
                viewHolder = new HighScoreSelectedViewHolder(parent, this);
                break;

            case 16:  // 小编推荐
                viewHolder = new RecommendedViewHolder(parent, this);
                break;

            case 18:
                viewHolder = new ConvergenceViewHolder(parent, this);
                break;

            case 14:
                viewHolder = new TodayMustReadViewHolder(parent, this, 0);
                break;

            case 15:
                viewHolder = new TodayMustReadViewHolder(parent, this, 1);
                break;

            default:
                viewHolder = new HighScoreSelectedLinearLayoutViewHolder(parent, this);
                break;
        }
        return viewHolder;
    }

    /**
     * Clears the current UserLikesViewHolder but keeps the reference, so loadMore and hasMoreData
     * still delegate to it afterwards.
     */
    public void detachViewHolder(){
        if (userLikesViewHolder != null){
            userLikesViewHolder.clear();
        }
    }

    public interface OnScrollStateCallback {
        void onScrollIdle();
    }

    public void setCallback(OnScrollStateCallback callback) {
        this.callback = callback;
    }

    /**
     * Holders call this to report that scrolling has stopped; it does nothing when no callback is
     * set.
     */
    public void notifyRecyclerViewScrollIdle() {
        if (callback != null) {
            callback.onScrollIdle();
        }
    }

    /**
     * Only holders created after this call receive the new listener; an existing
     * UserLikesViewHolder keeps the one it was given.
     */
    public void setLoadMoreCompletedListener(BaseComponentViewHolder.OnLoadMoreCompletedListener listener) {
        this.listener = listener;
    }
}
