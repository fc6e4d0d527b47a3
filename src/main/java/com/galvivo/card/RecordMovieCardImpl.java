/*
 * Shows one watch-history record as a list card with a cover, a name and a line giving the update
 * time and the last playback position. bindViews caches the child views in a holder and registers
 * the card as switch, click and long-click listener, and bindData relies on that holder, so it
 * must run afterwards. The bound CardItem holds the checked state, and both the switch and taps in
 * selection mode write into it. Outside selection mode a tap opens the play detail screen, using a
 * DramaBean parsed from the record's stored JSON when possible and the movie id otherwise.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;
import com.muyue.tool.R;

import app.db.videorecord.VideoRecord;

import events.EditEvent;

import app.core.AppContext;
import app.core.ImageHelper;

import layout.DateUtils;
import layout.JsonUtils;
import layout.TimeUtils;

import skin.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class RecordMovieCardImpl extends AbsCardItemView
        implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Cached by bindData so onClick can read the record's stored JSON without casting item.data
     * again.
     */
    private VideoRecord record;
    private CardItem item;
    private MovieCardHolder viewHolder;

    public RecordMovieCardImpl(Context context) {
        super(context);
    }

    public RecordMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colours the switch's checked drawable with the skin colour from SkinManager. It runs from
     * both bindViews and recycle, so a reused card gets the tint again.
     */
    private void applyCheckedTint() {
        viewHolder.switchCheck.setDrawableCheckedTint(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
    }

    @Override
    public void recycle() {
        super.recycle();
        // Runs after the base recycle so the tint is set again whatever the base class resets.
        applyCheckedTint();
    }

    @Override
    public void onSwitch(boolean isOpen) {
        // Writes the switch state back to the item. The null check covers a switch event that
        // arrives before the first bindData.
        if (item != null) {
            item.setChecked(isOpen);
        }
    }

    @Override
    protected void bindViews(View itemView) {
        viewHolder = new MovieCardHolder(itemView);
        // Registers this card as the switch's listener, which makes onSwitch the path by which a
        // direct toggle reaches the item.
        viewHolder.switchCheck = itemView.findViewById(R.id.switch_check);
        viewHolder.switchCheck.setOnSwitcherListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        applyCheckedTint();
    }

    @Override
    public void bindData(CardItem item) {
        this.item = item;
        // Cards are reused, so the switch is reset from the item on every bind. Otherwise it would
        // keep the previous item's state. It is hidden with GONE when the item is not selectable.
        viewHolder.switchCheck.setSwitchStatus(item.isChecked());
        viewHolder.switchCheck.setVisibility(item.isSelectable() ? VISIBLE : GONE);
        // item.data must be a VideoRecord, otherwise this cast throws.
        record = (VideoRecord) item.data;
        // The corner radius comes from a dimension resource and is truncated to whole pixels by
        // the int cast.
        ImageHelper.loadImageWithPlaceholderRes(viewHolder.thumb, record.getCover(), (int) getResources().getDimension(R.dimen.movie_image_radius_s), R.drawable.default_cover_bg);
        String info = DateUtils.formatTime(record.getUpdateTime()) + "  上次看到  ";
        // 类型 2 显示季和集
        if (record.getType() == 2) {
            // For season 1, episode 3 this appends "第1季  第3集  " and then the formatted position.
            // Other types get only the position.
            info += String.format("第%s季  第%s集  %s", record.getSeason(), record.getEpisode(), TimeUtils.formatDuration(record.getPosition()));
        } else {
            info += TimeUtils.formatDuration(record.getPosition());
        }
        viewHolder.info.setText(info);
        viewHolder.name.setText(record.getName());
        viewHolder.thumb.setDramaBean(null);
    }

    @Override
    public void onClick(View v) {
        if (item == null)
            return;
        // In selection mode a tap flips the item's checked flag and pushes the new value to the
        // switch. Opening the player happens only when the item is not selectable.
        if (item.isSelectable()) {
            item.setChecked(!item.isChecked());
            viewHolder.switchCheck.setSwitchStatus(item.isChecked());
        } else {
            if (record != null) {
                // Parsed at tap time. A null result falls back to starting the movie by id.
                DramaBean bean = JsonUtils.getInstance().fromJson(record.getDataJson(), DramaBean.class);
                if (bean != null) {
                    PlayDetailActvity.startMovieFromDrama(getContext(), bean);
                } else {
                    PlayDetailActvity.startMovie(getContext(), record.getMovieId());
                }
            } else {
                // Reached only if the tap comes before bindData has stored a record. It reads the
                // id straight from item.data instead.
                PlayDetailActvity.startMovie(getContext(), ((VideoRecord) item.data).getMovieId());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click is delivered after it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_movie_card;
    }

    static class MovieCardHolder {
        SwitchImageView switchCheck;
        MovieImageView thumb;
        TextView name;
        TextView info;

        MovieCardHolder(View itemView) {
            switchCheck = itemView.findViewById(R.id.switch_check);
            thumb = itemView.findViewById(R.id.iv_thumb);
            name = itemView.findViewById(R.id.tv_name);
            info = itemView.findViewById(R.id.tv_info);
        }
    }
}
