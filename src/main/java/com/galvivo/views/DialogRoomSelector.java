/*
 * Bottom-style dialog that lists chat rooms in a two-column grid beneath a RoomMoreListLayout
 * header. showRoomSelector may first show a room interstitial, then binds the drama and source
 * line and shows the dialog. initViews wires the clicks, passes the drama to the header and
 * registers a dismiss listener. Room data arrives as a Base64 protobuf page in parseRoomList,
 * which feeds every room to the grid and the rooms of the bound drama to the header. A
 * MessageHandler created in initViews delivers progress and reload messages to handleMessage.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListDialog;
import com.galvivo.module.room.detail.RoomMoreListLayout;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import ads.MaxAdsManager;
import app.ads.manager.RewardAdManager;
import app.core.MessageHandler;
import app.tab.CardFactoryProvider;
import util.DensityUtil;

/**
 * 房间选择弹窗
 */
public class DialogRoomSelector extends BaseListDialog implements View.OnClickListener, MessageHandler.ChatListener {

    /**
     * Static, so all instances share it; the dismiss listener resets it to false.
     */
    public static boolean isSelectorShowing = false;

    private boolean pagingEnabled = true;
    private GridLayoutManager gridLayoutManager;
    private RoomMoreListLayout moreListLayout;
    /**
     * Source label of the chosen line; stays empty when bindData gets a null line.
     */
    private String sourceCn = "";
    private List<String> roomNames = new ArrayList<>();
    private DramaBean drama;

    private MessageHandler listPresenter;
    private TextView progressMsg;

    public DialogRoomSelector(Context context) {
        super(context, R.style.BottomStyle);
    }

    /**
     * The room interstitial shows only when the context is an Activity, but the dialog is built for
     * any context. Data is bound before show() so that drama and sourceCn are set when the views
     * are set up.
     */
    public static void showRoomSelector(Context context, DramaBean drama, DramaVideosBean line) {
        if (context != null && context instanceof Activity) {
            MaxAdsManager.getInstance().showRoomInterstitial((Activity) context);
        }
        DialogRoomSelector selector = new DialogRoomSelector(context);
        selector.bindData(drama, line);
        selector.show();
    }

    /**
     * Must run before parsing, since parseRoomList compares each room's video id with this drama.
     */
    public void bindData(DramaBean drama, DramaVideosBean line) {
        this.drama = drama;
        this.sourceCn = line != null ? line.getSourceCn() : "";
    }

    @Override
    public void onItemAction(int action, Object tag, AbsCardItemView cardItemView) {
        super.onItemAction(action, tag, cardItemView);
        // Action 1 triggers a state refresh after the base dialog has handled the item.
        if (action == 1) {
            refreshState();
        }
    }

    //房间详情 界面的
    @Override
    public List<CardItem> parseRoomList(String data) {
        List<CardItem> roomList = new ArrayList<>();
        List<CardItem> allDataList = new ArrayList<>();
        try {
            // The payload is Base64 text wrapping a ChatRoomPage protobuf. A decode or parse
            // failure lands in the catch, which leaves the header untouched and returns whatever
            // cards were built so far.
            ChatRoomProto.ChatRoomPage roomPage = ChatRoomProto.ChatRoomPage.parseFrom(Base64.getDecoder().decode(data));
            for (ChatRoomProto.ChatRoomVO room : roomPage.getChatRoomList()) {
                CardItem CardItemData = new CardItem(65, room);
                allDataList.add(CardItemData);
                Log.d("Ranking_TAG", " CardItemData = " + CardItemData);
                // Every room goes to the returned grid list, but only rooms whose video id matches
                // the bound drama go to the header. For rooms with video ids 7, 9 and 7 and drama
                // id 7, three cards are returned and two reach the header.
                if (room.getVideoId() == drama.getId()) {
                    roomList.add(CardItemData);
                }
            }
            moreListLayout.setDataList(roomList);
        } catch (Exception e) {
            Log.d("Ranking_TAG", "parse data error: " + e);
        }
        return allDataList;
    }

    @Override
    public void initViews() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The handler calls back into handleMessage on this dialog.
        listPresenter = new MessageHandler(this);
        progressMsg = findViewById(R.id.tv_progress_msg);

        findViewById(R.id.layout_root_content).setOnClickListener(this);
        findViewById(com.meishu.sdk.R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_btn_all).setOnClickListener(this);

        // Relies on getHeaderView having already created moreListLayout and on bindData having set
        // drama.
        moreListLayout.setData(drama);
        listHolder.recyclerView.addItemDecoration(new GridSpacingIntegralItemDecoration(DensityUtil.dpToPx(16)));
        findViewById(R.id.tv_btn_all).setSelected(false);
        refreshList();
        refreshState();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the reward-ad delegate and the static showing flag whenever the dialog
                // closes, whatever closed it.
                RewardAdManager.getInstance().setDelegate(null);
                DialogRoomSelector.isSelectorShowing = false;
            }
        });
    }
    private void refreshList() {
    }

    private void refreshState() {
    }

    @Override
    public boolean isCardEnabled() {
        return true;
    }

    @Override
    public CardFactory<?, ?> getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public View getHeaderView() {
        // Created lazily and reused, so repeated calls return the same header instance that
        // initViews and parseRoomList use.
        if (moreListLayout == null) moreListLayout = new RoomMoreListLayout(getContext());
        return moreListLayout;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two cards per row; the manager is built once and reused.
        if (gridLayoutManager == null) gridLayoutManager = new GridLayoutManager(getContext(), 2);
        return gridLayoutManager;
    }

    @Override
    public int getPageSize() {
        return 10000;
    }

    @Override
    public String getRequestUrl() {
        return "-";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_selector;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            // what 1000 carries a Pair whose two members are formatted with %d, so both must be
            // integer types. For example, first 3 and second 10 show "加入下载列表  3/10".
            if (msg.what == 1000) {
                Pair pair = (Pair) msg.obj;
                progressMsg.setText(String.format("加入下载列表  %d/%d", pair.first, pair.second));
            } else if (msg.what == 1001) {
                // what 1001 reloads the list and then refreshes the state.
                mListHelper.loadData(true);
                refreshState();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the close icon or the root content area dismisses the dialog.
        if (id == com.meishu.sdk.R.id.iv_close || id == R.id.layout_root_content) {
            dismiss();
        }
    }
}
