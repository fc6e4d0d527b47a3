/*
 * Shows one watch-history record as a list card with a cover, a name and the update time followed
 * by the last playback position. bindViews builds the holder and registers the card as switch,
 * click and long-click listener, and bindData then fills the views from the bound CardItem.
 * Selection mode keeps the checked flag on the item, and the switch and taps both update it.
 * Outside that mode a tap opens the play detail screen by movie id, and a long press posts an
 * EditEvent.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;
import com.muyue.tool.R;

import app.db.videorecord.VideoRecord;

import events.EditEvent;

import app.core.AppContext;
import app.core.ImageHelper;

import layout.DateUtils;
import layout.TimeUtils;

import skin.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class RecordVideoCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {

    private CardItem item;
    private VideoCardHolder viewHolder;

    public RecordVideoCardImpl(Context context) {
        super(context);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the checked tint from the current skin colour. It is applied in bindViews and again
     * after each recycle.
     */
    private void applyCheckedTint() {
        viewHolder.switchCheck.setDrawableCheckedTint(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
    }

    @Override
    public void recycle() {
        super.recycle();
        applyCheckedTint();
    }

    @Override
    public void onSwitch(boolean isOpen) {
        // Stores the switch state on the bound item. Events that come before any bindData are
        // ignored.
        if (item != null) {
            item.setChecked(isOpen);
        }
    }

    @Override
    protected void bindViews(View itemView) {
        viewHolder = new VideoCardHolder(itemView);
        viewHolder.switchCheck.setOnSwitcherListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
        applyCheckedTint();
    }

    @Override
    public void bindData(CardItem item) {
        this.item = item;
        // The switch is reset from the item on each bind because the card view is reused across
        // items. It is hidden when the item is not selectable.
        viewHolder.switchCheck.setSwitchStatus(item.isChecked());
        viewHolder.switchCheck.setVisibility(item.isSelectable() ? VISIBLE : GONE);
        // item.data must be a VideoRecord, otherwise the cast throws.
        VideoRecord data = (VideoRecord) item.data;
        ImageHelper.loadCover(viewHolder.thumb, data.getCover());
        // The line is the formatted update time, a fixed label, then the formatted position. There
        // is no season or episode text here.
        String info = DateUtils.formatTime(data.getUpdateTime()) + "  上次看到  ";
        info += TimeUtils.formatDuration(data.getPosition());
        viewHolder.info.setText(info);
        viewHolder.name.setText(data.getName());
        viewHolder.thumb.setDramaBean(null);
    }

    @Override
    public void onClick(View v) {
        if (item == null)
            return;
        // Selection mode toggles the checked flag and keeps the switch in step. Otherwise the
        // movie id is read fresh from item.data.
        if (item.isSelectable()) {
            item.setChecked(!item.isChecked());
            viewHolder.switchCheck.setSwitchStatus(item.isChecked());
        } else {
            PlayDetailActvity.startMovie(getContext(), ((VideoRecord) item.data).getMovieId());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press so no click follows it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_video_card_impl;
    }

    static class VideoCardHolder {
        SwitchImageView switchCheck;
        MovieImageView thumb;
        TextView time;
        TextView name;
        TextView info;

        VideoCardHolder(View itemView) {
            switchCheck = itemView.findViewById(R.id.switch_check);
            thumb = itemView.findViewById(R.id.iv_thumb);
            time = itemView.findViewById(R.id.tv_time);
            name = itemView.findViewById(R.id.tv_name);
            info = itemView.findViewById(R.id.tv_info);
        }
    }
}
