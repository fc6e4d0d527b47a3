package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.RespShareUrl;
import com.galvivo.request.utils.FavoriteApi;
import com.galvivo.request.utils.RequestCallback;
import com.muyue.tool.R;

import app.core.GlobalState;

/**
 * The head of the invite page: the reward earned by invitations (the card's data, a number) and
 * the user's invite link, asked from the server.
 */
public class InviteTitleCardImpl extends AbsCardItemView {

    private TextView rewardView;
    private TextView linkView;

    public InviteTitleCardImpl(Context context) {
        super(context);
    }

    public InviteTitleCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_title_card;
    }

    @Override
    protected void initViews(View rootView) {
        rewardView = rootView.findViewById(R.id.tv_reward);
        linkView = rootView.findViewById(R.id.tv_info);
    }

    @Override
    public void bind(CardData data) {
        rewardView.setText(Math.round(((Number) data.getData()).floatValue()) + "金币");
        FavoriteApi.getInstance().getShareUrl(GlobalState.apiBaseUrl + "/invite", new RequestCallback<RespShareUrl>() {
            @Override
            public void onSuccess(RespShareUrl share) {
                linkView.setText(share.getUrl());
            }
        });
    }
}
