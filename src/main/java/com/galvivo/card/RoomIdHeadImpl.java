/*
 * Binds one room member to an avatar card. It loads the member's head image and shows the master
 * badge only when the member's id equals the creator id of the room held in AppSession. The click
 * handler is empty, and the long-click handler only consumes the press.
 */
package com.galvivo.card;

import com.muyue.tool.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.base.model.proto.UserProto;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.views.widgets.CustomRoundImageView;

import session.AppSession;

import app.drawable.CardItem;
import app.glide.ImageLoader;

public class RoomIdHeadImpl extends AbsCardItemView implements View.OnClickListener, CardItem, View.OnLongClickListener  {
    public HeadHolder holder;
    public UserProto.UserVO user;

    public RoomIdHeadImpl(Context context) {
        super(context);
    }

    public RoomIdHeadImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomIdHeadImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView(View convertView) {
        // The holder is created once here; bind writes to its views, so bind depends on initView
        // having run first.
        holder = new HeadHolder(convertView);
        this.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_online_number;
    }

    @Override
    public void bind(CardData card) {
        // The card data must be a UserVO. AppSession's room must also be set before any
        // bind, because the badge check reads its creator id.
        user = (UserProto.UserVO) card.getData();
        ImageLoader.loadAvatar(holder.avatar, user.getUserHeadImg(), a.b.R.drawable.Base_Widget_Material3_TabLayout_OnSurface);
        // The master badge is shown only for the room's creator.
        if (user.getId() != AppSession.getInstance().room.getCreatorId()) {
            holder.masterIcon.setVisibility(GONE);
        }else {
            holder.masterIcon.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onPayload(int span, Object data) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long press and does nothing else.
        return true;
    }




    /**
     * Caches the avatar and master-badge views looked up in the room_online_number layout.
     */
    static class HeadHolder {
        CustomRoundImageView avatar;
        ImageView masterIcon;


        HeadHolder(View root) {
            avatar = root.findViewById(R.id.ic_online);
            masterIcon = root.findViewById(R.id.iv_master);

        }

    }
}
