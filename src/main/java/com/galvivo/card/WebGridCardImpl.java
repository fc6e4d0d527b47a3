/*
 * A home-page card that shows a grid of website shortcuts read from the config list under
 * config.web.home, with the default tab list passed as fallback. The grid is filled once in
 * initViews, with one inflated item for each entry whose open flag is 1. bind does nothing, so the
 * grid does not change with the CardData. Each item keeps its WebsiteInfo and, once ClickUtils
 * accepts a tap, passes it to the listener set by setOnItemClickListener.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.glide.ImageLoader;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.web.WebUtils;
import com.galvivo.request.net.data.WebsiteInfo;
import com.galvivo.request.utils.TabConfigUtils;
import com.galvivo.views.widgets.CustomGridView;
import com.muyue.tool.R;

import java.util.List;

import click.ClickUtils;

import favorite.FavoriteInfo;

import app.config.ConfigManager;

public class WebGridCardImpl extends AbsCardItemView implements View.OnClickListener {

    private GridHolder gridHolder;

    public WebGridCardImpl(Context context) {
        super(context);
    }

    public WebGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebGridCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_grid_card_impl;
    }

    @Override
    protected void initViews(View root) {
        gridHolder = new GridHolder(root);
        // The default tab list is passed as the fallback; the null check below still guards a null
        // result.
        List<WebsiteInfo> websites = ConfigManager.getInstance().getList("config.web.home", WebsiteInfo.class, TabConfigUtils.getDefaultTab());
        // The grid is cleared before adding, so running this again does not duplicate cells.
        gridHolder.grid.removeAllViews();
        if (websites != null) {
            for (int i = 0; i < websites.size(); i++) {
                // Only entries with open equal to 1 are shown, e.g. three entries with open 1, 0,
                // 1 give two cells in config order.
                if (websites.get(i).getOpen() == 1) {
                    WebsiteItemView websiteItemView = new WebsiteItemView(getContext());
                    websiteItemView.bind(websites.get(i));
                    gridHolder.grid.addView(websiteItemView.itemView);
                }
            }
        }
    }

    @Override
    public void bind(CardData data) {

    }


    @Override
    public void onClick(View v) {
        // Expects the tapped view's tag to be an Integer drama id; a null tag fails on unboxing.
        PlayDetailActvity.startMovie(getContext(), (Integer) v.getTag());
    }

    /**
     * Read at click time, so a listener set after the grid is built still receives clicks; while
     * it is null, taps are dropped.
     */
    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Grid tap callbacks; this card calls only onWebsiteClick.
     */
    public interface OnItemClickListener {

        void onWebsiteClick(WebsiteInfo website);

        void onFavoriteClick(FavoriteInfo website);
    }

    static class GridHolder {

        CustomGridView grid;

        GridHolder(View itemView) {
            grid = itemView.findViewById(R.id.grid_layout);
        }
    }

    /**
     * An inner, non-static class, so its clicks can reach the card's itemClickListener.
     */
    class WebsiteItemView implements View.OnClickListener {
        private View itemView;

        ImageView icon;
        TextView name;
        TextView ext;
        LinearLayout layoutContent;
        ImageView closeIcon;

        WebsiteItemView(Context context) {
            // Inflated without a parent, so the root's layout attributes are not applied; the grid
            // supplies params on addView.
            itemView = LayoutInflater.from(context).inflate(R.layout.web_grid_card_item, null);
            icon = itemView.findViewById(com.meishu.sdk.R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            ext = itemView.findViewById(R.id.tv_ext);
            layoutContent = itemView.findViewById(R.id.layout_content);
            closeIcon = itemView.findViewById(com.meishu.sdk.R.id.iv_close);
            itemView.setOnClickListener(this);
        }

        WebsiteInfo website;

        public void bind(WebsiteInfo information) {
            this.website = information;
            name.setText(information.getName());
            ext.setText(information.getUrl());
            // With an icon URL the image loads with the default drawable passed along. Without
            // one, the item's existing image is tinted with a color WebUtils picks from the URL.
            if (!TextUtils.isEmpty(information.getIcon())) {
                ImageLoader.display(icon, information.getIcon(), app.res.R.drawable.Base_Widget_Material3_MaterialCalendar_NavigationButton);
            } else {
                icon.setColorFilter(WebUtils.getIconColor(information.getUrl()));
            }
        }

        @Override
        public void onClick(View v) {
            ClickUtils.performClick(v, new ClickUtils.ClickCallback() {
                @Override
                public void onValidClick(View view) {
                    super.onValidClick(view);
                    // A tap made before a listener is set is ignored after passing ClickUtils.
                    if (itemClickListener != null) {
                        itemClickListener.onWebsiteClick(website);
                    }
                }
            });
        }
    }
}
