/*
 * Renders one episode tile in an episode picker and keeps its selected look in step with its
 * CardData. The int constructor sets the card type: types 57 and 60 use the wide layout, and type
 * 60 also resizes the tile. bindData stores the item and applies its selected and selectable
 * flags. Clicks go through toggleSelection, which flips the flag between two sendEvent calls and
 * redraws through setViewSelected. setViewSelected and updateBackground choose the title colour, a
 * state-list background and the playing animation from isWideLayout and cardType, so both fields
 * must be set before the tile is drawn.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.muyue.tool.R;

import app.core.AppContext;
import util.DensityUtil;

import skin.ColorResolver;

public class EpisodeSelectorCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Looks up each child once from the inflated layout; every later call reads these fields.
     */
    static class EpisodeViewHolder {
        TextView title;
        TextView vip;
        TextView cast;
        TextView download;
        RelativeLayout layout;
        LottieAnimationView playing; // 播放中动画

        EpisodeViewHolder(@NonNull View view) {

            this.title = (TextView) view.findViewById(R.id.tv_name);
            this.vip = (TextView) view.findViewById(R.id.tv_vip);
            this.cast = (TextView) view.findViewById(R.id.tv_cast);
            this.download = (TextView) view.findViewById(R.id.tv_download);
            this.layout = (RelativeLayout) view.findViewById(R.id.layout_content);
            this.playing = (LottieAnimationView) view.findViewById(R.id.lottie_playing);
        }
    }

    private EpisodeViewHolder holder;
    private CardData itemData;
    /**
     * True only for card types 57 and 60. It switches colours and background shapes, and it turns
     * on the rule in toggleSelection that a selected tile ignores clicks.
     */
    private boolean isWideLayout;
    private int cardType;


    private DramaBean drama;
    private DramaVideosBean video;

    private int smallPadding, largePadding;

    /**
     * holder is used right after super(context), so initView must have run by then. cardType and
     * isWideLayout are assigned only after super returns, so the updateBackground call inside
     * initView always takes the narrow branch. Wide tiles therefore get their background here,
     * from a resource.
     */
    public EpisodeSelectorCardImpl(Context context, int type) {
        super(context);
        cardType = type;
        if (type == 57 || type == 60) {
            isWideLayout = true;
        }
        if (isWideLayout) {
            holder.layout.setBackgroundResource(R.drawable.xml_episode_item_bg);
        }

        if (type == 60) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.layout.getLayoutParams();
            params.height = (int) getContext().getResources().getDimension(R.dimen.episode_item_height);
            params.leftMargin = 0;
            // density is an int here, so the margin is a whole number of pixels: with density 3 it
            // is 24 px, while leftMargin is cleared to 0.
            params.rightMargin = 8 * density;
            holder.layout.setLayoutParams(params);
        }
    }

    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds the background so that colours resolved through ColorResolver follow the new skin.
     */
    @Override
    public void applySkin() {
        super.applySkin();
        updateBackground();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episode_selector_cardimpl;
    }

    //绑定滤镜
    private void bindClickFilter(int color, LottieComposition composition) {
        // Runs once the animation's composition has loaded and applies the colour again through
        // getSelectedColor. The "**" key path matches all content in the animation, so every
        // coloured layer takes that colour.
        holder.playing.addValueCallback(new KeyPath("**"), LottieProperty.COLOR, frame -> getSelectedColor(color, frame));

    }

    /**
     * Both colour callbacks return the resolved colour in the wide layout and plain white
     * otherwise; the frame argument is not read.
     */
    private Integer getSelectedColor(@ColorInt int color, LottieFrameInfo<Integer> frame) {
        if (isWideLayout)
            return color;
        return Color.WHITE;
    }

    private Integer getNormalColor(@ColorInt int color, LottieFrameInfo<Integer> frame) {
        if (isWideLayout)
            return color;
        return Color.WHITE;
    }

    @Override
    protected void initView(View view) {
        holder = new EpisodeViewHolder(view);
        holder.layout.setOnClickListener(this);

        smallPadding = DensityUtil.dp(2);
        largePadding = DensityUtil.dp(4);


        // Resolved once here and captured by both Lottie callbacks, so later calls to applySkin do
        // not change the animation colour.
        final int playingColor = ColorResolver.getInstance().resolveColor(AppContext.getContext(), app.res.R.color.mtrl_high_ripple_pressed_alpha);

        // 更新playing 颜色
        holder.playing.addValueCallback(new KeyPath("**"), LottieProperty.COLOR, frame -> getNormalColor(playingColor, frame));

        holder.playing.addLottieOnCompositionLoadedListener(composition -> bindClickFilter(playingColor, composition));
        updateBackground();
    }

    @Override
    public void bindData(CardData data) {
        this.itemData = data;

        boolean isSelected = data.isSelected();
        setViewSelected(isSelected);
        isSelected = data.isSelected();

        drama = (DramaBean) data.extra;
        video = (DramaVideosBean) data.data;

        holder.title.setText(video.getTitleOld());
        // A tile that is not selectable is disabled. Its click listener then does not fire, and in
        // the narrow layout the disabled shape is drawn.
        holder.layout.setEnabled(itemData.isSelectable());


        holder.download.setVisibility(GONE);

        holder.vip.setVisibility(GONE); // 默认隐藏
    }

    /**
     * Title colour by case: a wide type-60 tile uses one colour when selected and a second
     * otherwise; other wide tiles use that same selected colour or the default; narrow tiles turn
     * white when selected. The background is rebuilt each time. Only types 57 and 60 show the
     * playing animation, which runs while selected and is paused otherwise.
     */
    private void setViewSelected(boolean isSelected) {
        holder.layout.setSelected(isSelected);
        int textColor = app.res.R.color.design_snackbar_extra_spacing_horizontal;
        if (isWideLayout) {
            if (cardType == 60) {
                textColor = isSelected ? app.res.R.color.mtrl_high_ripple_pressed_alpha : app.res.R.color.mtrl_low_ripple_default_alpha;
            } else {
                textColor = isSelected ? app.res.R.color.mtrl_high_ripple_pressed_alpha : app.res.R.color.design_snackbar_extra_spacing_horizontal;
            }
        } else {
            textColor = isSelected ? com.kwad.sdk.R.color.white : app.res.R.color.design_snackbar_extra_spacing_horizontal;
        }
        holder.title.setTextColor(ColorResolver.getInstance().resolveColor(AppContext.getContext(), textColor));
        updateBackground();
        if (cardType == 57 || cardType == 60) {
            holder.playing.setVisibility(isSelected ? VISIBLE : GONE);
            if (isSelected) {
                holder.playing.playAnimation();
            } else {
                holder.playing.pauseAnimation();
            }
        } else {
            holder.playing.setVisibility(GONE);
        }

    }

    /**
     * Does nothing until initView has created holder. Both branches build a StateListDrawable
     * keyed on the layout's selected state, which setViewSelected sets.
     */
    private void updateBackground() {
        if (holder != null) {
            // The stroke is truncated to whole pixels. If density is 3, the stroke is 3.9 → 3 px
            // and the radius is 12 px.
            int strokeWidth = (int) (1.3f * density);
            int radius = 4 * density;
            if (isWideLayout) {

                int strokeColor = ColorResolver.getInstance().resolveColor(AppContext.getContext(), app.res.R.color.mtrl_high_ripple_pressed_alpha);
                int selectedColor;
                int unSelectedColor;
                // Type 60 and the other wide tiles each use a single fill for both states, so only
                // the stroke on the selected shape marks the selection.
                if (cardType == 60) {
                    selectedColor = ColorResolver.getInstance().resolveColor(AppContext.getContext(), app.res.R.color.mtrl_extended_fab_translation_z_pressed);
                    unSelectedColor = selectedColor;
                } else {
                    selectedColor = AppContext.getColor(app.res.R.color.m3_alert_dialog_corner_size);
                    unSelectedColor = AppContext.getColor(app.res.R.color.m3_alert_dialog_corner_size);
                }
                GradientDrawable shapeSelected = new GradientDrawable();
                shapeSelected.setColor(selectedColor);
                shapeSelected.setStroke(strokeWidth, strokeColor);
                shapeSelected.setCornerRadius(radius);

                // The unselected shape has no stroke, unlike the selected one.
                GradientDrawable shapeUnSelected = new GradientDrawable();
                shapeUnSelected.setColor(unSelectedColor);
                shapeUnSelected.setCornerRadius(radius);
                // 使用 StateListDrawable 创建一个状态列表
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_selected}, shapeSelected);
                background.addState(new int[]{-android.R.attr.state_selected}, shapeUnSelected);
                holder.layout.setBackground(background);

            } else {
                GradientDrawable shapeSelected = new GradientDrawable();
                shapeSelected.setColor(ColorResolver.getInstance().resolveColor(AppContext.getContext(), app.res.R.color.mtrl_high_ripple_pressed_alpha));
                shapeSelected.setCornerRadius(radius);
                shapeSelected.setStroke(strokeWidth, AppContext.getColor(app.res.R.color.design_snackbar_background_corner_radius));
                GradientDrawable shapeUnSelected = new GradientDrawable();
                shapeUnSelected.setColor(AppContext.getColor(app.res.R.color.m3_badge_horizontal_offset));
                shapeUnSelected.setCornerRadius(radius);
                shapeUnSelected.setStroke(strokeWidth, AppContext.getColor(app.res.R.color.design_snackbar_background_corner_radius));
                GradientDrawable shapeDisable = new GradientDrawable();
                shapeDisable.setColor(AppContext.getColor(app.res.R.color.design_snackbar_background_corner_radius));
                shapeDisable.setCornerRadius(radius);
                shapeDisable.setStroke(strokeWidth, AppContext.getColor(app.res.R.color.design_snackbar_background_corner_radius));
                // 使用 StateListDrawable 创建一个状态列表
                StateListDrawable background = new StateListDrawable();
                // StateListDrawable uses the first entry whose states match. Enabled tiles pick a
                // shape by selection, and any disabled tile falls through to shapeDisable whatever
                // its selected flag.
                background.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, shapeSelected);
                background.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected}, shapeUnSelected);
                background.addState(new int[]{-android.R.attr.state_enabled}, shapeDisable);
                holder.layout.setBackground(background);
            }

        }
    }


    /**
     * In the narrow layout each click flips the flag in both directions. In the wide layout a tile
     * that is already selected cannot be cleared by clicking it.
     */
    public void toggleSelection() {
        if (itemData == null) return;
        if (isWideLayout) {
            if (itemData.isSelected()) return; // 激活项目，不能重新点击
        }
        // sendEvent(1) runs before the flag flips and sendEvent(2) runs after. Handlers of 1
        // see the old selection, and handlers of 2 see the new one.
        sendEvent(1);
        itemData.setSelected(!itemData.isSelected());
        setViewSelected(itemData.isSelected());
        sendEvent(2);
    }

    public CardData getItemData() {
        return itemData;
    }

    /**
     * Returns 0 when nothing is bound, which is the same value as a real first position.
     */
    public int getPosition() {
        if (itemData == null) return 0;
        return itemData.position;
    }

    @Override
    public void onClick(View v) {
        toggleSelection();
    }
}
