/*
 * Chat room view showing room details, a live bar that opens the room, an online count and a
 * message list. showStatus stores the room id and enters the room through ChatManager, with this
 * object as the listener. The listener callbacks never touch views directly. They wrap each
 * message in an android Message sent to a MessageHandler, and handleMessage then appends to the
 * adapter or updates the count text. bindViews must run before any callback because it creates the
 * handler and the adapter, and setConfig supplies the room details that loadAvatar reads.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.views.StatefulLayout;

import app.chat.ChatManager;
import app.core.ImageHelper;
import app.core.MessageHandler;

import log.DebugLog;

import navigation.RoomNavigator;

import plugin.PluginManager;

import chat.ChatConfig;
import chat.ChatListener;
import chat.ChatMessage;
import chat.ChatRoomInfo;
import chat.ChatRoomView;
import chat.CountResponse;

public class ChatRoomLayout extends BaseLayout
        implements ChatListener, MessageHandler.Callback, ChatRoomView {

    private RoomViews views;
    /**
     * -1 means showStatus has not run yet, and clearMessages then does nothing.
     */
    private int roomId = -1;
    /**
     * Set only by setConfig, and loadAvatar dereferences it without a null check.
     */
    private ChatRoomInfo roomConfig;
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;

    private MessageHandler handler;
    /**
     * The two what codes tell apart the two kinds of posted Message. They are final with constant
     * values, so they can serve as switch case labels.
     */
    private final int chatMessageWhat = 1000;
    private final int onlineCountWhat = 1001;

    public ChatRoomLayout(Context context) {
        super(context);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Uses the room's background image, falling back to the provider's default.
    private void loadAvatar() {
        // Without the provider plugin no image is loaded at all.
        IChatProvider chatPlugin = (IChatProvider) PluginManager.getInstance().getPlugin(IChatProvider.class);
        if (chatPlugin != null) {
            ChatConfig config = chatPlugin.getConfiguration();
            String defaultAvatarUrl = "";
            if (config != null) {
                defaultAvatarUrl = config.getDefaultBg();
            }
            String userIcon = "";
            if (!TextUtils.isEmpty(roomConfig.getImageBg())) {
                userIcon = roomConfig.getImageBg();
            }
            // For example, an empty room image and a default of "x" loads "x". With both empty,
            // the empty string is passed.
            ImageHelper.loadImage(views.avatar, !TextUtils.isEmpty(userIcon) ? userIcon : defaultAvatarUrl);
        }
    }

    /**
     * Only data that CountResponse parses to a non-null result is posted. Empty or unparsable data
     * is dropped silently.
     */
    private void dispatchOnlineInfo(ChatMessage chatMessage) {
        if (!TextUtils.isEmpty(chatMessage.getData())) {
            CountResponse response = CountResponse.parse(chatMessage.getData());
            if (response != null) {
                Message message = Message.obtain();
                message.obj = response;
                message.what = onlineCountWhat;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Hands the message to the handler so the adapter is updated in handleMessage and not inside
     * the listener callback.
     */
    private void postChatMessage(ChatMessage chatMessage) {
        Message message = Message.obtain();
        message.obj = chatMessage;
        message.what = chatMessageWhat;
        handler.sendMessage(message);
    }

    @Override
    protected void bindViews(View view) {
        views = new RoomViews(view);
        // The handler calls back into handleMessage on this object.
        handler = new MessageHandler(this);
        adapter = new ChatAdapter(getContext());
        views.messageList.setAdapter(adapter);
        // A vertical list that is not reversed, so appended cards land at the bottom, where
        // handleMessage scrolls.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        views.messageList.setLayoutManager(layoutManager);

        views.liveBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomNavigator.open(getContext(), roomId);
            }
        });
    }

    @Override
    public void showStatus(int roomId) {
        this.roomId = roomId;
        ChatManager.getInstance().enterRoom(roomId, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_room;
    }

    @Override
    public void onSendFailed(ChatMessage message, MessageException exception) {
        DebugLog.print("onJoinFailed", message);
    }

    @Override
    public void onReceived(ChatMessage message) {
        DebugLog.print("onJoinSuccess", message);
    }

    @Override
    public void onSent(ChatMessage message) {
        DebugLog.print("onMessageEvent", message);
        postChatMessage(message);
        dispatchOnlineInfo(message);
    }

    @Override
    public void onException(MessageException e) {
        onSendFailed(null, e);
    }

    @Override
    public void onResponse(ChatMessage message) {
        DebugLog.print("onMessageReceived", message);
        postChatMessage(message);
    }

    @Override
    public void onConnected() {
        DebugLog.info("onConnectionSuccess");
    }

    @Override
    public void onReceive(ChatMessage message) {
        DebugLog.print("onMessageSent", message);
        postChatMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case chatMessageWhat:
                ChatMessage chatMessage = (ChatMessage) msg.obj;
                adapter.addMessage(chatMessage);
                // Scrolls to the last item after appending. If the adapter filtered the message
                // out, the list still scrolls to its current last card.
                views.messageList.scrollToPosition(adapter.getItemCount() - 1);
                break;

            case onlineCountWhat:
                CountResponse response = (CountResponse) msg.obj;
                // Shows the parsed count after a fixed text label.
                views.onlineCount.setText("在线：" + response.getCount());
                break;

        }
    }

    @Override
    public void clearMessages() {
        if (roomId == -1) {
            return;
        }
        ChatManager.getInstance().exitRoom(roomId);
    }

    @Override
    public void setConfig(ChatRoomInfo config) {
        roomConfig = config;
        views.title.setText(config.getName());
        views.subtitle.setText(config.getDescription());
        // An empty user icon passes null, so only the default cover placeholder is shown.
        if (!TextUtils.isEmpty(roomConfig.getUserIcon())) {
            ImageHelper.loadImageWithPlaceholder(views.cover, config.getUserIcon(), 0, getResources().getDrawable(R.drawable.default_cover));
        } else {
            ImageHelper.loadImageWithPlaceholder(views.cover, null, 0, getResources().getDrawable(R.drawable.default_cover));
        }
        // Status 0 shows the ended text. Any other value shows the live text.
        views.liveStatus.setText(config.getStatus() == 0 ? "直播结束" : "正在直播");
        // Runs after roomConfig is assigned, which loadAvatar depends on.
        loadAvatar();
    }

    @Override
    public View getChatView() {
        return this;
    }

    /**
     * Holds the children found in the inflated room layout. RoomViews is built once in bindViews.
     */
    private class RoomViews {

        ImageView avatar;
        ImageView cover;
        TextView title;
        TextView subtitle;
        TextView liveStatus;
        TextView onlineCount;

        RecyclerView messageList;

        RelativeLayout liveBar;

        StatefulLayout statefulLayout;

        RoomViews(View view) {
            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            cover = (ImageView) view.findViewById(R.id.iv_cover);
            title = (TextView) view.findViewById(R.id.tv_title);
            subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            liveStatus = (TextView) view.findViewById(R.id.tv_live_status);
            onlineCount = (TextView) view.findViewById(R.id.tv_online_count);
            messageList = (RecyclerView) view.findViewById(R.id.rv_messages);
            liveBar = (RelativeLayout) view.findViewById(R.id.layout_live_bar);
            statefulLayout = (StatefulLayout) view.findViewById(R.id.stateful_layout);
        }

    }

}
