/*
 * Shows one live-room carousel image and opens the matching live room when it is tapped. bindData
 * loads the cover into the thumb and stores the carousel item's id as that view's tag. onClick
 * reads the tag back, takes the part before the first comma and parses it as the number passed to
 * ActivityLive.startById.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.core.ImageHelper;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.request.net.data.ConfigRoomCarousel;
import com.galvivo.views.RoundCoverLayout;

public class LiveCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {
    public LiveCarouseImageCardImpl(Context context) {
        super(context);
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.carouse_image_view_impl;
    }

    static class CarouselViewHolder {
        ImageView thumb;
        RoundCoverLayout coverLayout;

        CarouselViewHolder(View containerView) {
            thumb = containerView.findViewById(com.muyue.tool.R.id.iv_thumb);
            coverLayout = containerView.findViewById(com.muyue.tool.R.id.layout_thumb);
        }
    }

    private CarouselViewHolder viewHolder;

    @Override
    protected void initViews(View containerView) {
        viewHolder = new CarouselViewHolder(containerView);
        viewHolder.thumb.setOnClickListener(this);
    }

    protected int currentIndex = -1;

    @Override
    public void bindData(CardData cardData) {
        // A missing card or payload returns early, leaving the previous image and tag in place.
        if (cardData == null || cardData.getData() == null) {
            return;
        }
        ConfigRoomCarousel.ListBean carouselBean = (ConfigRoomCarousel.ListBean) cardData.getData();
        if (carouselBean == null) {
            return;
        }
        ImageHelper.loadCover(viewHolder.thumb, carouselBean.getCover());
        // onClick casts this tag to String, so the id must be a String for a tap to work.
        viewHolder.thumb.setTag(carouselBean.getId());
        viewHolder.coverLayout.setDramaBean(null);
    }

    @Override
    public void onClick(View v) {
        String dramaId = (String) v.getTag();
        if (TextUtils.isEmpty(dramaId)) {
            return;
        }
        // Example: a tag of "12,34" opens room 12. A non-numeric first part throws
        // NumberFormatException, which is caught and printed, so the tap does nothing.
        String[] arr = dramaId.split(",");
        try {
            ActivityLive.startById(getContext(), Integer.parseInt(arr[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
