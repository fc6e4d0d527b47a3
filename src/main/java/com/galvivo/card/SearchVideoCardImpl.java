/*
 * A list card that shows one drama search result. bind reads the DramaBean carried by the CardData
 * and fills in the cover, the name, the actor line and the first video's duration. It also stores
 * the drama id, so a tap on the card opens the play-detail screen for that id. initViews builds
 * the view holder and registers the card as its own click listener, so bind must run after
 * initViews, and onClick uses whatever id the latest bind stored.
 */
package com.galvivo.card;

import app.res.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.adv.manager.ImageLoader;
import app.core.AppContext;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.views.MovieImageView;

import app.util.NumberFormatter;

import skin.ColorResolver;

public class SearchVideoCardImpl extends AbsCardItemView implements View.OnClickListener {
    /**
     * Created in initViews; bind dereferences it on every call.
     */
    private SearchVideoHolder holder;

    public SearchVideoCardImpl(Context context) {
        super(context);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.search_video_card_impl;
    }

    @Override
    protected void initViews(View root) {
        holder = new SearchVideoHolder(root);
        setOnClickListener(this);
    }

    /**
     * Id of the drama from the latest bind. It keeps its previous value (0 before any bind) when
     * bind returns early, so a click then opens that earlier id.
     */
    protected int itemId;

    @Override
    public void bind(CardData data) {
        // A null payload leaves every view showing the previous binding, since nothing is cleared.
        if (data.data == null) {
            return;
        }
        DramaBean dataBean = (DramaBean) data.data;
        // The cover is loaded only when present; otherwise the thumb keeps whatever image it had
        // before.
        if (dataBean.getCoverImage() != null) {
            ImageLoader.loadImage(holder.thumb, dataBean.getCoverImage().getThumbnailPath());
        }
        itemId = dataBean.getId();
        holder.info.setText("主演 " + dataBean.getActor());
        holder.name.setText(dataBean.getName());
        holder.thumb.setDramaBean(dataBean);
        // Both highlight calls run after setText, so they work on the text just set, actor prefix
        // included, with the same keyword and color.
        DramaConverter.highlightKeyword(holder.name, dataBean.getKeyword(), ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
        DramaConverter.highlightKeyword(holder.info, dataBean.getKeyword(), ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
        // Only the first video's time is shown; a null or empty list hides the label.
        if (dataBean.getVideos() == null || dataBean.getVideos().isEmpty()) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(NumberFormatter.formatDuration(dataBean.getVideos().get(0).getTime()));
            // The time is formatted first and then hidden when it is zero or less, e.g. a time of
            // 0 ends with the label GONE.
            if (dataBean.getVideos().get(0).getTime() <= 0) {
                holder.time.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Uses the id stored by bind, not the view that was tapped.
        PlayDetailActvity.startMovie(getContext(), itemId);
    }

    static class SearchVideoHolder {

        MovieImageView thumb;
        TextView time;
        TextView name;
        TextView info;

        SearchVideoHolder(View itemView) {
            thumb = itemView.findViewById(com.muyue.tool.R.id.iv_thumb);
            time = itemView.findViewById(com.muyue.tool.R.id.tv_time);
            name = itemView.findViewById(com.muyue.tool.R.id.tv_name);
            info = itemView.findViewById(com.muyue.tool.R.id.tv_info);
        }
    }
}
