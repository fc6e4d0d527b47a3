/*
 * Shows one downloaded drama as a list card. initView binds the child views into a holder and
 * gives the content layout a small rounded background. bindData reads the drama from the card's
 * extra and a DownloadEntity from its data, then fills in the name, a cached-episode count and a
 * rounded cover thumbnail. A click on the card, and on a pad also on the name, opens
 * ActivityDownloadAria for the bound drama. holder must exist before onThemeChanged or bindData
 * runs, so initView has to come first.
 */
package com.galvivo.card;

import app.res.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.MovieImageView;

import app.drawable.DrawableFactory;
import app.glide.ImageLoader;
import app.drawable.LayoutConfig;

public class DownloadMovieGroupCardImpl extends AbsCardItemView implements View.OnClickListener{

    /**
     * Caches the card's child views so that each bind writes to fields instead of searching the
     * view tree again.
     */
    static class DownloadViewHolder{
        View root;
        MovieImageView thumb;
        TextView name;
        TextView info;
        RelativeLayout layout;
        DownloadViewHolder(View root) { // bind views by id
            this.root = root;
            this.thumb = root.findViewById(com.muyue.tool.R.id.iv_thumb);
            this.name = root.findViewById(com.muyue.tool.R.id.tv_name);
            this.info = root.findViewById(com.muyue.tool.R.id.tv_info);
            this.layout =(RelativeLayout)  root.findViewById(com.muyue.tool.R.id.card_download_movie_group_item_layout);

        }
    }

    private DownloadEntity downloadEntity;
    private DownloadViewHolder holder;
    // 剧集数据
    private DramaBean drama;
    private CardData itemData;


    public DownloadMovieGroupCardImpl(Context context) {
        super(context);
    }

    public DownloadMovieGroupCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadMovieGroupCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Rebuilds the rounded background that initView set, so it picks up the colour for the new
     * theme. holder is used without a check, so initView must have run first.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        holder.layout.setBackground(DrawableFactory.createSmallRoundedDrawable(R.color.mtrl_extended_fab_bottom_padding));
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.card_download_movie_group_item;
    }

    @Override
    protected void initView(View view) {
        holder = new DownloadViewHolder(view);
        setOnClickListener(this);
        holder.layout.setBackground(DrawableFactory.createSmallRoundedDrawable(R.color.mtrl_extended_fab_bottom_padding));
    }

    @Override
    public void bindData(CardData data) {
        this.itemData = data;
        this.drama = (DramaBean) data.extra;
        this.downloadEntity = (DownloadEntity) data.data;

        // With no drama or no videos, this returns before touching any view, so a reused card
        // keeps the name, info and thumbnail from its previous bind. itemData and drama are
        // already stored, so a click with a non-null drama still opens it.
        if (drama == null || drama.getVideos() == null || drama.getVideos().isEmpty()) return;
        DramaVideosBean video = drama.getVideos().get(0);
        // When the first video is null or cateType2 is 1, only the name is set and info is
        // cleared.
        if (video == null || drama.getCateType2() == 1) {
            holder.name.setText(drama.getName());
            holder.info.setText("");
        } else {
            // Only on a pad, the name view gets its own listener that writes the name again and
            // then runs this card's onClick. It reads the drama field when clicked, so it always
            // uses the most recent bind, and it is not removed when a later bind takes the other
            // branch.
            if (LayoutConfig.getInstance().isPad()){
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.name.setText(drama.getName());
                        DownloadMovieGroupCardImpl.this.onClick(v);
                    }
                });
            }
            holder.name.setText(String.format("%s", drama.getName()));
            // count comes from the card data, not from the size of the video list; with count 5
            // the info reads 已缓存5集.
            holder.info.setText(String.format("已缓存%s集", data.count));
        }
        // When there is no cover image, the thumb is left showing whatever it had before.
        if (drama.getCoverImage() != null) {
            ImageLoader.loadRounded(holder.thumb, drama.getCoverImage().getThumbnailPath(), (int) getResources().getDimension(com.muyue.tool.R.dimen.movie_image_radius), R.drawable.slide);
        }
    }

    @Override
    public void onClick(View v) {
        // Guards against clicks that arrive before the first bind; downloadEntity is not needed to
        // start the activity.
        if (itemData == null || drama == null) return;
        ActivityDownloadAria.Companion.start(v.getContext(),drama);
    }
}
