/*
 * Hosts a live room screen with the player on top and a chat view from the chat plugin as its
 * content. It starts either from a room id, fetching the details through loadRoom, or from room
 * data passed in the intent. Both routes end in bindRoomData, which starts playback, configures
 * the chat view, registers the chat listener and joins the room. bindRoomData uses chatProvider
 * and chatView set in getContentView and layoutHolder built in onPlayerLayoutReady, so both must
 * have run first. Back press in landscape switches the screen to portrait instead of leaving.
 */
package com.galvivo.module.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galvivo.module.task.TaskHelper;
import com.galvivo.player.BasePlayerActivity;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiRequester;
import com.galvivo.views.ChatRoomInputView;
import com.galvivo.views.StatefulLayout;
import com.muyue.tool.R;

import chat.ChatRoomInfo;
import chat.ChatRoomView;

import input.ChatInputLauncher;

import plugin.PluginManager;

import layout.ActivityLauncher;

import layout.AdSizeHelper;

public class ActivityLive extends BasePlayerActivity implements View.OnClickListener {
    /**
     * Holds -1 when the intent has no roomId extra, and is replaced by the id from roomData once
     * room data is known.
     */
    private int roomId;
    private ChatRoomInputView inputView;
    private RespRoomWrapper.DataBean roomData;
    private IChatProvider chatProvider;
    /**
     * Created with the activity and registered for the room in bindRoomData, so chat messages
     * reach it only after the room is bound.
     */
    private LiveChatListener chatListener = new LiveChatListener();
    private ChatRoomView chatView;
    private LivePlayerListener playerListener;
    private LiveLayoutHolder layoutHolder;

    /**
     * Passes only the id, so onPlayerLayoutReady finds no roomData and requests the details
     * through loadRoom before anything plays.
     */
    public static void startById(Context context, int roomId) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomId", roomId);
        ActivityLauncher.start(context, intent);
    }

    /**
     * Sends the room data as a serializable extra, which onPlayerLayoutReady binds directly with
     * no detail request.
     */
    public static void startWithData(Context context, RespRoomWrapper.DataBean dataBean) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomData", dataBean);
        ActivityLauncher.start(context, intent);
    }

    /**
     * The callback adds no overrides of its own, so nothing here reacts to the join result.
     */
    private void joinRoom() {
        ApiRequester.getInstance().joinRoom(roomId, new ApiCallback<>());
    }

    /**
     * 获取数据后绑定数据
     */
    private void bindRoomData() {
        // Requires non-null roomData and layoutHolder; it runs either straight from
        // onPlayerLayoutReady or from loadRoom's success callback, and marks the watch task each
        // time.
        TaskHelper.getInstance().finishTask(TaskHelper.TaskType.WATCH_LIVE);
        layoutHolder.stateLayout.showContent();
        playerView.playUrlInternal(roomData.getUrl1());
        ChatRoomInfo info = new ChatRoomInfo();
        info.setImageBg(roomData.getImgBg());
        info.setUserIcon(roomData.getUicon());
        info.setDescription(roomData.getDes());
        info.setName(roomData.getName());
        info.setStatus(roomData.getStatus());
        // The chat view is configured before showStatus and registerObserver, and both of those
        // are keyed by the room's id.
        chatProvider.configChatView(chatView, info);
        chatView.showStatus(roomData.getId());
        // 添加聊天回调
        chatProvider.registerObserver(roomData.getId(), chatListener);
        // Player callbacks are wired only once room data is bound, so they are not set while the
        // loading or error state shows.
        playerView.setOnControllerListener(playerListener);
        playerView.setOnPlayerStatusListener(playerListener);
        joinRoom();
    }

    @Override
    public void setupImmersiveStatusBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected View getContentView() {
        // 聊天室视图
        chatProvider = (IChatProvider) PluginManager.getInstance().getPlugin(IChatProvider.class);
        chatView = chatProvider.createChatView(this);
        return chatView.getChatView();
    }

    @Override
    protected int getTopPadding() {
        // The padding scales with screen width, e.g. 1080 px wide gives 1080 × 0.557 = 601.56,
        // truncated to 601.
        return (int) (AdSizeHelper.getScreenWidth() * 0.557F);
    }

    @Override
    protected int getControllerType() {
        return 3;
    }

    @Override
    protected void onPlayerLayoutReady() {
        layoutHolder = new LiveLayoutHolder(this);
        // Extras are read here; a roomData extra, when present, overrides this roomId in the
        // branch below.
        roomId = getIntent().getIntExtra("roomId", -1);
        roomData = (RespRoomWrapper.DataBean) getIntent().getSerializableExtra("roomData");
        playerFrames.contentFrame.setBackgroundColor(0xFFFFFFFF);
        playerListener = new LivePlayerListener(this);
        // Loading stays visible until bindRoomData calls showContent, or until a failed detail
        // request switches to the error state.
        layoutHolder.stateLayout.showLoading();
        inputView = findViewById(R.id.player_input_view);
        inputView.setOnClickListener(this);
        if (roomData != null) {
            roomId = roomData.getId();
            bindRoomData();
        } else {
            loadRoom();
        }
    }

    /**
     * Requests details for the current roomId; on failure the error view's retry calls loadRoom
     * again, and on success the data is stored and bound.
     */
    public void loadRoom() {
        ApiRequester.getInstance().getRoomDetail(roomId, new ApiCallback<RespRoomWrapper.DataBean>() {
            private void onRetryClick(final View view) {
                ActivityLive.this.loadRoom();
            }

            @Override
            public void onFailure(@NonNull Throwable e) {
                super.onFailure(e);
                layoutHolder.stateLayout.showError(this::onRetryClick);
            }

            @Override
            public void onSuccess(RespRoomWrapper.DataBean dataBean) {
                super.onSuccess(dataBean);
                roomData = dataBean;
                ActivityLive.this.bindRoomData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 如果播放器存在并且处于横屏，则切换到竖屏
        if (playerView != null && playerView.getController().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerView.getController().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_input_view) {
            // The chat input opens for the current roomId, which is -1 if no room id was ever
            // known.
            ChatInputLauncher.show(this, roomId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The input bar shows only in landscape; in portrait it is GONE and takes no space.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inputView.setVisibility(View.VISIBLE);
        } else {
            inputView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Chat messages held by the view are cleared after the base class has torn down.
        chatView.clearMessages();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Finds the layout's views by id once; it must be built after the content layout is set, or
     * each lookup returns null.
     */
    static class LiveLayoutHolder {
        FrameLayout holderLayout;
        FrameLayout playerHolder;
        StatefulLayout stateLayout;
        FrameLayout rootLayout;

        LiveLayoutHolder(Activity activity) {
            holderLayout = activity.findViewById(R.id.layout_holder);
            playerHolder = activity.findViewById(R.id.layout_player_holder);
            stateLayout = activity.findViewById(R.id.layout_state);
            rootLayout = activity.findViewById(R.id.layout_root);
        }
    }
}
