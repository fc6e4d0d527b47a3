/*
 * Shows a chat room as a list card with its online count, a video cover and the room name.
 * bindViews builds the holder and registers the card as its own click listener, and bindData fills
 * the views from the ChatRoomVO held by the bound item.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.muyue.tool.R;

import app.core.ImageHelper;

public class RoomListCardImpl extends AbsCardItemView implements View.OnClickListener {
    private RoomListCardHolder viewHolder;
    private ChatRoomProto.ChatRoomVO room;

    public RoomListCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_room_item;
    }

    @Override
    protected void bindViews(View itemView) {
        viewHolder = new RoomListCardHolder(itemView);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem item) {
        // The item's data must be a ChatRoomVO, otherwise this cast throws.
        room = (ChatRoomProto.ChatRoomVO) item.getData();
        // The count is shown followed by a fixed suffix, for example 12 becomes "12人".
        viewHolder.count.setText(room.getOnlineNumber() + "人");
        ImageHelper.loadCover(viewHolder.cover, room.getVideoCover());
        viewHolder.title.setText(room.getRoomName());
    }

    @Override
    public void onClick(View v) {

    }

    static class RoomListCardHolder {
        ImageView cover;
        TextView title;
        TextView count;
        ImageView avatar;

        /**
         * The count and title views are looked up with ids from a different R class than the cover
         * and avatar views.
         */
        RoomListCardHolder(View itemView) {
            count = itemView.findViewById(com.meishu.sdk.R.id.tv_count);
            cover = itemView.findViewById(R.id.iv_bg);
            title = itemView.findViewById(com.meishu.sdk.R.id.tv_title);
            avatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
