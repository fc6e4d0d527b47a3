/*
 * Shows one favourite drama on top of SearchMovieCardImpl and adds a check switch for edit mode.
 * bindData copies the drama from the card's data and mirrors the item's checked and edit-mode
 * flags. The switch, a click in edit mode and onSwitch all write the checked flag back into the
 * same CardData. Outside edit mode, a click opens the play detail screen for the drama, and a long
 * click posts an EditEvent on the default EventBus.
 */
package com.galvivo.card;

import app.res.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import events.EditEvent;

import app.adv.manager.ImageLoader;
import app.core.AppContext;

import skin.ColorResolver;

import org.greenrobot.eventbus.EventBus;

public class FavoriteMovieCardImpl extends SearchMovieCardImpl implements SwitchImageView.OnSwitcherListener {

    /**
     * Binds the extra views from the same layout view that the superclass's initView also
     * receives.
     */
    static class FavoriteViewHolder {
        SwitchImageView switchCheck;
        MovieImageView thumb;
        TextView name;
        TextView info;


        FavoriteViewHolder(View itemView) {
            this.switchCheck = (SwitchImageView) itemView.findViewById(com.muyue.tool.R.id.switch_check);
            this.thumb = (MovieImageView) itemView.findViewById(com.muyue.tool.R.id.iv_thumb);
            this.name = (TextView) itemView.findViewById(com.muyue.tool.R.id.tv_name);
            this.info = (TextView) itemView.findViewById(com.muyue.tool.R.id.tv_info);


        }
    }

    private FavoriteViewHolder favoriteHolder;

    private CardData itemData;

    /**
     * Stays -1 until the first bind with data, then holds the id of the last drama bound.
     */
    protected int favoriteDramaId = -1;

    protected DramaBean favoriteDrama;


    public FavoriteMovieCardImpl(Context context) {
        super(context);
    }

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        // favoriteHolder is null until initView runs.
        if (favoriteHolder != null) {
            favoriteHolder.switchCheck.setDrawableCheckedTint(ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));

        }
    }

    /**
     * Called by the switch itself. It keeps the item's checked flag equal to what the user toggled
     * and does nothing before the first bind.
     */
    @Override
    public void onSwitch(boolean checked) {
        if (itemData != null) {
            itemData.setChecked(checked);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.favorite_movie_card;
    }

    @Override
    protected void initView(View view) {
        // super.initView runs first on the same view, and favoriteHolder is built only after it.
        super.initView(view);
        favoriteHolder = new FavoriteViewHolder(view);
        favoriteHolder.switchCheck.setOnSwitcherListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
        favoriteHolder.switchCheck.setDrawableCheckedTint(ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
    }

    @Override
    public void bindData(CardData data) {
        // On a null payload, favoriteDrama and itemData keep their earlier values, and clicks act on
        // that earlier item.
        if (data.data == null) return;
        favoriteDrama = (DramaBean) data.data;
        itemData = data;
        favoriteHolder.switchCheck.setSwitchStatus(data.isChecked());
        // The switch is shown only in edit mode; its status is set first so it is correct as soon
        // as it appears.
        favoriteHolder.switchCheck.setVisibility(data.isEditMode() ? View.VISIBLE : View.GONE);

        // Passes null rather than skipping the load when there is no cover, so the thumb is loaded
        // again on every bind.
        if (favoriteDrama.getCoverImage() != null) {
            ImageLoader.loadImage(favoriteHolder.thumb, favoriteDrama.getCoverImage().getThumbnailPath());
        } else {
            ImageLoader.loadImage(favoriteHolder.thumb, null);
        }

        favoriteDramaId = favoriteDrama.getId();
        favoriteHolder.info.setText(DramaConverter.formatInfo(favoriteDrama));
        favoriteHolder.name.setText(favoriteDrama.getName());
        favoriteHolder.thumb.setDramaBean(null);
        // Runs after setText, so the keyword is searched for and coloured in the name that was
        // just set.
        DramaConverter.highlightKeyword(favoriteHolder.name, favoriteDrama.getKeyword(), ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
    }

    @Override
    public void onClick(View v) {
        if (itemData == null){
            return;
        }
        // In edit mode a click toggles the checked flag directly and updates the switch to match;
        // for example, unchecked becomes checked.
        if (itemData.isEditMode()){
            itemData.setChecked(!itemData.isChecked());
            favoriteHolder.switchCheck.setSwitchStatus(itemData.isChecked());
        }else {
            PlayDetailActvity.startMovieFromDrama(getContext(), favoriteDrama);
        }
    }

    /**
     * Returns true so the long press is consumed and no click follows. EditEvent(0) goes to any
     * subscriber on the default bus.
     */
    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }
}
