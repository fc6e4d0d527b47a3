package com.galvivo.module.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.adapter.core.CardData;
import com.galvivo.base.BaseLayout;
import com.galvivo.card.MovieRoomInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.module.player.episode_pager.EpisodeListLayout;
import com.galvivo.module.room.detail.RoomDetailActvity;
import com.galvivo.module.room.detail.RoomDetailChatLayout;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.ControllerEventListener;
import com.galvivo.player.PlayerStatus;
import com.galvivo.player.ScreenType;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.HistoryRequester;
import com.galvivo.request.utils.RoomRequester;
import com.galvivo.views.fragment.PagerItem;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.ToastUtil;
import com.muyue.tool.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.Arrays;

import app.model3.FlagHolder;
import app.model3.MessageHolder;
import app.model3.Spare;
import app.model3.VideoSlot;
import bean.DramaHolder;
import bean.LongPair;
import event.SeekEndEvent;
import layout.JsonParser;
import room.FullScreenManager;
import room.RoomSocketManager;
import session.AppSession;

/**
 * The body of the room screen: the room's player on top, below it the room's tabs (the chat panel and the drama's details, MovieRoomDetailPager)
 * and, for the room's maker, the dissolve button (the maker leaves with it). It joins the room socket with the room of the
 * session, plays the room's drama and keeps the players of the room together: the maker's play,
 * pause, seek and episode go out as video_control, and a guest's player follows them. A room that
 * refuses this user, or that its maker dissolves, closes the screen.
 */
public class RoomDetailLayout extends BaseLayout {

    /** Read by FullScreenManager. */
    public BaseVideoPlayerView playerView;
    private View extraLayout;
    private View dissolveButton;
    private MovieHostLayout hostLayout;
    private RoomDetailChatLayout chatLayout;
    private MovieRoomDetailPager detailPager;
    private RoomDetailActvity activity;
    private DramaBean drama;
    private DramaVideosBean currentVideo;
    private int lastStatus;

    public RoomDetailLayout(Context context) {
        super(context);
    }

