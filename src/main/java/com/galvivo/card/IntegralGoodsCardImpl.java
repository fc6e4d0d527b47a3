package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.IntegralGoodsBean;
import com.muyue.tool.R;

import app.adv.manager.ImageLoader;

/**
 * Goods of the points centre (card type 69): picture, name and price. A tap marks it chosen and
 * tells the list; binding it again clears the mark.
 */
public class IntegralGoodsCardImpl extends AbsCardItemView {

    private ImageView thumbView;
    private TextView nameView;
    private TextView priceView;
    private IntegralGoodsBean goods;

    public IntegralGoodsCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.integral_goods_card;
    }

    @Override
    protected void initViews(View rootView) {
        thumbView = rootView.findViewById(R.id.iv_thumb);
        nameView = rootView.findViewById(R.id.tv_name);
        priceView = rootView.findViewById(R.id.tv_info);
        setOnClickListener(v -> {
            setSelected(true);
            setBackgroundColor(0x33FF5722);
            sendEventWithData(0, goods);
        });
    }

    @Override
    public void bind(CardData data) {
        goods = (IntegralGoodsBean) data.getData();
        setSelected(false);
        setBackgroundColor(0);
        nameView.setText(goods.getName());
        priceView.setText(goods.getPoint() + "金币");
        ImageLoader.loadImage(thumbView, goods.getImage());
    }
}
