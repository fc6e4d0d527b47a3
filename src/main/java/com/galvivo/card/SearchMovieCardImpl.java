/*
 * Renders one drama search result: a cover poster, the name, an info line, a row of actor tags and
 * a brief with HTML stripped. The search keyword is highlighted in the name and in each actor tag.
 * bind keeps the DramaBean in a field that both handlers read. A click on the card or the poster
 * posts a ClickEvent of type 3 carrying the drama, and a long press passes the drama to
 * MovieLongPressHandler.
 */
package com.galvivo.card;

import com.muyue.tool.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.MovieLongPressHandler;

import event.ClickEvent;

import app.core.AppContext;
import app.core.ImageHelper;
import app.drawable.HtmlStripper;
import app.drawable.LayoutResolver;

import skin.ColorResolver;

import org.greenrobot.eventbus.EventBus;

public class SearchMovieCardImpl extends AbsCardItemView implements
        View.OnClickListener, View.OnLongClickListener {
    private MovieHolder holder;
    protected DramaBean drama;
    /**
     * Stays -1 until a bind with non-null data, then holds that drama's id.
     */
    protected int dramaId = -1;

    public SearchMovieCardImpl(Context context) {
        super(context);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Builds one actor tag; sizes are multiples of the inherited density value. With density 3,
     * for example, the tag gets 9 px margins, 21 by 9 px padding and 42 px text.
     */
    private TextView createActorTag(String tag, boolean first) {
        TextView actorText = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first tag has no left margin, so the row starts flush; every tag keeps its right
        // margin.
        if (!first) {
            layoutParams.leftMargin = density * 3;
        }
        layoutParams.rightMargin = density * 3;

        actorText.setLayoutParams(layoutParams);
        actorText.setTextColor(ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_translation_z_base));
        actorText.setBackgroundResource(R.drawable.xml_373a48_round_rect_bg);
        actorText.setText(tag);

        // Reads the drama field, so this method depends on bind having set it; highlighting comes
        // after the tag text is set.
        DramaConverter.highlightKeyword(actorText, drama.getKeyword(), ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
        actorText.setPadding(density * 7, density * 3, density * 7, density * 3);
        actorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 14f);
        return actorText;
    }

    @Override
    protected void initView(View convertView) {
        holder = new MovieHolder(convertView);
        holder.poster.setOnClickListener(this);
        // The card and the poster share one click handler, so a tap on either posts the same
        // event.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResolver.resolve(R.layout.search_movie_card_impl);
    }

    @Override
    public void bind(CardData card) {
        Object dataObject = card.data;
        // Null data returns early and leaves the previous drama and views in place.
        if (dataObject == null) {
            return;
        }
        drama = (DramaBean) dataObject;


        // The full path is preferred and the thumbnail path is the fallback. With no cover object
        // the poster shows the default cover.
        if (drama.getCoverImage() != null) {
            if (!TextUtils.isEmpty(drama.getCoverImage().getPath())) {
                ImageHelper.loadImageWithPlaceholderRes(holder.poster, drama.getCoverImage().getPath(), (int) getResources().getDimension(R.dimen.movie_image_radius), R.drawable.default_cover_bg);
            } else {
                ImageHelper.loadImageWithPlaceholderRes(holder.poster, drama.getCoverImage().getThumbnailPath(), (int) getResources().getDimension(R.dimen.movie_image_radius), R.drawable.default_cover_bg);
            }
        } else {
            ImageHelper.loadImageWithPlaceholderRes(holder.poster, null, (int) getResources().getDimension(R.dimen.movie_image_radius), R.drawable.default_cover_bg);
        }

        dramaId = drama.getId();

        holder.infoText.setText(DramaConverter.formatInfo(drama));
        holder.nameText.setText(drama.getName());

        // Clear the old tags before adding new ones, because this layout is reused across binds.
        holder.actorsLayout.removeAllViews();
        String actor = drama.getActor();
        // Comma-separated text is split: "A,B" gives two tags, "A" one; spaces after commas are
        // kept. Only empty text gets the single 未知 tag.
        if (TextUtils.isEmpty(actor)) {
            holder.actorsLayout.addView(createActorTag("未知", true));
        } else {
            String[] actors = actor.split(",");
            int i = 0;
            for (String s : actors) {
                holder.actorsLayout.addView(createActorTag(s, i == 0));
                i++;
            }
        }

        holder.briefText.setText(HtmlStripper.strip(drama.getBrief()));
        holder.poster.bindDataAndHideYear(drama, true);
        DramaConverter.highlightKeyword(holder.nameText, drama.getKeyword(),
                ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
    }

    @Override
    public void onClick(View v) {
        // Type 3 marks a drama click; the drama is whatever the last bind with data stored.
        ClickEvent cardClickEvent = new ClickEvent(3);
        cardClickEvent.drama = drama;
        EventBus.getDefault().post(cardClickEvent);
    }

    @Override
    public boolean onLongClick(View v) {
        // Uses the pressed view's context together with the last bound drama.
        MovieLongPressHandler.handle(v.getContext(), drama);
        // Returning true consumes the long press, so no click follows on release.
        return true;
    }


    /**
     * Caches the poster, text views and actor row looked up in the inflated layout.
     */
    static class MovieHolder {
        MovieImageView poster;
        TextView nameText;
        TextView infoText;
        LinearLayout actorsLayout;
        TextView briefText;

        MovieHolder(View root) {
            poster = root.findViewById(R.id.iv_thumb);
            nameText = root.findViewById(R.id.tv_name);
            infoText = root.findViewById(R.id.tv_info);
            actorsLayout = root.findViewById(R.id.ll_actors);
            briefText = root.findViewById(R.id.tv_brief);
        }
    }
}
