package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseLayout;
import com.galvivo.card.CommentDetailHeaderView;
import com.galvivo.card.CommentDetailReplyCardImpl;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.module.player.episode_pager.EpisodeListLayout;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.PlayerStatus;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.HistoryRequester;
import com.galvivo.views.MovieCommentView;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.ToastUtil;
import com.muyue.tool.R;

import java.util.Arrays;

import event.CommentReplyEvent;
import event.ShowDetailEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.db.videorecord.VideoRecord;
import app.video.history.VideoRecordManager;

import danmu2.DanmuSettings;

import session.AppSession;

/**
 * The body of the play-detail screen: the player over a MovieHostLayout of two tabs, the drama's
 * details (MovieDetailPager: its info and action cards, tags, episodes, where a tap plays the
 * episode, and related dramas) and its comments (MovieCommentPager);
 * a tap on a comment's replies shows the comment with all its replies over the tabs
 * (MovieCommentView), and the info card's "简介" the drama's full description (MovieDetailCardImpl). In full screen only the player shows. Where the user stops goes to the watch history, and an
 * episode starts again there. At the end of an episode the next one plays.
 */
public class PlayerDetailLayout extends BaseLayout {

    private BaseVideoPlayerView player;
    private MovieHostLayout infoLayout;
    private MovieDetailPager detailPager;
    private MovieInfoCardImpl infoCard;
    private MovieTagsCardImpl tagsCard;
    private EpisodeListLayout episodeCard;
    private MovieCommentPager commentPager;
    private MovieDetailCardImpl detailCard;
    private MovieCommentView commentView;
    private CommentDetailHeaderView commentHeader;
    private LinearLayout repliesLayout;
    private DramaBean drama;
    private DramaVideosBean currentVideo;
    private boolean fullScreen;

    public PlayerDetailLayout(Context context) {
        super(context);
    }