    public RoomDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_room_detail;
    }

    @Override
    protected void initViews(View root) {
        playerView = root.findViewById(R.id.room_video_player);
        extraLayout = root.findViewById(R.id.layout_room_extra);
        dissolveButton = root.findViewById(R.id.tv_room_dissolve);
        hostLayout = root.findViewById(R.id.room_host_layout);
        chatLayout = new RoomDetailChatLayout(getContext());
        detailPager = new MovieRoomDetailPager(getContext());
        detailPager.setPagerTag(new PagerTag("详情", 0));
        hostLayout.setPagers(Arrays.<PagerItem>asList(chatLayout, detailPager));
        dissolveButton.setOnClickListener(v -> {
            RoomSocketManager.getInstance().sendDissolve(getContext());
            activity.finish();
        });
    }

    public void bindActivity(RoomDetailActvity activity) {
        this.activity = activity;
        playerView.setAttachedActivity(activity);
        playerView.setupController(0);
        playerView.setOnPlayerStatusListener((status, data) -> onPlayerStatus(status));
        playerView.setOnControllerListener(new PlayerEvents());
        EventBus.getDefault().register(this);
    }

    /**
     * Plays the room's drama (at the room's episode) and joins the room socket with the room and
     * password of the session.
     */
    public void loadRoom(int movieId, String cover, boolean create) {
        ChatRoomProto.ChatRoomVO room = AppSession.getInstance().room;
        if (room != null) {
            chatLayout.setData(room);
        }
        loadDrama(movieId, room == null ? 1 : room.getVideoNum());
        RoomSocketManager.getInstance().connect(getContext());
        RoomSocketManager.getInstance().bindSocket(getContext());
    }

    private void loadDrama(int movieId, int episode) {
        HistoryRequester.getInstance().load(movieId, new ApiCallback<DramaBean>() {
            @Override
            public void onSuccess(DramaBean data) {
                drama = data;
                RoomSocketManager.getInstance().currentVideoId = String.valueOf(data.getId());
                showDetail(data);
                if (data.getVideos() != null && !data.getVideos().isEmpty()) {
                    int index = Math.max(0, Math.min(episode, data.getVideos().size()) - 1);
                    play(data.getVideos().get(index));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.show("加载失败，请稍后再试");
            }
        });
    }

    /** The detail tab: the drama's info, tags and episodes (the maker's only), and related dramas. */
    private void showDetail(DramaBean data) {
        AppSession.getInstance().setCurrentDrama(data.getId(), data, false);
        View header = detailPager.getHeaderLayout();
        ((MovieRoomInfoCardImpl) header.findViewById(R.id.movie_info_card)).bind(new CardData(0, data));
        ((MovieTagsCardImpl) header.findViewById(R.id.movie_tag_card)).bind(new CardData(0, data));
        ((EpisodeListLayout) header.findViewById(R.id.movie_episode_card)).setDrama(data, this::playEpisode);
        detailPager.hideOwnerOnlyCards();
        detailPager.listHelper.loadData(1, true);
    }

    private void play(DramaVideosBean video) {
        currentVideo = video;
        playerView.setVideoName(drama.getName() + " " + video.getTitleOld());
        playerView.setPlayUrlDeferred(video.getPath());
    }

    /** The maker plays another episode: the room's players change with it. */
    public void playEpisode(DramaVideosBean video) {
        play(video);
        if (AppSession.getInstance().isOwner()) {
            RoomSocketManager.getInstance().sendVideoSource(getContext(), video.getPath(), video.getEpisode());
        }
    }

    /** The episode button: the drama's episodes to pick from. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickEpisode(FlagHolder event) {
        if (drama == null || drama.getVideos() == null) {
            return;
        }
        String[] titles = new String[drama.getVideos().size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = drama.getVideos().get(i).getTitleOld();
        }
        new AlertDialog.Builder(getContext()).setItems(titles, (dialog, which) -> playEpisode(drama.getVideos().get(which))).show();
    }

    /** An episode card picked in the chat list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeSlot(VideoSlot slot) {
        playEpisode(slot.videos);
    }

    public DramaBean getDrama() {
        return drama;
    }

    public DramaVideosBean getCurrentVideo() {
        return currentVideo;
    }

    /** The maker's play and pause go out as they happen. */
    private void onPlayerStatus(int status) {
        if (status != lastStatus && (status == PlayerStatus.PLAYING || status == PlayerStatus.PAUSED)) {
            lastStatus = status;
            sendPlayStatus(false);
        }
    }

    private void sendPlayStatus(boolean sync) {
        if (!AppSession.getInstance().isOwner() || drama == null) {
            return;
        }
        RoomSocketManager.getInstance().sendPlayStatus(getContext(), drama.getId(),
                playerView.getPlayer().getCurrentPosition(), playerView.getPlayer().isPlaying(), sync);
    }

    /**
     * The player's controls on the room screen: its play and pause buttons, once the player has
     * done them, go out to the room; the full-screen button goes through FullScreenManager.
     */
    private class PlayerEvents implements ControllerEventListener {

        @Override
        public boolean onClickPause(View view) {
            post(() -> sendPlayStatus(false));
            return false;
        }

        @Override
        public boolean onClickStart(View view) {
            post(() -> sendPlayStatus(false));
            return false;
        }

        @Override
        public boolean onClickFullscreen(View view) {
            boolean small = FullScreenManager.getInstance().getScreenType() == ScreenType.MIN_SCREEN_PORTRAIT;
            FullScreenManager.getInstance().applyScreenType(small ? ScreenType.FULL_SCREEN_LANDSCAPE : ScreenType.MIN_SCREEN_PORTRAIT);
            return true;
        }

        @Override
        public void onBackPressed() {
        }

        @Override
        public boolean onClickScreenMode(View view) {
            return false;
        }

        @Override
        public boolean onClickLock(View view, boolean isOpenedLock) {
            return false;
        }

        @Override
        public boolean onDoubleTapPlayPause(View view) {
            return false;
        }

        @Override
        public boolean onClickFloatWindow(View view) {
            return false;
        }

        @Override
        public boolean onClickCast(View view) {
            return false;
        }

        @Override
        public boolean onClickMenu(View view) {
            return false;
        }

        @Override
        public boolean onMuteChanged(View view, boolean isMuted) {
            return false;
        }

        @Override
        public boolean onSeekScroll(View baseView, int actionType, float percentIncrease) {
            return false;
        }

        @Override
        public void onSpeedUpChanged(View view, boolean isSpeedUp) {
        }

        @Override
        public void onFreeTimePosition(int position) {
        }

        @Override
        public void onSpeedChanged(float rate) {
        }

        @Override
        public int getCurrentPlayPosition() {
            return playerView.getPlayer().getCurrentPosition();
        }

        @Override
        public int getCurrentPlayDuration() {
            return playerView.getPlayer().getDuration();
        }
    }

    /** The maker's seek: the guests go to the same place. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekEnd(SeekEndEvent event) {
        sendPlayStatus(true);
    }

    /** The maker's sync button: the guests take the maker's place and state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSync(LongPair event) {
        sendPlayStatus(true);
    }

    /** In the room: only its maker may dissolve it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBound(Spare event) {
        dissolveButton.setVisibility(AppSession.getInstance().isOwner() ? VISIBLE : GONE);
        RoomSocketManager.getInstance().sendNewcomer(getContext());
    }

    /** A refused bind (no such room, wrong password) closes the screen with the reason. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindReply(roomevents.BindReplyEvent event) {
        if (!"200".equals(event.reply.getCode())) {
            ToastUtil.show(event.reply.getMessage());
            activity.finish();
        }
    }

    /** A guest's player follows the maker's; a dissolved room closes the screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomMessage(MessageHolder event) {
        String action = event.message.getAction();
        if ("dissolve".equals(action)) {
            ToastUtil.show("房间已解散");
            activity.finish();
        } else if ("video_control".equals(action) && !AppSession.getInstance().isOwner()) {
            applyVideoControl(JsonParser.parseObject(event.message.getExtra()));
        }
    }

    private void applyVideoControl(JSONObject control) {
        String episode = JsonParser.getString(control, "videoNum");
        if (!episode.isEmpty()) {
            int dramaId = Integer.parseInt(JsonParser.getString(control, "videoId"));
            if (drama != null && drama.getId() == dramaId) {
                int index = Integer.parseInt(episode) - 1;
                if (index >= 0 && index < drama.getVideos().size()) {
                    play(drama.getVideos().get(index));
                }
            } else {
                loadDrama(dramaId, Integer.parseInt(episode));
            }
            return;
        }
        if ("1".equals(JsonParser.getString(control, "updateProgress"))) {
            playerView.seekPlayer(Integer.parseInt(JsonParser.getString(control, "videoProgress")));
        }
        if ("1".equals(JsonParser.getString(control, "pause"))) {
            playerView.pause();
        } else {
            playerView.resume();
        }
    }

    /** A drama picked for the room: the room plays it from its first episode, for everyone. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDramaSelected(DramaHolder event) {
        ChatRoomProto.ChatRoomVO room = AppSession.getInstance().room;
        if (room == null) {
            return;
        }
        RoomRequester.change(room.getId(), event.getDrama().getId(), 1, new ApiCallback<ChatRoomProto.ChatRoomVO>() {
            @Override
            public void onSuccess(ChatRoomProto.ChatRoomVO changed) {
                AppSession.getInstance().room = changed;
                RoomSocketManager.getInstance().currentVideoId = String.valueOf(changed.getVideoId());
                RoomSocketManager.getInstance().sendPlaySource(getContext(), 1);
                loadDrama((int) changed.getVideoId(), 1);
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    public void refreshPlayer() {
        chatLayout.refreshSkin();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** In full screen, back returns to the small player. */
    public boolean handleBackPressed() {
        if (FullScreenManager.getInstance().getScreenType() != ScreenType.MIN_SCREEN_PORTRAIT) {
            FullScreenManager.getInstance().applyScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            return true;
        }
        return false;
    }

    public void onScreenTypeChanged(ScreenType type) {
        playerView.getPlayer().setPlayerScreenType(type);
    }

    public void onEnterFullScreen() {
        extraLayout.setVisibility(GONE);
    }

    public void onExitFullScreen() {
        extraLayout.setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.detail_player_height);
        playerView.setLayoutParams(params);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        playerView.destroy();
    }
}
