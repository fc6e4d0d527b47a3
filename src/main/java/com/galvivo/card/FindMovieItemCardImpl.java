/*
 * Binds a DramaBean into a movie card that shows a cover, name, info line, a brief with HTML
 * stripped, and up to three actor chips; tapping it opens the play-detail screen. It extends
 * MovieItemCardImpl but keeps its own MovieViewHolder, built in initViews and then used by
 * bindData and onThemeChanged. bindData loads the cover and fills the texts. It then splits the
 * comma-separated actor string to decide which of three actor views are shown and what each says.
 * Clicks on the card and on its inner container both go to onClick, which starts the detail screen
 * with the most recently bound drama.
 */
package com.galvivo.card;

import a.b.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppContext;
import app.core.ImageHelper;
import app.drawable.DrawableFactory;
import app.drawable.HtmlStripper;
import app.glide.ImageLoader;
import app.drawable.LayoutResolver;

import com.galvivo.adapter.core.CardData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.ShadowShapeLayout;

import skin.ColorResolver;

public class FindMovieItemCardImpl extends MovieItemCardImpl {
    /**
     * Set by bindData and read by onClick.
     */
    protected DramaBean drama;
    /**
     * -1 means no drama with data has been bound yet; afterwards it holds the last bound drama's
     * id.
     */
    protected int dramaId = -1;

    public FindMovieItemCardImpl(Context context) {
        super(context);
    }

