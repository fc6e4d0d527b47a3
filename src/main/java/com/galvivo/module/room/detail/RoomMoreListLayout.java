package com.galvivo.module.room.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseLayout;
import com.galvivo.module.room.create.RoomCreateActivity;
import com.galvivo.request.net.data.DramaBean;
import com.muyue.tool.R;

import java.util.List;

import app.tab.CardFactoryProvider;
import layout.ActivityLauncher;

/**
 * The room selector's header: the rooms watching the drama now (room cards, a tap enters one) and
 * the button that creates a room for it.
 */
public class RoomMoreListLayout extends BaseLayout {

    private TextView titleView;
    private LinearLayout roomsLayout;
    private DramaBean drama;

    public RoomMoreListLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_more_list_layout;
    }

    @Override
    protected void initViews(View root) {
        titleView = root.findViewById(R.id.tv_title);
        roomsLayout = root.findViewById(R.id.layout_rooms);
        root.findViewById(R.id.tv_create_room).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RoomCreateActivity.class);
            intent.putExtra("data", drama);
            ActivityLauncher.start(getContext(), intent);
        });
    }

    public void setData(DramaBean drama) {
        this.drama = drama;
        titleView.setText("《" + drama.getName() + "》的房间");
    }

    /** The drama's rooms (type 65 items). */
    public void setDataList(List<CardItem> rooms) {
        roomsLayout.removeAllViews();
        for (CardItem room : rooms) {
            AbsCardItemView card = CardFactoryProvider.getInstance().createCardView(getContext(), room.type);
            card.bindData(room);
            roomsLayout.addView(card);
        }
    }
}
