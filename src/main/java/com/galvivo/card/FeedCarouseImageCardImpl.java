/*
 * Shows one carousel entry as a card with a rounded cover image, a title and a description, and
 * opens the entry's link when the image is tapped. onViewCreated finds the views and fixes the
 * layout rate. bindData loads the cover and stores the entry as the image view's tag, and onClick
 * reads that tag back to find the link.
 */
package com.galvivo.card;

import base.res.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.ConfigIndexCarousel;
import com.galvivo.views.widgets.RectRelativeLayout;

import app.glide.ImageLoader;
import app.core.AppContext;

import display.DensityConverter;
import display.DisplaySettings;

public class FeedCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class FeedCarouselHolder {
        ImageView thumb;
        TextView nameView;
        TextView desView;
        RectRelativeLayout rectLayout;

        FeedCarouselHolder(View itemView) {
            thumb = itemView.findViewById(com.muyue.tool.R.id.iv_thumb);
            rectLayout = itemView.findViewById(com.muyue.tool.R.id.rect_layout);
            nameView = itemView.findViewById(com.muyue.tool.R.id.tv_movie_name);
            desView = itemView.findViewById(com.muyue.tool.R.id.tv_movie_des);
        }
    }

    /**
     * Has no field initializer, so a value assigned while the superclass constructor runs is not
     * cleared once field initializers run.
     */
    private FeedCarouselHolder holder;

    protected int selectedIndex = -1;
    private static final float DEFAULT_RATIO = 0.6f;
    /**
     * Rate handed to the RectRelativeLayout; the three-argument constructor
     * replaces it together with radiusDp.
     */
    private float ratio = DEFAULT_RATIO;
    private int radiusDp = 8;

    public FeedCarouseImageCardImpl(Context context) {
        super(context);
    }

    private Drawable createRoundDrawable(int radius) {
        // Placeholder shown while the cover loads, with all four corner radii equal to the cover's
        // radius.
        return DensityConverter.createDrawable(AppContext.getColor(R.color.design_snackbar_background_corner_radius), 0, 0, new float[]{radius, radius, radius, radius});
    }

    @Override
    protected void onViewCreated(View itemView) {
        holder = new FeedCarouselHolder(itemView);
        holder.thumb.setOnClickListener(this);
        holder.rectLayout.setmRate(DEFAULT_RATIO);
    }

    @Override
    public void bindData(CardData data) {
        if (data == null || data.getData() == null) {
            return;
        }
        ConfigIndexCarousel.ListBean item = (ConfigIndexCarousel.ListBean) data.getData();
        if (item == null) {
            return;
        }
        // Scales the dp radius by the inherited density, e.g. 8 * 3 = 24, which is used for both
        // the image corners and the placeholder.
        int radius = radiusDp * density;
        ImageLoader.loadWithPlaceholder(holder.thumb, item.getCover(), radius, createRoundDrawable(radius));
        // Tagging the image with the entry is what lets onClick find the link without keeping a
        // field.
        holder.thumb.setTag(item);
        holder.nameView.setText(item.getTitle());
        holder.desView.setText(item.getDes());
    }

    public FeedCarouseImageCardImpl(Context context, float ratio, int radiusDp) {
        super(context);
        this.ratio = ratio;
        this.radiusDp = radiusDp;
        // Dereferences holder right after super returns, so this constructor depends on
        // onViewCreated having run inside the superclass constructor.
        holder.rectLayout.setmRate(ratio);
        holder.rectLayout.requestLayout();
    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.carouse_image_view_impl;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ConfigIndexCarousel.ListBean) {
            ConfigIndexCarousel.ListBean item = (ConfigIndexCarousel.ListBean) tag;
            String link = item.getLink();
            // A null or empty link leaves the tap without effect.
            if (TextUtils.isEmpty(link)) {
                return;
            }
            DisplaySettings.openUrl(getContext(), link);
        }
    }
}
