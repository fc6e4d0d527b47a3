/*
 * A list row for one saved web favorite. bind shows the title, or the URL when the title is empty,
 * then the URL line and the favorite's icon, using a default image when there is no icon. A tap on
 * the close icon deletes the favorite by URL through FavoriteManager and sends event 1 with no
 * data. A tap anywhere else on the row sends event 0 with the favorite.
 */
package com.galvivo.card;

import app.res.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.glide.ImageLoader;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;

import favorite.FavoriteInfo;

import favoritedb.FavoriteManager;

public class WebFavoriteCardImpl extends AbsCardItemView implements View.OnClickListener {

    private WebFavoriteHolder holder;

    public WebFavoriteCardImpl(Context context) {
        super(context);
    }

    public WebFavoriteCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebFavoriteCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.web_favorite_card_impl;
    }

    @Override
    protected void initViews(View root) {
        holder = new WebFavoriteHolder(root);
        holder.closeIcon.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Favorite from the latest bind; both click paths read it.
     */
    private FavoriteInfo favorite;

    @Override
    public void bind(CardData data) {
        favorite = (FavoriteInfo) data.getData();
        holder.name.setText(favorite.getTitle());
        // The title is set first and replaced by the URL when empty, e.g. an untitled favorite
        // shows its URL on both lines.
        if (TextUtils.isEmpty(favorite.getTitle())) {
            holder.name.setText(favorite.getUrl());
        }
        holder.ext.setText(favorite.getUrl());
        // Without an icon URL the image is reset to the default icon.
        if (!TextUtils.isEmpty(favorite.getIcon())) {
            // The same default drawable as in the else branch is passed to the loader.
            ImageLoader.display(holder.icon, favorite.getIcon(), R.drawable.Base_Widget_Material3_MaterialCalendar_NavigationButton);
        } else {
            holder.icon.setImageResource(R.drawable.Base_Widget_Material3_MaterialCalendar_NavigationButton);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon and the row share this listener, so the close icon is told apart by its
        // id.
        if (v.getId() == com.meishu.sdk.R.id.iv_close) {
            // Deletion happens here, before event 1 is sent, so the event carries no data.
            FavoriteManager.delete(favorite.getUrl());
            sendEventWithData(1, null);
        } else {
            // Any other tap passes the bound favorite with event code 0.
            sendEventWithData(0, favorite);
        }
    }

    static class WebFavoriteHolder {

        ImageView icon;
        TextView name;
        TextView ext;
        LinearLayout layoutContent;
        ImageView closeIcon;

        WebFavoriteHolder(View itemView) {
            icon = itemView.findViewById(com.meishu.sdk.R.id.iv_icon);
            name = itemView.findViewById(com.muyue.tool.R.id.tv_name);
            ext = itemView.findViewById(com.muyue.tool.R.id.tv_ext);
            layoutContent = itemView.findViewById(com.muyue.tool.R.id.layout_content);
            closeIcon = itemView.findViewById(com.meishu.sdk.R.id.iv_close);
        }
    }
}
