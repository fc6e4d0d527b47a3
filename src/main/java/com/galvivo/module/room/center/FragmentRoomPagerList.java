package com.galvivo.module.room.center;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.ListDataLoader;
import com.galvivo.base.SwipeListHost;
import com.galvivo.user.UserProvider;
import com.galvivo.views.fragment.PagerFragment;
import com.google.protobuf.InvalidProtocolBufferException;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tab.CardFactoryProvider;

/**
 * One room list of the room tab, its tag's value the list: 0 every room ("全部"), 1 the rooms the
 * user made ("我的"). The rooms come page by page from the server's protobuf room list, two to a
 * row (card type 65).
 */
public class FragmentRoomPagerList extends PagerFragment implements SwipeListHost {

    private ListDataLoader loader;

    public static FragmentRoomPagerList newInstance() {
        return new FragmentRoomPagerList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_list;
    }

    @Override
    protected void initView() {
        loader = ListDataLoader.forBaseList(this, getContentView());
        loader.getHelper().pbRequest = true;
        loader.start();
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    /** A page arrives as the Base64 of its ChatRoomPage. */
    @Override
    public List<CardData> parseResponse(String response) {
        List<CardData> cards = new ArrayList<>();
        try {
            ChatRoomProto.ChatRoomPage page = ChatRoomProto.ChatRoomPage.parseFrom(Base64.getDecoder().decode(response));
            for (ChatRoomProto.ChatRoomVO room : page.getChatRoomList()) {
                cards.add(new CardData(65, room));
            }
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            return null;
        }
        return cards;
    }

    @Override
    public String getRequestUrl() {
        return "/api/v2/chat/room/list";
    }

    /** The list's id, and for "我的" whose rooms: the signed-in user's; -1, no one's, when signed out. */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(pagerTag == null ? 0 : pagerTag.obj));
        params.put("userId", UserProvider.getInstance().isLogin()
                ? String.valueOf(UserProvider.getInstance().getUser().getId()) : "-1");
        return params;
    }

    @Override
    public boolean isFooterEnabled() {
        return false;
    }
}
