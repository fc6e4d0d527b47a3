package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

/**
 * A drama's episodes in one scrolling row; the one playing is marked, and a tap hands the episode
 * to the listener.
 */
public class EpisodeListLayout extends HorizontalScrollView {

    public interface OnEpisodeClickListener {
        void onEpisodeClick(DramaVideosBean video);
    }

    private final LinearLayout row;
    private DramaBean drama;

    public EpisodeListLayout(Context context) {
        this(context, null);
    }

    public EpisodeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setDrama(DramaBean drama, OnEpisodeClickListener listener) {
        this.drama = drama;
        row.removeAllViews();
        if (drama.getVideos() == null) {
            return;
        }
        int padding = Math.round(getResources().getDisplayMetrics().density * 12);
        for (DramaVideosBean video : drama.getVideos()) {
            TextView episode = new TextView(getContext());
            episode.setText(video.getTitleOld());
            episode.setGravity(Gravity.CENTER);
            episode.setPadding(padding, padding / 2, padding, padding / 2);
            episode.setOnClickListener(v -> listener.onEpisodeClick(video));
            row.addView(episode);
        }
    }

    /** Marks the episode playing. */
    public void markPlaying(DramaVideosBean video) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(drama.getVideos().get(i) == video);
        }
    }
}
