/*
 * A chat tab view for a watch room that shows a scrolling list of chat cards headed by a greeting
 * and the current time, and offers input dialogs for sending text or emoji to the room socket.
 * Incoming socket messages arrive as sticky MessageHolder bus events, and the user's own sends
 * arrive as SentBodyHolder events. Both are turned into an ItemInfo and appended through
 * sendChatData, and each also posts a ChatMessageEvent for the overlay. Other bus events switch
 * owner and member controls, set the greeting, update the online count and open the comment
 * dialog. initView must run first, since it registers with the bus and socket and creates the
 * adapter that every later call uses.
 */
package com.galvivo.module.room.detail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.CIMListenerManager;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseLayout;
import com.galvivo.base.SimpleBaseListInterfaceImpl;
import com.galvivo.engineer.AppLog;
import com.galvivo.player.ShowCommentInputEvent;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.RoomInputDialog;
import com.galvivo.views.fragment.PagerItem;
import com.galvivo.views.fragment.PagerTag;
import com.meishu.sdk.R;

import java.util.ArrayList;
import java.util.List;

import app.tab.CardFactoryProvider;

import java.util.Collections;

import app.adv.anim.AdvAnimations;

import danmaku.presenter.ChatMessageEvent;

import app.log.Logger;

import model.ItemInfo;

import bean.BoolHolder;
import bean.IntPair;
import bean.LongPair;
import bean.SentBodyHolder;
import bean.SpareHolder;

import room.RoomSocketManager;

import roomevents.BindReplyEvent;
import app.model3.FlagHolder;
import app.model3.MessageHolder;
import app.model3.Spare;
import app.model3.VideoSlot;

import app.core.AppContext;

import layout.JsonParser;
import layout.JsonUtils;
import layout.TimeFormatter;

import skin.SkinManager;