    public FindMovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindMovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResolver.resolve(com.muyue.tool.R.layout.find_movie_item_card_impl);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Rebuilds the actor chip backgrounds so they pick up the new theme; bindData sets the
        // same drawables again on every bind.
        viewHolder.actor1Text.setBackground(DrawableFactory.INSTANCE.createSmallActionIconDrawable());
        viewHolder.actor2Text.setBackground(DrawableFactory.INSTANCE.createSmallActionIconDrawable());
        viewHolder.actor3Text.setBackground(DrawableFactory.INSTANCE.createSmallActionIconDrawable());
    }

    private MovieViewHolder viewHolder;

    @Override
    protected void initViews(View containerView) {
        viewHolder = new MovieViewHolder(containerView);
        setOnClickListener(this);
        viewHolder.container.setOnClickListener(this);
    }

    @Override
    public void bindData(CardData cardData) {
        Object data = cardData.data;
        // A null payload returns before touching any view, so the card keeps showing the previous
        // bind.
        if (data == null) {
            return;
        }
        drama = (DramaBean) data;
        // The full path is preferred and the thumbnail path is the fallback. With no cover image
        // at all, the thumb is cleared so it does not keep its old image.
        if (drama.getCoverImage() != null) {
            if (!TextUtils.isEmpty(drama.getCoverImage().getPath())) {
                ImageLoader.load(viewHolder.thumb, drama.getCoverImage().getPath());
            } else {
                ImageLoader.load(viewHolder.thumb, drama.getCoverImage().getThumbnailPath());
            }
        } else {
            ImageHelper.loadImage(viewHolder.thumb, null);
        }

        dramaId = drama.getId();
        viewHolder.infoText.setText(DramaConverter.formatInfo(drama));
        viewHolder.nameText.setText(drama.getName());
        // Visibility is decided on the raw brief, before HtmlStripper.strip runs on the text that
        // is actually shown.
        viewHolder.briefText.setVisibility(TextUtils.isEmpty(drama.getBrief()) ? GONE : VISIBLE);
        viewHolder.briefText.setText(HtmlStripper.strip(drama.getBrief()));
        viewHolder.actor1Text.setBackground(DrawableFactory.INSTANCE.createSmallActionIconDrawable());
        viewHolder.actor2Text.setBackground(DrawableFactory.INSTANCE.createSmallActionIconDrawable());
        viewHolder.actor3Text.setBackground(DrawableFactory.INSTANCE.createSmallActionIconDrawable());

        if (!TextUtils.isEmpty(drama.getActor())) {
            // Example: "A,B" gives two entries, so actor1 shows A, actor2 shows B, and actor3 is
            // hidden after the loop. ",B" gives an empty first entry, so the loop hides actor1
            // while actor2 shows B.
            String[] actors = drama.getActor().split(",");
            // String.split drops trailing empty strings, so input made only of commas, such as
            // ",,", yields length 0 and takes the else branch that hides all three.
            if (actors.length > 0) {
                // All three chips start visible. The loop then hides any empty entry among the
                // first three, and the length checks after it hide chips that have no entry.
                viewHolder.actor1Text.setVisibility(VISIBLE);
                viewHolder.actor2Text.setVisibility(VISIBLE);
                viewHolder.actor3Text.setVisibility(VISIBLE);
                // Math.min caps the loop at three, so a fourth actor and any after it are not
                // shown.
                for (int i = 0; i < Math.min(3, actors.length); i++) {
                    switch (i) {
                        case 0:
                            viewHolder.actor1Text.setVisibility(TextUtils.isEmpty(actors[0]) ? GONE : VISIBLE);
                            viewHolder.actor1Text.setText(actors[0]);
                            break;
                        case 1:
                            viewHolder.actor2Text.setVisibility(TextUtils.isEmpty(actors[1]) ? GONE : VISIBLE);
                            viewHolder.actor2Text.setText(actors[1]);
                            break;
                        case 2:
                            viewHolder.actor3Text.setVisibility(TextUtils.isEmpty(actors[2]) ? GONE : VISIBLE);
                            viewHolder.actor3Text.setText(actors[2]);
                            break;
                    }
                }
                if (actors.length == 1) {
                    viewHolder.actor2Text.setVisibility(GONE);
                    viewHolder.actor3Text.setVisibility(GONE);
                } else if (actors.length == 2) {
                    viewHolder.actor3Text.setVisibility(GONE);
                }
            } else {
                viewHolder.actor1Text.setVisibility(GONE);
                viewHolder.actor2Text.setVisibility(GONE);
                viewHolder.actor3Text.setVisibility(GONE);
            }
        } else {
            viewHolder.actor1Text.setVisibility(GONE);
            viewHolder.actor2Text.setVisibility(GONE);
            viewHolder.actor3Text.setVisibility(GONE);
        }
        viewHolder.thumb.setDramaBean(drama);
        // The shadow layout background is reset to the skin's white on every bind.
        viewHolder.shapeLayout.setBgColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.white));
    }

    /**
     * Finds each view once per inflated layout, so bindData does not repeat findViewById calls.
     */
    static class MovieViewHolder {
        MovieImageView thumb;
        TextView rankText;
        TextView nameText;
        TextView infoText;
        TextView actor1Text;
        TextView actor2Text;
        TextView actor3Text;
        TextView briefText;
        TextView ratingText;
        RelativeLayout container;
        ShadowShapeLayout shapeLayout;

        MovieViewHolder(View containerView) {
            thumb = containerView.findViewById(com.muyue.tool.R.id.iv_thumb);
            rankText = containerView.findViewById(com.muyue.tool.R.id.tv_rank_msg);
            nameText = containerView.findViewById(com.muyue.tool.R.id.tv_name);
            infoText = containerView.findViewById(com.muyue.tool.R.id.tv_info);
            actor1Text = containerView.findViewById(com.muyue.tool.R.id.tv_actor1);
            actor2Text = containerView.findViewById(com.muyue.tool.R.id.tv_actor2);
            actor3Text = containerView.findViewById(com.muyue.tool.R.id.tv_actor3);
            briefText = containerView.findViewById(com.muyue.tool.R.id.tv_brief);
            ratingText = containerView.findViewById(com.muyue.tool.R.id.tv_movie_rating);
            container = containerView.findViewById(com.muyue.tool.R.id.movie_container);
            shapeLayout = containerView.findViewById(com.muyue.tool.R.id.shapeLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click on the card or its container opens the detail screen, whichever view was
        // tapped, using the drama from the last bind.
        PlayDetailActvity.startMovieFromDrama(getContext(), drama);
    }
}
