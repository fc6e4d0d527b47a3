/*
 * Shows one favorited drama as a list card with a cover thumbnail, its name, the date it was
 * favorited with its actor, and the first video's duration. An edit mode adds a check switch.
 * onViewCreated creates the holder and the switch, which bindData, onClick and onThemeChanged all
 * use, so it must run before them. bindData stores the CardData and the drama id that the click
 * handlers rely on. A tap toggles the checked flag in edit mode and otherwise opens playback, and
 * a long press posts an edit event.
 */
package com.galvivo.card;

import base.res.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import java.util.Date;

import events.EditEvent;

import app.adv.manager.ImageLoader;
import app.core.AppContext;

import skin.ColorResolver;

import app.util.NumberFormatter;
import utils.DateFormatter;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频收藏
 */
public class FavoriteVideoCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {

    static class FavoriteVideoHolder {
        MovieImageView thumb;
        TextView nameView;
        TextView infoView;
        TextView timeView;

        FavoriteVideoHolder(View itemview) {
            thumb = itemview.findViewById(com.muyue.tool.R.id.iv_thumb);
            timeView = itemview.findViewById(com.muyue.tool.R.id.tv_time);
            nameView = itemview.findViewById(com.muyue.tool.R.id.tv_name);
            infoView = itemview.findViewById(com.muyue.tool.R.id.tv_info);
        }
    }

    private FavoriteVideoHolder holder;
    /**
     * Set only by bindData; onSwitch and onClick read and write its checked flag, and both do
     * nothing while it is still null.
     */
    private CardData item;
    private SwitchImageView switchView;

    protected int dramaId;

    public FavoriteVideoCardImpl(Context context) {
        super(context);
    }

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.favorite_video_card_impl;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // holder and switchView are both assigned in onViewCreated, so this check skips the tint
        // until the views exist.
        if (holder != null) {
            switchView.setDrawableCheckedTint(ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
        }
    }

    @Override
    public void onSwitch(boolean on) {
        // Writes the switch state back into the CardData, which bindData reads to restore the
        // switch when the card is bound again.
        if (item != null) {
            item.setChecked(on);
        }
    }

    @Override
    protected void onViewCreated(View itemView) {
        holder = new FavoriteVideoHolder(itemView);
        switchView = itemView.findViewById(com.muyue.tool.R.id.switch_check);
        switchView.setOnSwitcherListener(this);
        switchView.setDrawableCheckedTint(ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardData data) {
        // With no payload the method returns before storing item, so the card keeps the views and
        // item from its previous bind.
        if (data.data == null) {
            return;
        }
        this.item = data;
        switchView.setSwitchStatus(data.isChecked());
        switchView.setVisibility(data.isEditMode() ? VISIBLE : GONE);

        // This local item shadows the CardData field of the same name; from here on, item is the
        // DramaBean payload.
        DramaBean item = (DramaBean) data.data;
        if (item.getCoverImage() != null) {
            ImageLoader.loadImage(holder.thumb, item.getCoverImage().getThumbnailPath());
        }
        this.dramaId = item.getId();
        holder.infoView.setText(DateFormatter.formatDate(new Date(item.getFavoriteAddTime())) + "  主演 " + item.getActor());
        holder.nameView.setText(item.getName());
        holder.thumb.setDramaBean(item);
        // Name and info both highlight the keyword in the same themed color used for the checked
        // switch tint.
        DramaConverter.highlightKeyword(holder.nameView, item.getKeyword(), ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
        DramaConverter.highlightKeyword(holder.infoView, item.getKeyword(), ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));

        // 显示时间
        if (item.getVideos() != null && !item.getVideos().isEmpty()) {
            holder.timeView.setVisibility(VISIBLE);
            holder.timeView.setText(NumberFormatter.formatDuration(item.getVideos().get(0).getTime()));
            // Only the first video's time is shown; a time of zero or less still gets formatted
            // text, but the view is then hidden.
            if (item.getVideos().get(0).getTime() <= 0) {
                holder.timeView.setVisibility(GONE);
            }
        } else {
            // 没有数据时不显示
            holder.timeView.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }

        // In edit mode a tap flips the checked flag and pushes it to the switch instead of opening
        // the detail page for dramaId.
        if (item.isEditMode()) {
            item.setChecked(!item.isChecked());
            switchView.setSwitchStatus(item.isChecked());
        } else {
            PlayDetailActvity.startMovie(getContext(), dramaId);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Posts EditEvent(0) whatever the current mode; returning true consumes the long press so
        // no click follows it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }
}