import session.AppSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RoomDetailChatLayout extends BaseLayout implements View.OnClickListener , CIMEventListener, PagerItem {
    private ChatRoomProto.ChatRoomVO chatRoom;
    private DramaBean drama;
    public RoomHeadListLayout headTop;
    private TextView onlineText;

    private View headerView;
    private TextView helloText;

    private RecyclerView recyclerView;
    private RecyclerListAdapter adapter;

    private View editContent;
    private View editContainer;
    private ImageView sendButton;

    private TextView episodeText;
    private EpisodeSelectListener episodeSelectListener;

    private ImageView syncIcon;
    private TextView changeDramaText;
    private View settingButton;

    private int pageSize = 20;
    private int page = 0;
    private ArrayList<ChatRoomProto.ChatRoomVO> roomList = new ArrayList<>();

    private String logTag = RoomDetailChatLayout.class.getSimpleName();

    public RoomDetailChatLayout(Context context) {
        super(context);
    }

    public RoomDetailChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomDetailChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The chat's tab in the room's tabs. */
    @Override
    public PagerTag getPagerTag() {
        return new PagerTag("聊天", 0);
    }

    @Override
    public int getEventDispatchOrder() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.room_detail_chat_layout;
    }

    @Override
    protected void initView(View convertView) {
        // Registration happens here and is undone in onDetachedFromWindow, so bus events only
        // reach this view while it is attached.
        EventBus.getDefault().register(this);
        AppLog.logDebug(logTag, "registerMessageListener ..... ");
        RoomSocketManager.getInstance().addListener(this);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
        // The header is inflated with no parent and handed to the adapter, so it scrolls as the
        // first row of the list rather than staying fixed.
        headerView = LayoutInflater.from(getContext()).inflate(com.muyue.tool.R.layout.card_room_headerview, null);
        TextView mTvTime =(TextView) headerView.findViewById(com.muyue.tool.R.id.tv_current_time);
        mTvTime.setText(TimeFormatter.formatNow());
        adapter = new RecyclerListAdapter(recyclerView.getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter.setHeaderView(linearLayoutManager,headerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        helloText =(TextView) headerView.findViewById(com.muyue.tool.R.id.tv_hello);
        adapter.setCardFactory(CardFactoryProvider.getInstance());

        // One listener instance holds the selected episode card for the life of this adapter, so
        // its selection state survives rebinding as rows scroll.
        episodeSelectListener = new EpisodeSelectListener(adapter);
        adapter.setCardEventListener(episodeSelectListener);
        headTop = (RoomHeadListLayout) findViewById(com.muyue.tool.R.id.head_top);
        settingButton = headTop.findViewById(com.muyue.tool.R.id.iv_room_setting);

        editContent = findViewById(com.muyue.tool.R.id.edit_content);
        editContainer = findViewById(com.muyue.tool.R.id.edit_container);
        sendButton = (ImageView) findViewById(com.muyue.tool.R.id.tv_btn_send);
        episodeText =(TextView) findViewById(com.muyue.tool.R.id.tv_episode);
        onlineText =(TextView) findViewById(com.muyue.tool.R.id.tv_online);
        episodeText.setOnClickListener(this);
        syncIcon =(ImageView) findViewById(com.muyue.tool.R.id.iv_sync);
        syncIcon.setVisibility(View.GONE);
        syncIcon.setOnClickListener(this);
        changeDramaText=(TextView) findViewById(com.muyue.tool.R.id.tv_change_drama);
        changeDramaText.setVisibility(View.GONE);
        changeDramaText.setOnClickListener(this);

        editContainer.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The edit field is turned off so taps fall through to editContainer, which opens the
        // input dialog instead of the inline keyboard.
        editContent .setEnabled(false);
        editContent.setFocusable(false);
        editContent.setFocusableInTouchMode(false);

    }

    /**
     * Tints the send and sync icons with the current skin's main button colour; each view is
     * null-checked so this can be called before initView.
     */
    public void refreshSkin() {
        if (null!=headTop){
            headTop.refreshSkin();
        }
        if (null!=sendButton){
            sendButton.getDrawable()
                    .setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.skin_default_main_btn_color), PorterDuff.Mode.SRC_IN);
        }
        if (null!=syncIcon){
            syncIcon.getDrawable()
                    .setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.skin_default_main_btn_color), PorterDuff.Mode.SRC_IN);
        }

    }

    /**
     * The scroll is posted so it runs after the adapter's change has been laid out; scrolling at
     * once would use the old item count.
     */
    public void notifyChatChanged() {
        adapter.notifyDataSetChanged();
        recyclerView.post(() ->scrollToLatest());

    }

    /**
     *创建一个自定义表情
     * @param strMsg
     * @return
     */
    private SpannableStringBuilder createEmojiSpan(String strMsg,Drawable drawable) {
        // For strMsg "Ann:" (length 4) the placeholder "emoji" fills indices 4 to 9, and the
        // ImageSpan over [4, 9) draws the drawable in place of that text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(strMsg);
        String objectMark = "emoji";
        ssb.append(objectMark);

        //设置表情
        ssb.setSpan(new ImageSpan(drawable), strMsg.length(),
                strMsg.length() + objectMark.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * A jump is made straight to the last row, then after 500 ms a smooth scroll runs if that row
     * still ends below the list's height. An empty adapter (last position -1) does nothing.
     */
    private void scrollToLatest() {
        final int lastPosition = adapter.getItemCount() - 1;
        Logger.logDebug(logTag, "notifyDataRecyclerView dataCount=" + adapter.getDataList().size());
        Logger.logDebug(logTag, "notifyDataRecyclerView lastPosition=" + lastPosition);
        if (lastPosition >= 0) {
            recyclerView.scrollToPosition(lastPosition);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //如果最后一条卡片显示不完，就滚动到最后一条
                    View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if (null != lastView) {
                        int[] outLocation = new int[2];
                        lastView.getLocationOnScreen(outLocation);
                        // Example: a last child at screen y 1800 with height 200 gives 2000, and
                        // against a list height of 1900 that triggers the smooth scroll.
                        if (outLocation[1] + lastView.getHeight() > recyclerView.getHeight()) {
                            recyclerView.smoothScrollToPosition(lastPosition);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Builds a chat card from a received socket message, then forwards a text line or an emoji
     * image to the overlay as a ChatMessageEvent.
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageHolder event) {
        // The sticky copy is removed first so the same message is not delivered again to a later
        // registration of this or another subscriber.
        EventBus.getDefault().removeStickyEvent(MessageHolder.class);
        if (event.message.getAction().equals("chat_room_message")) {
            ItemInfo msg=new ItemInfo();
            JSONObject roomUserJsonObject =  JsonParser.parseObject(event.message.getExtra());
            msg.path = JsonParser.getString(roomUserJsonObject, "headimg");
            msg.summary = JsonParser.getString(roomUserJsonObject, "username");
            String uidFlag =  JsonParser.getString(roomUserJsonObject, "uid");
            // A uid that is missing, empty or not numeric ("abc") gives 0; " 42 " is trimmed to
            // 42.
            if (!TextUtils.isEmpty(uidFlag)){
                msg.size = parseIntOrDefault(uidFlag, 0);
            }else {
                msg.size = 0;
            }
            String format =  JsonParser.getString(roomUserJsonObject, "format");
            // Only format "0" means plain text (state 0); any other value, including a missing
            // one, is treated as an emoji (state 1).
            if ("0".equals(format)){
                msg.state = 0;
            }else {
                msg.state = 1;
            }

            msg.name = event.message.getContent();

            // The card is added before the overlay handling, so it stays in the list even when the
            // emoji lookup below returns early.
            sendChatData(msg,false);
            if (null!=msg&&msg.state==0){

                EventBus.getDefault().post(new ChatMessageEvent(msg.summary+":"+msg.name));
            }else {
                // For an emoji the content is its index in the emoji icon list. A non-numeric or
                // negative index, an index past the list's end, or a null or zero resource id
                // sends nothing to the overlay.
                int emojiIndex = parseIntOrDefault(msg.name, -1);
                if (emojiIndex < 0) {
                    return;
                }
                Integer resId;
                try {
                    resId = RoomSocketManager.getInstance().getEmojiIcons().get(emojiIndex);
                } catch (IndexOutOfBoundsException ex) {
                    resId = null;
                }
                if (resId == null || resId == 0) {
                    return;
                }
                Drawable drawable = getResources().getDrawable(resId,getContext().getTheme());
                if (null!=drawable){
                    // Bounds are set to 100 by 100 pixels because an ImageSpan draws nothing
                    // sensible without bounds.
                    drawable.setBounds(0, 0, 100, 100);
                    SpannableStringBuilder spannableStringBuilder=createEmojiSpan(msg.summary+":",drawable);
                    EventBus.getDefault().post(new ChatMessageEvent(spannableStringBuilder));
                }
            }

        }
    }

    /**
     * Returns the default for null or unparsable text, so callers never see NumberFormatException;
     * surrounding spaces are trimmed before parsing.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * The room owner gets only the sync icon, while other members get the episode, settings and
     * change-drama controls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindOver(Spare event) {
        if (AppSession.getInstance().isOwner()){
            episodeText.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
            syncIcon.setVisibility(View.VISIBLE);
            changeDramaText.setVisibility(View.GONE);
        }else {
            episodeText.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.VISIBLE);
            syncIcon.setVisibility(View.GONE);
            changeDramaText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the user's own send: the body is logged and rendered as an own-side card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMsgEvent(SentBodyHolder event) {
        Logger.logDebug(logTag, "RoomSendChatMsgEvent" + event.getBody().toString());
        handleSentMessage(event.getBody());
    }

    /**
     * The id checks are separate ifs, not else-ifs, but each view has a single id, so at most one
     * branch runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.muyue.tool.R.id.edit_container) {
            RoomInputDialog.showCommentInput(getContext(),0,(type,value)->{
                onEditContainerInput(type,value);});
        }

        if (v.getId() == com.muyue.tool.R.id.tv_btn_send) {
            RoomInputDialog.showSendInput(getContext(),0,(type,value)-> {
                onSendButtonInput(type,value);

            });
        }

        if (v.getId()==com.muyue.tool.R.id.tv_episode){
            EventBus.getDefault().post(new FlagHolder(true));
        }
        if (v.getId()==com.muyue.tool.R.id.tv_change_drama){
            //更改影片
            EventBus.getDefault().post(new SpareHolder());
        }
        // The sync tap posts the current room id and video id as a LongPair; with no current room
        // in the session it only plays the press animation.
        if (v.getId() == com.muyue.tool.R.id.iv_sync) {
            AdvAnimations.pressScale(v);
            if (null!=AppSession.getInstance().room){
                EventBus.getDefault().post( new LongPair(AppSession.getInstance().room.getId(),AppSession.getInstance().room.getVideoId()));
            }

        }
    }

    private  static void onEditContainerInput(int pos, Object object) {
        sendInput(pos, object);
    }

    private static void onSendButtonInput(int pos, Object object) {
        sendInput(pos, object);
    }

    /**
     * A typed line (type 0) goes to the room as text, an emoji (type 1) as its index in the emoji
     * table.
     */
    private static void sendInput(int type, Object value) {
        // Any type other than 1 is sent as text, and a null value becomes the string "null"
        // through String.valueOf.
        if (type == 1) {
            RoomSocketManager.getInstance().sendChatFormattedMessage(AppContext.getContext(), String.valueOf(value));
        } else {
            RoomSocketManager.getInstance().sendChatTextMessage(AppContext.getContext(), String.valueOf(value));
        }
    }

    /**
     * On a failed connection this view is taken off the message listener manager, so later socket
     * callbacks no longer reach it.
     */
    @Override
    public void onConnectFailed() {
       Logger.logDebug(logTag,"onConnectFailed");

        CIMListenerManager.removeMessageListener(this);
    }

    @Override
    public void onConnectFinished(boolean bindSucc) {
        Logger.logDebug(logTag,"onConnectFinished hasAutoBind="+bindSucc);
    }

    @Override
    public void onConnectionClosed() {
        Logger.logDebug(logTag,"onConnectionClosed");
        CIMListenerManager.removeMessageListener(this);
    }

    /**
     * Bus unregistration must match the register call in initView, or the bus keeps a reference to
     * this detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        CIMListenerManager.removeMessageListener(this);
    }

    @Override
    public void onMessageReceived(Message message) {
        Logger.logDebug(logTag,"onMessageReceived"+message.toString());
    }

    @Override
    public void onNetworkChanged(NetworkInfo activeInfo) {

    }

    /**
     * 绑定新成员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCommer(BoolHolder event) {
        // true picks the greeting for other members and false the owner greeting; both format the
        // session room's user name and room name, so the session room must already be set.
        if (event.flag==true) {
            helloText .setText(String.format(getResources().getString(com.muyue.tool.R.string.room_hello_others), AppSession.getInstance().room.getUserName(), AppSession.getInstance().room.getRoomName()));
        }else {
            helloText.setText(String.format(getResources().getString(com.muyue.tool.R.string.room_hello_owner), AppSession.getInstance().room.getUserName(), AppSession.getInstance().room.getRoomName()));
        }
    }

    /**
     * 解析消息体
     *
     * @param reply 消息体
     */
    @Override
    public void onReplyReceived(ReplyBody reply) {
        // Only replies keyed "client_bind" are forwarded, as BindReplyEvent; all other replies are
        // ignored here.
        if (reply.getKey().equals("client_bind")){

            EventBus.getDefault().post(new BindReplyEvent(reply));

        }
    }

    @Override
    public void onSendFinished(SentBody body) {
        body.getKey().equals("chat_room_message");
    }

    /**
     * Must be called after initView, because headTop is looked up there; the head panel is hidden
     * whenever room data is set.
     */
    public void setData(ChatRoomProto.ChatRoomVO data) {
      this.chatRoom =data;
        headTop.panel.setVisibility(View.GONE);
    }

    /**
     * Replaces the adapter's list with the given cards, while sendChatData appends one card at a
     * time.
     */
    public void setDataList(List<CardItem> list) {
        adapter.setData(list);
    }

    /**
     * Opens the comment dialog in response to a bus event; the chosen input goes through the same
     * send path as the edit container and send button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCommentInputEvent(ShowCommentInputEvent event){
        RoomInputDialog.showCommentInput(getContext(),0,(type, value) -> onCommentInput(type,value));
    }
    private static void onCommentInput(int type, Object value) {
        sendInput(type, value);
    }

    /**
     *处理发送数据
     * @param body
     */
    private void handleSentMessage(SentBody body) {
        Logger.logDebug(logTag,"onSendChatMsg"+body.toString());
        ItemInfo msg =new ItemInfo();
        // Format "0" maps to text (state 0) and anything else to emoji (state 1), as on the
        // receive path.
        if (body.get("format").equals("0")){
            msg.state=0;
        }else{
            msg.state=1;
        }

        msg.path =  body.get("headimg");
        msg.summary = body.get("username");
        // Here the uid must be a decimal integer string; unlike onMessageEvent there is no
        // fallback default.
        msg.size = Integer.parseInt(body.get("uid"));
        msg.name = body.get("content");
        sendChatData(msg,true);
    }

    /***
     * 发送到消息列表
     * @param userInfo
     */
    private void sendChatData(ItemInfo userInfo , boolean isMaster){
        Logger.logDebug(logTag,"sendData isMster="+isMaster);
        Logger.logDebug(logTag,"sendData userRoomInfo="+ JsonUtils.getInstance().toJson(userInfo));
        CardItem cardItem ;
        // isMaster picks the card type: the user's own messages and received messages use
        // different card types, and both carry the same drama.
        if (isMaster){
             cardItem =new CardItem( 64,userInfo,drama);
        }else {
             cardItem =new CardItem( 67,userInfo,drama);

        }
        // The card is appended as a one-element list, and the smooth scroll targets the adapter's
        // last position, which includes the new row.
        adapter.addData(Collections.singletonList(cardItem));
        recyclerView.smoothScrollToPosition(adapter.getItemCount()-1);
    }

    /**
     * Writes the two counts into the online label; first 3 and second 10 give "3/10" in the text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlineCountEvent(IntPair event) {
        onlineText.setText(  String.format("在线%d/%d人",event.first,event.second));

    }

    /**
     * Tracks the last bound episode card. When a different episode card is bound, it clears the
     * previous selection, redraws that row and posts a VideoSlot with 0 for it.
     */
    static class EpisodeSelectListener extends SimpleBaseListInterfaceImpl {
        private final RecyclerListAdapter adapter;
        private CardItem selectedItem;

        public EpisodeSelectListener(RecyclerListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onCardBound(int position, Object data, AbsCardItemView view) {
            // Nothing is tracked without an adapter, since the bound position cannot be mapped to
            // a card.
            super.onCardBound(position, data, view);
            if (adapter == null) {
                return;
            }

            // An episode card (EpisodeSelectorCardImpl, not in the build) is known by its data.
            if (data instanceof DramaVideosBean) {
                // The card is read from the adapter's data at the bound position, so the position
                // must index getDataList directly.
                CardItem item = adapter.getDataList().get(position);
                // Rebinding the card that is already selected, for example after scrolling, does
                // nothing, so no duplicate VideoSlot is posted.
                if (item == selectedItem) {
                    return;
                }
                if (selectedItem != null) {
                    selectedItem.setSelected(false);
                    // The old card is redrawn at the position it stores, so that field must stay
                    // current while the list changes.
                    adapter.notifyItemChanged(selectedItem.position);
                }
                selectedItem = item;
                EventBus.getDefault().post(new VideoSlot( (DramaVideosBean)item.data, 0));
            }
        }
    }

}