    public PlayerDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_detail;
    }

    @Override
    protected void initViews(View root) {
        player = root.findViewById(R.id.detail_video_player);
        infoLayout = root.findViewById(R.id.layout_detail_info);
        detailPager = new MovieDetailPager(getContext());
        detailPager.setPagerTag(new PagerTag("详情", 0));
        View header = detailPager.getHeaderLayout();
        infoCard = header.findViewById(R.id.movie_info_card);
        tagsCard = header.findViewById(R.id.movie_tag_card);
        episodeCard = header.findViewById(R.id.movie_episode_card);
        commentPager = new MovieCommentPager(getContext());
        commentPager.setPagerTag(new PagerTag("评论", 0));
        commentPager.setHostLayout(infoLayout);
        infoLayout.setPagers(Arrays.asList(detailPager, commentPager));
        detailCard = root.findViewById(R.id.movie_detail_card);
        commentView = root.findViewById(R.id.movie_comment_view);
        commentHeader = commentView.findViewById(R.id.comment_detail_header);
        repliesLayout = commentView.findViewById(R.id.layout_comment_replies);
        commentView.findViewById(R.id.tv_comment_close).setOnClickListener(v -> commentView.setVisibility(GONE));
    }

    public void setup(Activity activity, boolean hasPlayUrl) {
        player.setAttachedActivity(activity);
        player.setupController(0);
        player.setOnPlayerStatusListener((status, param) -> {
            if (status == PlayerStatus.COMPLETED) {
                playNextEpisode();
            }
        });
        // The full-screen button enters full screen and leaves it, as turning the phone does.
        player.findViewById(R.id.btn_orientation).setOnClickListener(v -> {
            if (fullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        });
    }

    private void playNextEpisode() {
        if (drama == null || currentVideo == null) {
            return;
        }
        int next = drama.getVideos().indexOf(currentVideo) + 1;
        if (next > 0 && next < drama.getVideos().size()) {
            playEpisode(drama.getVideos().get(next));
        }
    }

    /**
     * Loads the drama and shows it. A given play URL (a downloaded file) plays at once; otherwise
     * the first episode plays once the drama is loaded.
     */
    public void loadMovie(int movieId, String cover, String playUrl) {
        boolean playing = !TextUtils.isEmpty(playUrl);
        if (playing) {
            player.setPlayUrlDeferred(playUrl);
        }
        // A file is the episode its download card put in the session: its comments are the tab's.
        DramaBean file = playing ? AppSession.getInstance().getCurrentDetail() : null;
        HistoryRequester.getInstance().loadDrama(movieId, new ApiCallback<DramaBean>() {
            @Override
            public void onSuccess(DramaBean data) {
                showDrama(data, !playing);
                if (file != null) {
                    commentPager.setDramaData(data, file.getVideos().get(0));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.show("加载失败，请稍后再试");
            }
        });
    }

    private void showDrama(DramaBean data, boolean playFirst) {
        drama = data;
        infoCard.bind(new CardData(0, data));
        tagsCard.bind(new CardData(0, data));
        detailCard.bindData(new CardData(0, data));
        detailPager.bindItem(new CardItem(801, data));
        if (data.getVideos() == null) {
            return;
        }
        episodeCard.setDrama(data, this::playEpisode);
        if (playFirst && !data.getVideos().isEmpty()) {
            playEpisode(lastWatched(data));
        }
    }

    /** The episode the watch history last saw of the drama, else the first. */
    private static DramaVideosBean lastWatched(DramaBean data) {
        VideoRecord record = VideoRecordManager.getRecord(data.getId());
        for (DramaVideosBean video : data.getVideos()) {
            if (record != null && video.getPath().equals(record.getVideoUrl())) {
                return video;
            }
        }
        return data.getVideos().get(0);
    }

    /** Keeps where the episode playing now stopped in the watch history (one record a drama). */
    private void saveRecord() {
        if (drama != null && currentVideo != null) {
            VideoRecordManager.saveRecord(drama, currentVideo.getPath(), player.getPlayer().getCurrentPosition(),
                    player.getPlayer().getDuration());
        }
    }

    /**
     * Plays the episode, with its danmu, from where the watch history last saw it, and marks it in
     * the list.
     */
    public void playEpisode(DramaVideosBean video) {
        currentVideo = video;
        IDanmuManagerProvider danmu = player.getDanmuManagerProvider();
        if (danmu != null) {
            DanmuSettings settings = danmu.getConfig();
            settings.movieId = drama.getId();
            settings.movieKey = String.valueOf(video.getId());
            settings.movieName = drama.getName();
            settings.movieEpisode = video.getEpisode();
        }
        player.setVideoName(drama.getName() + " " + video.getTitleOld());
        player.releasePlayback();
        player.setPlayUrlDeferred(video.getPath());
        int position = VideoRecordManager.getSeekPosition(drama.getId(), video.getPath());
        if (position > 0) {
            player.post(() -> player.seekPlayer(position));
        }
        commentPager.setDramaData(drama, video);
        episodeCard.markPlaying(video);
        infoCard.setVideoPath(video);
    }

    public DramaBean getDrama() {
        return drama;
    }

    public DramaVideosBean getCurrentVideoBean() {
        return currentVideo;
    }

    public BaseVideoPlayerView getVideoPlayer() {
        return player;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** Shows (or hides) the drama's full description (the info card's "简介", the card's close button). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDetailEvent(ShowDetailEvent event) {
        detailCard.setVisibility(event.show ? VISIBLE : GONE);
    }

    /** Shows (or hides) a comment with all its replies; a reply written there joins them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentReplyEvent(CommentReplyEvent event) {
        commentView.setVisibility(event.show ? VISIBLE : GONE);
        if (event.show) {
            commentHeader.setEvenListener((code, data) -> showReplies(event.comment));
            commentHeader.bind(new CardData(28, event.comment, drama));
            showReplies(event.comment);
        }
    }

    private void showReplies(DramaCommentBean comment) {
        repliesLayout.removeAllViews();
        if (comment.getCommentReplyList() == null) {
            return;
        }
        for (DramaCommentBean reply : comment.getCommentReplyList()) {
            CommentDetailReplyCardImpl card = new CommentDetailReplyCardImpl(getContext());
            card.bind(new CardData(28, reply, drama));
            card.setBaseEventImpl(new event.BaseEventListener() {
                @Override
                public void onEvent(int type, Object data, View view) {
                    commentHeader.onResult(type, data);
                }
            });
            repliesLayout.addView(card);
        }
    }

    /** In full screen, back returns to the small player; a comment shown closes. */
    public boolean handleBackPressed() {
        if (commentView.getVisibility() == VISIBLE) {
            commentView.setVisibility(GONE);
            return true;
        }
        if (fullScreen) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        saveRecord();
        player.destroy();
    }

    public void prepareScreenChange() {
        player.pause();
    }

    public void enterFullScreen() {
        fullScreen = true;
        infoLayout.setVisibility(GONE);
        player.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        player.requestLayout();
    }

    public void applyFullScreenLayout() {
        enterFullScreen();
    }

    public void exitFullScreen() {
        fullScreen = false;
        infoLayout.setVisibility(VISIBLE);
        player.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.detail_player_height);
        player.requestLayout();
    }

    public void prepareMinScreen() {
        exitFullScreen();
    }

    public void startPlayback() {
        player.startPlayback();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public MovieHostLayout getHostLayout() {
        return infoLayout;
    }
}
