/*
 * Binds each video model to one full-screen player row: cover image, title and summary, up to
 * three category tags, and the row's controls. The activity hands in one click listener and one
 * seek bar listener through the setters, and convert attaches those same instances to every row.
 * Touches on the progress box go through TouchListener, which turns them into touches on that
 * row's seek bar, so a finger anywhere in a band around the bar can drag it.
 */
package com.dravara.milu.ui.video.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.dravara.common.widget.rv.CommonAdapter;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.VideoListDetailModel;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerAdapter extends CommonAdapter<VideoListDetailModel> {

    /**
     * Shared by the share, read and back buttons of every row, so the listener has to branch on
     * the clicked view's id to know which one was pressed.
     */
    private View.OnClickListener clickListener;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    public VideoPlayerAdapter(Context context) {
        this(context, R.layout.item_video_player, new ArrayList<>());
    }

    public VideoPlayerAdapter(Context context, int layoutId, List<VideoListDetailModel> data) {
        super(context, layoutId, data);
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    public void setOnBackIconClickedListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(ViewHolder holder, VideoListDetailModel model, int position) {
        // INVISIBLE rather than GONE keeps the cover's layout space when the model has no image
        // URL (null or empty).
        if (TextUtils.isEmpty(model.getVideoDefaultImg())) {
            holder.getView(R.id.video_player_cover).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.video_player_cover).setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(model.getVideoDefaultImg())
                    .into((ImageView) holder.getView(R.id.video_player_cover));
        }

        holder.setText(R.id.activity_video_title_1, model.getBookName());
        holder.setText(R.id.activity_video_title_2, model.getBookSummary());

        // Tags come from one comma-separated string: "A,B,C,D" gives four entries, of which only
        // the first three are shown below; a null or empty string gives no tags.
        String[] tags = TextUtils.isEmpty(model.getCategoryStr()) ? null : model.getCategoryStr().split(",");

        // All three tag views are hidden first because holders are reused, so a row with fewer
        // tags would otherwise keep the previous item's tags visible.
        holder.setVisibility(R.id.activity_video_tag_1, View.INVISIBLE);
        holder.setVisibility(R.id.activity_video_tag_2, View.INVISIBLE);
        holder.setVisibility(R.id.activity_video_tag_3, View.INVISIBLE);

        if (tags != null) {
            if (tags.length > 0) {
                holder.setVisibility(R.id.activity_video_tag_1, View.VISIBLE);
                holder.setText(R.id.activity_video_tag_1, tags[0]);
                // Alpha 150 out of 255 makes the tag background partly see-through.
                holder.getView(R.id.activity_video_tag_1).getBackground().setAlpha(150);
            }

            if (tags.length > 1) {
                holder.setVisibility(R.id.activity_video_tag_2, View.VISIBLE);
                holder.setText(R.id.activity_video_tag_2, tags[1]);
                holder.getView(R.id.activity_video_tag_2).getBackground().setAlpha(150);
            }

            if (tags.length > 2) {
                holder.setVisibility(R.id.activity_video_tag_3, View.VISIBLE);
                holder.setText(R.id.activity_video_tag_3, tags[2]);
                holder.getView(R.id.activity_video_tag_3).getBackground().setAlpha(150);
            }
        }

        holder.setOnClickListener(R.id.activity_video_share, clickListener);
        holder.setOnClickListener(R.id.activity_video_read, clickListener);
        holder.setOnClickListener(R.id.video_player_back, clickListener);
        // A new TouchListener is made on each bind, so it always holds the holder now showing this
        // item.
        holder.setOnTouchListener(R.id.video_player_progress_box, new TouchListener(holder));
        ((SeekBar) holder.getView(R.id.video_player_progress)).
                setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private final class TouchListener implements View.OnTouchListener {
        ViewHolder holder;

        public TouchListener(ViewHolder holder) {
            this.holder = holder;
        }

        public void bindViewHolder(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // getHitRect gives the seek bar's bounds in its parent's coordinates.
            Rect seekBarRect = new Rect();
            holder.getView(R.id.video_player_progress).getHitRect(seekBarRect);

            // Touches more than 500 px above the bar's top or below its bottom are returned
            // unhandled, so only that vertical band drives the seek bar.
            if (event.getY() < (seekBarRect.top - 500)
                    || event.getY() > (seekBarRect.bottom + 500)) {
                return false;
            }

            // Every forwarded touch is placed at the bar's vertical centre, so vertical drift of
            // the finger never leaves the bar. height/2 is integer division.
            float y = seekBarRect.top + (seekBarRect.height() / 2);
            float x = event.getX() - seekBarRect.left;

            // x is clamped to the bar's width. With left 40 and width 600, a touch at 20 becomes
            // 0, and one at 700 becomes 660 and is then cut to 600.
            if (x < 0) {
                x = 0;
            } else if (x > seekBarRect.width()) {
                x = seekBarRect.width();
            }

            // A new event with the same times, action and meta state but the adjusted coordinates
            // goes to the seek bar, and its result tells the framework whether the touch was
            // consumed.
            return holder.getView(R.id.video_player_progress).onTouchEvent(MotionEvent.obtain(
                    event.getDownTime(),
                    event.getEventTime(),
                    event.getAction(),
                    x,
                    y,
                    event.getMetaState()
            ));
        }
    }

}
