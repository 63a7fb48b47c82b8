/*
 * Binds a list of VideoListDetailModel items to a RecyclerView through two item delegates, chosen
 * by each item's bean type. Type 1 renders a video card with a title, a summary, up to three
 * category tags and a rounded cover image, through Convert. Type 3 renders a loading footer whose
 * text follows loadState. An item of any other bean type matches neither delegate registered here.
 */
package com.dravara.milu.ui.videolist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.rv.MultiItemTypeAdapter;
import com.dravara.common.widget.rv.base.ItemViewDelegate;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.VideoListDetailModel;

import java.util.List;

public class VideoListAdapter extends MultiItemTypeAdapter<VideoListDetailModel> {

    public VideoListAdapter(Context context, List<VideoListDetailModel> datas){
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<VideoListDetailModel>() {
            @Override
            public boolean isForViewType(VideoListDetailModel videoListDetailModel, int position) {
                return videoListDetailModel.getBeanType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, VideoListDetailModel item, int position) {
                Convert(holder,item,position);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_video_list_layout;
            }
        });

        //刷新底部
        addItemViewDelegate(new ItemViewDelegate<VideoListDetailModel>() {
            @Override
            public boolean isForViewType(VideoListDetailModel videoListDetailModel, int position) {
                return videoListDetailModel.getBeanType() == 3;
            }

            @Override
            public void convert(ViewHolder holder, VideoListDetailModel item, int position) {
                // Only states 1 and 3 set text. For any other loadState, tv_loading keeps whatever
                // text its layout or an earlier bind left there.
                switch(loadState) {
                    case 1://上拉加载更多
                        holder.setText(R.id.tv_loading, context.getResources().getString(R.string.scroll_to_load_more));
                        break;
                    case 3://搜索不到更多数据
                        holder.setText(R.id.tv_loading, context.getResources().getString(R.string.un_serach_more_data));
                        break;
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.common_refresh_footer;
            }
        });

    }

    private void Convert(ViewHolder holder, VideoListDetailModel item, int position){
        holder.setText(R.id.item_video_list_video_main_title,item.getBookName());
        holder.setText(R.id.item_video_list_video_sub_title,item.getBookSummary());
        String[] split;
        // A null or empty category string gives no tags; otherwise the string is split on commas,
        // so "Drama,Comedy" gives two tags.
        if(TextUtils.isEmpty(item.getCategoryStr())) {
            split=null;
        }else{
            split = item.getCategoryStr().split(",");
        }
        // All three tags are hidden first because holders are recycled; without this, a card with
        // fewer tags would still show tags left by the previous item bound to the same holder.
        holder.setVisibility(R.id.item_video_list_video_tag_one,View.INVISIBLE);
        holder.setVisibility(R.id.item_video_list_video_tag_two,View.INVISIBLE);
        holder.setVisibility(R.id.item_video_list_video_tag_three,View.INVISIBLE);
        if(split!=null){
            if (split.length>0){//如果长度>0，显示第一个tag
                holder.setVisibility(R.id.item_video_list_video_tag_one,View.VISIBLE);
                holder.setText(R.id.item_video_list_video_tag_one,split[0]);
            }
            if (split.length>1){//如果长度>1，显示第二个tag
                holder.setVisibility(R.id.item_video_list_video_tag_two,View.VISIBLE);
                holder.setText(R.id.item_video_list_video_tag_two,split[1]);
            }
            // Only the first three entries are shown, so "a,b,c,d" drops "d". An empty entry
            // between commas, as in "a,,b", still shows as a visible empty second tag.
            if (split.length>2){//如果长度>2，显示第三个tag
                holder.setVisibility(R.id.item_video_list_video_tag_three,View.VISIBLE);
                holder.setText(R.id.item_video_list_video_tag_three,split[2]);
            }
        }
        // 加载图片
        Glide.with(mContext).load(item.getVideoLogoUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5))))
                .into((ImageView) holder.getView(R.id.item_video_list_video_cover));
    }
}
