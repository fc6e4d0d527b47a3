/*
 * Renders one generic Aria download as a list card, showing its file name and a thumbnail loaded
 * from its local path, and routes taps to playback or task control. initView builds the holder,
 * sends clicks from the progress ring, the delete text and the card itself to one handler, and
 * tints the ring. bindData then caches the CardData and its DownloadEntity for the handlers. In
 * edit mode taps toggle the checked flag. Otherwise the ring stops, retries or resumes the task,
 * the delete text sends event 1, and a plain card tap plays finished downloads only, in
 * HorizontalPlayerActivity.
 */
package com.galvivo.card;

import app.res.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.ProgressCircleView;
import com.galvivo.views.widgets.SwitchImageView;

import events.EditEvent;

import app.glide.ImageLoader;
import app.core.AppContext;

import skin.ColorResolver;

import org.greenrobot.eventbus.EventBus;

public class DownloadAriaOtherCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {
    private OtherViewHolder holder;
    private CardData item;
    private DownloadEntity downloadEntity;

    public DownloadAriaOtherCardImpl(Context context) {
        super(context);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected int getLayoutId() {
        return com.muyue.tool.R.layout.download_video_card_impl_for_aria;
    }

    /**
     * Repeats initView's tinting after a skin change. The ring background is the theme color with
     * alpha forced to 0x80, so 0xFF102030 becomes 0x80102030. It dereferences holder, so it is
     * valid only after initView.
     */
    @Override public void onThemeChanged() {
        super.onThemeChanged();
	    int frontColor = ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation);
	    int backgroundColor = Color.argb(0x80,(frontColor >> 16) & 0xFF,(frontColor >> 8) & 0xFF, frontColor & 0xFF);
	    holder.progressView.setProgressBackgroundColor(backgroundColor);
	    holder.progressView.setProgressFrontColor(frontColor);

	    holder.pauseIcon.getDrawable().setColorFilter(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation), PorterDuff.Mode.SRC_IN);

    }

    @Override public void onSwitch(boolean isSelected) {
        if (item != null)
            item.setChecked(isSelected);
    }

    /**
     * Unlike the movie card, the switch listener is registered in every bindData call, not here.
     */
    @Override protected void initView(View view) {
        holder = new OtherViewHolder(view);
        holder.progressView.setOnClickListener(this);
        holder.deleteText.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);

	    int frontColor = ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation);
	    int backgroundColor = Color.argb(0x80,(frontColor >> 16) & 0xFF,(frontColor >> 8) & 0xFF, frontColor & 0xFF);
	    holder.progressView.setProgressBackgroundColor(backgroundColor);
	    holder.progressView.setProgressFrontColor(frontColor);

	    holder.pauseIcon.getDrawable().setColorFilter(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Casts item.extra to DownloadEntity and reads it without a null check, so every bound item
     * must carry one.
     */
    @Override public void bindData(CardData card) {
        item = card;
        downloadEntity = (DownloadEntity) item.extra;
        holder.switchCheck.setSwitchStatus(card.isChecked());
        holder.switchCheck.setVisibility(card.isEditMode() ? View.VISIBLE : View.GONE);
        // Re-registered on each bind; the listener is always this card, so repeated calls only
        // assign it again.
        holder.switchCheck.setOnSwitcherListener(this);
        holder.nameText.setText(downloadEntity.getFileName());
        holder.infoText.setText(DramaConverter.formatInfo(downloadEntity));
        holder.progressView.setPercent(downloadEntity.getPercent());
	    // Failed tasks draw the ring as type -1; every other state uses type 0.
	    if(downloadEntity.getState()==IEntity.STATE_FAIL){
		    holder.progressView.setProgressType(-1);
	    }else if(downloadEntity.getState()==IEntity.STATE_STOP){
		    holder.progressView.setProgressType(0);
	    }else{
		    holder.progressView.setProgressType(0);
	    }
	    holder.progressView.setVisibility(downloadEntity.getState() != IEntity.STATE_COMPLETE ? View.VISIBLE : View.GONE);
	    // The ring's percent is scaled from Aria's 0 to 100 range to a fraction, so 72 becomes
	    // 0.72; this call runs last, so the ring keeps this value.
	    holder.progressView.setPercent(downloadEntity.getPercent() / 100f);
        holder.thumb.setDramaBean(null);
        holder.infoText.setTypeface(downloadEntity.getState() == IEntity.STATE_RUNNING ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.infoText.setTextColor(getResources().getColor(downloadEntity.getState() == IEntity.STATE_RUNNING ? R.color.design_snackbar_min_width : R.color.highlight_alpha_material_light));

        // The thumbnail comes from the download's local file path rather than from a cover URL.
        ImageLoader.load(holder.thumb, downloadEntity.getFilePath());

    }

    /**
     * Returns early until bindData has run. In edit mode the click target does not matter: any
     * click only flips the checked flag.
     */
    @Override public void onClick(View v) {
        if (item == null) return;
        if(downloadEntity == null) return;
        if (item.isEditMode()) {
            item.setChecked(!item.isChecked());
            holder.switchCheck.setSwitchStatus(item.isChecked());
        } else {
            // While the task is unfinished the player streams from the remote URL; once it is
            // complete it plays the local file.
            if (v.getId() == com.muyue.tool.R.id.iv_thumb) {
	            if(downloadEntity.getState() != IEntity.STATE_COMPLETE){
		            HorizontalPlayerActivity.launch(getContext(), downloadEntity.getUrl(), downloadEntity.getFileName());
		            return;
	            }
                HorizontalPlayerActivity.launch(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
            } else if (v.getId() == com.muyue.tool.R.id.progress_view) {
				startPauseTask();
            } else if (v.getId() == com.muyue.tool.R.id.tv_delete) {
                sendEventWithData(1, downloadEntity);
            } else {
	            // A tap elsewhere on the card does nothing until the download is complete.
	            if(downloadEntity.isComplete()) {
		            HorizontalPlayerActivity.launch(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
	            }
            }
        }
    }

	/**
	 * 开启/暂停任务
	 */
	private void startPauseTask() {
		if(downloadEntity == null) return;
		if(downloadEntity.isComplete()) {
			HorizontalPlayerActivity.launch(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
		}
		else {
			// The label and icon change at once for feedback and are overwritten by the next
			// bindData. A running task is stopped, a failed one is retried, and any other
			// incomplete state is resumed, each by entity id.
			if(downloadEntity.getState() == IEntity.STATE_RUNNING) {
				holder.infoText.setText("正在停止中…");
				holder.pauseIcon.setSelected(false);
				AriaDownloadHandler.getInstance().stopTask(downloadEntity.getId());
			} else if(downloadEntity.getState() == IEntity.STATE_FAIL) {
				holder.infoText.setText("重新开启任务…");
				holder.pauseIcon.setSelected(true);
				AriaDownloadHandler.getInstance().retryTask(downloadEntity.getId());
			} else {
				holder.infoText.setText("正在开启任务…");
				holder.pauseIcon.setSelected(true);
				AriaDownloadHandler.getInstance().resumeExistingTask(downloadEntity.getId());
			}
		}
	}

	/**
	 * Posts EditEvent(0) to the default EventBus and returns true, which consumes the long press
	 * so no click follows.
	 */
	@Override public boolean onLongClick(View v) {
        EventBus.getDefault().post(new EditEvent(0));

        return true;
    }


    /**
     * Caches the child views of the Aria video card layout once per card.
     */
    static class OtherViewHolder {
		SwitchImageView switchCheck;
		MovieImageView thumb;
		TextView nameText;
		TextView infoText;
        TextView deleteText;
        ProgressCircleView progressView;
        ImageView playIcon;
        ImageView pauseIcon;

        OtherViewHolder(View view) {
            switchCheck = (SwitchImageView) view.findViewById(com.muyue.tool.R.id.switch_check);
            thumb = (MovieImageView) view.findViewById(com.muyue.tool.R.id.iv_thumb);
            nameText = (TextView) view.findViewById(com.muyue.tool.R.id.tv_name);
            infoText = (TextView) view.findViewById(com.muyue.tool.R.id.tv_info);
            playIcon = (ImageView) view.findViewById(com.muyue.tool.R.id.iv_play);
            pauseIcon = (ImageView) view.findViewById(com.muyue.tool.R.id.iv_pause);
            deleteText = (TextView) view.findViewById(com.muyue.tool.R.id.tv_delete);
            progressView = (ProgressCircleView) view.findViewById(com.muyue.tool.R.id.progress_view);
        }
    }
}
