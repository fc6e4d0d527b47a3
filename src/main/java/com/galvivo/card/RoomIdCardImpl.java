/*
 * Binds a chat-room record to a grid card. It shows a lock icon for password rooms, the room name,
 * the episode number, the video cover and the owner's rounded avatar. It also shows up to two
 * member avatars and a count badge, taken from the first entry of the room's user-list field. bind
 * stores the room in a field that onClick reads later, and setPic makes the background layout
 * square on every bind. A click sends users who are not logged in to the login screen; otherwise
 * it opens the room edit screen or the room loading screen.
 */
package com.galvivo.card;

import com.muyue.tool.R;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.model.proto.ChatRoomProto;
import com.base.model.proto.UserProto;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.util.List;


import app.drawable.CardItem;
import app.glide.ImageLoader;
import app.core.AppContext;
import app.core.LoginNavigator;

public class RoomIdCardImpl extends AbsCardItemView implements View.OnClickListener, CardItem, View.OnLongClickListener {
    /**
     * Built in initView; bind dereferences its views, so initView must run before any bind.
     */
    public CardHolder holder;
    /**
     * Holds the room from the most recent bind; onClick reads its password flag, creator id and
     * ids.
     */
    public ChatRoomProto.ChatRoomVO room;

    public RoomIdCardImpl(Context context) {
        super(context);
    }

    public RoomIdCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomIdCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView(View convertView) {
        holder = new CardHolder(convertView);
        this.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_id_card_impl;
    }

    @Override
    public void bind(CardData card) {
        // Unchecked cast: the card's data must be a ChatRoomVO, or a ClassCastException is thrown.
        room = (ChatRoomProto.ChatRoomVO) card.getData();
        if (room.getHavePwd()) {
            holder.lockIcon.setVisibility(VISIBLE);
        } else {
            holder.lockIcon.setVisibility(GONE);
        }


        setPic(holder.bgLayout);



        holder.nameText.setText(String.format("\"%s\"房间", room.getRoomName()));
        holder.episodeText.setText("第" + room.getVideoNum() + "集");
        ImageLoader.load(holder.cover, room.getVideoCover());

        // Hide every member view first, because the loop below only turns views on; otherwise a
        // reused card could keep avatars or a count from an earlier room.
        holder.logo1.setVisibility(View.GONE);
        holder.logo2.setVisibility(View.GONE);
        holder.logoLayout.setVisibility(View.GONE);
        ImageLoader.loadRounded(holder.logo, room.getUserHeadImg(), 12, a.b.R.drawable.Base_Widget_Material3_TabLayout_OnSurface);
        if (room.getUserListCount() > 0) {

            // Only the first user-list entry is read, and its inner list supplies the member
            // avatars.
            if (!room.getUserList(0).getUserList().isEmpty()) {
                List<UserProto.UserVO> userList = room.getUserList(0).getUserList();
                // Only indexes 0 and 1 fill a view; any later members are iterated but reach the
                // screen only through the count badge below.
                for (int i = 0; i < userList.size() ; i++) {
                    if (i==0) {
                        holder.logo1.setVisibility(View.VISIBLE);
                        ImageLoader.loadAvatar(holder.logo1, userList.get(i).getUserHeadImg(), a.b.R.drawable.Base_Widget_Material3_TabLayout_OnSurface);
                    }
                    if (i==1) {
                        holder.logo2.setVisibility(View.VISIBLE);
                        ImageLoader.loadAvatar(holder.logo2, userList.get(i).getUserHeadImg(), a.b.R.drawable.Base_Widget_Material3_TabLayout_OnSurface);
                    }
                }
                // The badge appears only with three or more members. The int sum is computed
                // before the string join, so 3 members display "4".
                if (userList.size() > 2) {
                    holder.logoLayout.setVisibility(View.VISIBLE);
                    holder.countText.setText(1 + userList.size() + "");
                }
            }
        }



    }


    @Override
    public void onPayload(int span, Object data) {

    }

    @Override
    public void onClick(View v) {
        // Stop after opening login, so the getUser() call below runs only for a logged-in user.
        if (!UserProvider.getInstance().isLogin()) {
            LoginNavigator.startLogin(getContext(), AppContext.getString(R.string.login));
            return;
        }
        // A password room opens the edit screen with false unless the current user created it. The
        // creator, and anyone entering a room without a password, goes straight to the loading
        // screen with an empty last argument.
        if (room.getHavePwd() && room.getCreatorId() != UserProvider.getInstance().getUser().getId()) {
        RoomEditActivity.start(getContext(), room.getVideoId(), room.getId(), false);
        }else {
            RoomLoadingActivity.Launcher.start(getContext(),room.getVideoId(),room.getId(),"");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long press and does nothing else.
        return true;
    }







    /**
     * Looks up the card's views once from the inflated layout; countText is resolved with an id
     * from a different R class than the others.
     */
    static class CardHolder {
        ImageView lockIcon;
        MovieImageView cover;
        TextView nameText;
        TextView episodeText;
        TextView countText;
        ImageView logo;

        ImageView logo1;
        ImageView logo2;
        ImageView logo3;
        RelativeLayout logoLayout;


        RoundFrameLayout thumbLayout;
        RelativeLayout bgLayout;

        CardHolder(View root) {
            cover = root.findViewById(R.id.iv_bg);
            nameText = root.findViewById(R.id.tv_name);
            episodeText = root.findViewById(R.id.tv_episode);

            logo = root.findViewById(R.id.logo);
            logo1 = root.findViewById(R.id.logo1);
            logo2 = root.findViewById(R.id.logo2);
            logo3 = root.findViewById(R.id.logo3);
            logoLayout = root.findViewById(R.id.logo_rl);
            countText = root.findViewById(com.meishu.sdk.R.id.tv_count);
            lockIcon = root.findViewById(R.id.iv_lock);
            thumbLayout = root.findViewById(R.id.layout_thumb);
            bgLayout = root.findViewById(R.id.ll_bg);
        }

    }








    // Square item: half the screen width left after both side paddings and the gap.
    public void setPic(RelativeLayout item) {
        // The width comes from the system display metrics, while the dp conversions below use this
        // view's resources.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;


        int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());


        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());


        // Example: on a 1080 px wide screen at density 3, the paddings are 48 px each and the gap
        // is 18 px. That gives 1080-48-48-18 = 966, so each item is 483 px square; the integer
        // division drops any odd pixel.
        int totalAvailableWidth = screenWidth - leftPadding - rightPadding - gap;
        int itemWidth = totalAvailableWidth / 2;


        // The cast requires the item's parent to be a RelativeLayout, because layout params take
        // their type from the parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        item.setLayoutParams(layoutParams);



        // Every item, including the first in a row, gets the gap as its left margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();
        params.leftMargin = gap;
        item.setLayoutParams(params);
    }


}
