package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.RespAccountAddress;
import com.muyue.tool.R;

/**
 * A payout address (card type 51): the holder's name and the account.
 */
public class AccountAddressCardImpl extends AbsCardItemView {

    private TextView nameView;
    private TextView accountView;

    public AccountAddressCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_address_card;
    }

    @Override
    protected void initViews(View rootView) {
        nameView = rootView.findViewById(R.id.tv_name);
        accountView = rootView.findViewById(R.id.tv_info);
    }

    @Override
    public void bind(CardData data) {
        RespAccountAddress address = (RespAccountAddress) data.getData();
        nameView.setText(address.getName());
        accountView.setText(address.getAccount());
    }
}
