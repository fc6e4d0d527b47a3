package com.galvivo.module.room.detail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.base.model.proto.UserProto;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseLayout;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.RoomRequester;
import com.muyue.tool.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.tab.CardFactoryProvider;
import bean.IntPair;
import session.AppSession;
import skin.SkinManager;

/**
 * The head of the room's chat panel: the room's name (the panel) and the avatars of the users in
 * the room now (card 66), fetched again each time the count of users changes; the setting button.
 */
public class RoomHeadListLayout extends BaseLayout {

    public View panel;
    private TextView roomName;
    private ImageView settingButton;
    private RecyclerListAdapter adapter;

    public RoomHeadListLayout(Context context) {
        super(context);
    }

    public RoomHeadListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_head_list_layout;
    }

    @Override
    protected void initViews(View root) {
        panel = root.findViewById(R.id.layout_room_panel);
        roomName = root.findViewById(R.id.tv_room_name);
        settingButton = root.findViewById(R.id.iv_room_setting);
        RecyclerView list = root.findViewById(R.id.rv_online);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new RecyclerListAdapter(getContext());
        adapter.setCardFactory(CardFactoryProvider.getInstance());
        list.setAdapter(adapter);
    }

    public void refreshSkin() {
        settingButton.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(),
                R.color.skin_default_main_btn_color), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /** The count of users changed (bind, newcomer, exit): shows who is in the room now. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlineChanged(IntPair counts) {
        ChatRoomProto.ChatRoomVO room = AppSession.getInstance().room;
        if (room == null) {
            return;
        }
        roomName.setText(room.getRoomName());
        RoomRequester.detail(room.getId(), new ApiCallback<ChatRoomProto.ChatRoomVO>() {
            @Override
            public void onSuccess(ChatRoomProto.ChatRoomVO detail) {
                List<CardItem> avatars = new ArrayList<>();
                for (UserProto.UserList users : detail.getUserListList()) {
                    for (UserProto.UserVO user : users.getUserList()) {
                        avatars.add(new CardItem(66, user));
                    }
                }
                adapter.setData(avatars);
            }
        });
    }
}
