/*
 * Renders one Aria download of a drama as a list card and turns taps into download or playback
 * actions. The adapter base class inflates the layout from getLayoutId, calls initView once to
 * wire listeners and tint the progress ring, then calls bindData for each item. bindData caches
 * the CardData, its DramaBean and its DownloadEntity in fields that the click handlers read later.
 * In edit mode taps toggle the item's checked flag; otherwise a card tap stops, retries, resumes
 * or plays the task, and a long press posts an EditEvent. The playLocal flag, set only by one
 * constructor, chooses between posting a PlayLocalEvent and opening the player activity directly,
 * and also enables the checked background tint.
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
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.MessageToaster;
import com.galvivo.views.widgets.ProgressCircleView;
import com.galvivo.views.widgets.SwitchImageView;

import event.PlayLocalEvent;
import events.EditEvent;

import session.AppSession;
import app.glide.ImageLoader;
import app.drawable.LayoutConfig;
import app.core.AppContext;

import skin.ColorResolver;

import org.greenrobot.eventbus.EventBus;

public class DownloadAriaMovieCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {

    private MovieViewHolder holder;
    private CardData item;
    /**
     * Set only through the constructor that takes the boolean; the other constructors leave it
     * false, so completed downloads open PlayDetailActvity instead of posting a PlayLocalEvent.
     */
    private boolean playLocal;
    private DramaBean drama;
    /**
     * Filled from item.extra in bindData; handleTaskAction returns early while it is still null.
     */
    private DownloadEntity downloadEntity;

    public DownloadAriaMovieCardImpl(Context context) {
        super(context);
    }

    public DownloadAriaMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadAriaMovieCardImpl(Context context, boolean playLocal) {
        super(context);
        this.playLocal = playLocal;
    }

    public DownloadAriaMovieCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected int getLayoutId() {
        return com.muyue.tool.R.layout.download_movie_card_impl_for_aria;
    }

    /**
     * Re-reads the themed color so the ring and pause icon follow a skin change; it dereferences
     * holder, so it must not run before initView.
     */
    @Override public void onThemeChanged() {
        super.onThemeChanged();
    	int frontColor = ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation);
    	// The ring background keeps the theme color's RGB but forces alpha to 0x80, so 0xFF336699
    	// becomes 0x80336699.
    	int backgroundColor = Color.argb(0x80,(frontColor >> 16) & 0xFF,(frontColor >> 8) & 0xFF, frontColor & 0xFF);
    	holder.progressView.setProgressBackgroundColor(backgroundColor);
	    holder.progressView.setProgressFrontColor(frontColor);

	    // SRC_IN keeps the drawable's shape and paints it entirely in the theme color; the
	    // drawable is tinted in place.
	    holder.pauseView.getDrawable().setColorFilter(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Called when the user flips the switch directly; it keeps the CardData's checked flag in
     * step, so the selection survives rebinding.
     */
    @Override public void onSwitch(boolean isSelected) {
        if (item != null)
            item.setChecked(isSelected);
    }

    @Override protected void initView(View view) {
        holder = new MovieViewHolder(view);
        holder.switchCheck.setOnSwitcherListener(this);
        holder.deleteText.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);

        // Same tinting as onThemeChanged, applied once at creation so the first bind already shows
        // themed colors.
        int frontColor = ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation);
        int backgroundColor = Color.argb(0x80,(frontColor >> 16) & 0xFF,(frontColor >> 8) & 0xFF, frontColor & 0xFF);
        holder.progressView.setProgressBackgroundColor(backgroundColor);
	    holder.progressView.setProgressFrontColor(frontColor);

	    holder.pauseView.getDrawable().setColorFilter(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation), PorterDuff.Mode.SRC_IN);


    }

    /**
     * Casts item.data to DramaBean and item.extra to DownloadEntity, so items of other types throw
     * ClassCastException here. Text, progress and icons are updated only when the drama has at
     * least one video; otherwise those views keep what the recycled card showed before.
     */
    @Override public void bindData(CardData card) {
        item = card;
        drama = (DramaBean) item.data;
        downloadEntity = (DownloadEntity) item.extra;
        holder.switchCheck.setSwitchStatus(card.isChecked());
        holder.switchCheck.setVisibility(card.isEditMode() ? View.VISIBLE : View.GONE);

        if(drama != null && drama.getVideos() != null && !drama.getVideos().isEmpty()) {

	        // The checked or unchecked background is applied only outside edit mode and only when
	        // playLocal is set.
	        if(!item.isEditMode() && playLocal) {
		        holder.itemView.setBackgroundColor(getContext().getResources().getColor(
				        item.isChecked() ? R.color.abc_dropdownitem_text_padding_right
						        : R.color.design_bottom_sheet_elevation));
	        }


            // Only the first video supplies the labels. If it is null or cateType2 is 1, the card
            // shows the plain drama name and, when there is a video, its source text. Otherwise
            // LayoutConfig.isNameFirst picks between season plus episode under the plain name, or
            // season plus source under the name joined with the old title.
            DramaVideosBean video = drama.getVideos().get(0);
            if (video == null || drama.getCateType2() == 1) {
                if (video != null)
                    holder.infoText2.setText(video.getSourceCn());

                holder.nameText.setText(drama.getName());
            } else {
                if (LayoutConfig.getInstance().isNameFirst()) {
                    holder.infoText2.setText(String.format("第%s季  %s", video.getSeason(), video.getEpisode()));
                    holder.nameText.setText(drama.getName());
                } else {
                    holder.infoText2.setText(String.format("第%s季  %s", video.getSeason(), video.getSourceCn()));
                    holder.nameText.setText(String.format("%s  %s", drama.getName(), video.getTitleOld()));
                }
            }


            // The pause icon is selected for every state except fail, stop, complete and cancel,
            // for example while running.
            holder.pauseIcon.setSelected(
                    !(downloadEntity.getState() == IEntity.STATE_FAIL
	                    || downloadEntity.getState() == IEntity.STATE_STOP
	                    || downloadEntity.getState() == IEntity.STATE_COMPLETE
	                    || downloadEntity.getState() == IEntity.STATE_CANCEL)
            );
            holder.infoText.setText(DramaConverter.formatInfo(downloadEntity));

            holder.thumb.setDramaBean(null);
            if (drama.getCoverImage() != null) {
                ImageLoader.loadRounded(holder.thumb, drama.getCoverImage().getThumbnailPath(), (int) getResources().getDimension(com.muyue.tool.R.dimen.movie_image_radius), R.drawable.slide);
            }
            // A finished download hides the ring and shows the external-play icon. A failed one
            // draws the ring as type -1, and every other state uses type 0.
            holder.progressView.setVisibility(downloadEntity.getState() == IEntity.STATE_COMPLETE ? View.GONE : View.VISIBLE);
	        if(downloadEntity.getState() == IEntity.STATE_FAIL) {
		        holder.progressView.setProgressType(-1);
	        } else if(downloadEntity.getState() == IEntity.STATE_STOP) {
		        holder.progressView.setProgressType(0);
	        } else {
		        holder.progressView.setProgressType(0);
	        }
            holder.infoText.setTypeface(downloadEntity.getState() == IEntity.STATE_RUNNING ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.infoText.setTextColor(getResources().getColor(downloadEntity.getState() == IEntity.STATE_RUNNING ? R.color.design_snackbar_min_width : R.color.highlight_alpha_material_light));
            // Aria reports percent as 0 to 100 while the ring takes a fraction, so 45 becomes
            // 0.45.
            holder.progressView.setPercent(downloadEntity.getPercent()/100f);
            holder.playExtIcon.setVisibility(downloadEntity.getState() == IEntity.STATE_COMPLETE ? View.VISIBLE : View.GONE);

        }

    }

    /**
     * Receives clicks from the whole card and from the delete text. In edit mode any click flips
     * the checked flag and redraws the switch. Otherwise the delete text sends event code 1 with
     * the entity through sendEventWithData, and every other click goes to handleTaskAction.
     */
    @Override public void onClick(View v) {
        if (item == null) return;
        if (item.isEditMode()) {
            item.setChecked(!item.isChecked());
            holder.switchCheck.setSwitchStatus(item.isChecked());
        } else {
            if (v.getId() == com.muyue.tool.R.id.tv_delete) {
                sendEventWithData(1, downloadEntity);
            } else {
                handleTaskAction();
            }
        }
    }

	/**
	 * 操作任务状态，如暂停/开始
	 */
	private void handleTaskAction() {
		if(downloadEntity == null) return;
		if(downloadEntity.isComplete()) {
			// With playLocal the drama and local file path go to an EventBus subscriber; otherwise
			// the player is opened from here.
			if (playLocal){
				EventBus.getDefault().post(new PlayLocalEvent(drama,downloadEntity.getFilePath()));
			} else {
				MessageToaster.getInstance().showToast("播放已下载文件");
				playDownloaded(drama, downloadEntity.getFilePath(), downloadEntity.getUrl());
			}
		}
		else {
			// The label and icon change before the handler call, so the tap gives immediate
			// feedback; the next bindData replaces them with the entity's real state. A running
			// task is stopped, a failed one is retried, and any other incomplete state is resumed,
			// each by task id.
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
	 * 播放已下载的文件
	 */
	private void playDownloaded(DramaBean drama, String filePath, String downUrl) {
		// The drama is stored as the session's current drama before local playback of filePath
		// starts.
		AppSession.getInstance().setCurrentDrama(drama.getId(), drama, false);
		PlayDetailActvity.startLocalPlay(getContext(), drama.getId(), filePath);
	}

	/**
	 * Every long press posts EditEvent(0) and returns true, which consumes the gesture so the
	 * click listener does not also fire.
	 */
	@Override public boolean onLongClick(View v) {
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }


	/**
	 * Caches the layout's child views once, so bindData and the click handlers avoid repeated
	 * findViewById calls.
	 */
	static class MovieViewHolder {
		View itemView;
		SwitchImageView switchCheck;
		MovieImageView thumb;
		TextView nameText;
		TextView infoText;
		TextView infoText2;
        TextView deleteText;
        ProgressCircleView progressView;
        ImageView pauseIcon;
		View playExtIcon;
		ImageView pauseView;


		MovieViewHolder(View view) {
			this.itemView = view;
			switchCheck = (SwitchImageView) view.findViewById(com.muyue.tool.R.id.switch_check);
			thumb = (MovieImageView) view.findViewById(com.muyue.tool.R.id.iv_thumb);
			nameText = (TextView) view.findViewById(com.muyue.tool.R.id.tv_name);
			infoText = (TextView) view.findViewById(com.muyue.tool.R.id.tv_info);
			infoText2 = (TextView) view.findViewById(com.muyue.tool.R.id.tv_info_2);
            deleteText = (TextView) view.findViewById(com.muyue.tool.R.id.tv_delete);
			pauseIcon = (ImageView) view.findViewById(com.muyue.tool.R.id.iv_pause);
            progressView = (ProgressCircleView) view.findViewById(com.muyue.tool.R.id.progress_view);
			playExtIcon = view.findViewById(com.muyue.tool.R.id.iv_play_ext);
			// Looked up with the same id as pauseIcon, so both fields refer to one ImageView:
			// tinting goes through this field and the selected state through the other.
			pauseView=view.findViewById(com.muyue.tool.R.id.iv_pause);
		}
	}
}
