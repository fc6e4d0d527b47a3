package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.RespIntegralDetailsListCenter;
import com.muyue.tool.R;

import java.util.Date;

import app.util.NumberFormatter;

/**
 * A record of the points history (card type 70): what for, when, and the points won (+) or spent.
 */
public class IntegralDetailsCardImpl extends AbsCardItemView {

    private TextView nameView;
    private TextView timeView;
    private TextView pointView;

    public IntegralDetailsCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.integral_details_card;
    }

    @Override
    protected void initViews(View rootView) {
        nameView = rootView.findViewById(R.id.tv_name);
        timeView = rootView.findViewById(R.id.tv_time);
        pointView = rootView.findViewById(R.id.tv_info);
    }

    @Override
    public void bind(CardData data) {
        RespIntegralDetailsListCenter.DataBean record = (RespIntegralDetailsListCenter.DataBean) data.getData();
        nameView.setText(record.getTitle());
        timeView.setText(NumberFormatter.formatTime(new Date(record.getCreateTime())));
        pointView.setText((record.getPoint() > 0 ? "+" : "") + record.getPoint());
    }
}
