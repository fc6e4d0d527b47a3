package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.muyue.tool.R;

import app.core.ImageHelper;

/**
 * A live room of the live lists (card type 45): cover, host's icon, name and viewers, or "已结束"
 * for an ended room; a tap opens the room.
 */
public class LiveRoomCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ImageView cover;
    private ImageView avatar;
    private TextView title;
    private TextView count;
    private RespRoomWrapper.DataBean room;

    public LiveRoomCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_room_item;
    }

    @Override
    protected void bindViews(View itemView) {
        cover = itemView.findViewById(R.id.iv_bg);
        avatar = itemView.findViewById(R.id.iv_avatar);
        title = itemView.findViewById(R.id.tv_title);
        count = itemView.findViewById(R.id.tv_count);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem item) {
        room = (RespRoomWrapper.DataBean) item.getData();
        ImageHelper.loadCover(cover, room.getImgBg());
        ImageHelper.loadAvatar(avatar, room.getUicon());
        title.setText(room.getName());
        count.setText(room.getStatus() == 0 ? "已结束" : room.getCount() + "人");
    }

    @Override
    public void onClick(View v) {
        ActivityLive.startWithData(getContext(), room);
    }
}
