/*
 * Home-feed card that shows a ranked grid of dramas ordered by hit count, with four tabs that each
 * choose a sort key and a "more" link. initViews wires the clicks, sizes the grid for pad or
 * phone, selects the second tab and makes the first request. onRefresh fetches page 1 for the
 * current sortType and rebuilds the grid with one numbered cell per drama. sortType is shared by
 * the tabs, the request and the "more" link, and each tab click sets it before refreshing.
 * bindData does nothing, so all content comes from the request, not from card data.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.CommentApi;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.TabConfigUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.TextDrawableView;
import com.muyue.tool.R;

import java.util.HashMap;

import app.drawable.Refreshable;
import app.glide.ImageLoader;

/**
 * 热门榜单
 */
public class FeedIndexHitsCardImpl extends AbsCardItemView
    implements View.OnClickListener, Refreshable {

  /**
   * Created in initViews; every other method reads it, so none may run before initViews.
   */
  private HitsHeaderHolder views;

  /**
   * Current sort key: sent with each list request and passed as orderBy by the "more" link; the
   * four tabs set it to one of four values.
   */
  private String sortType = "vod_hits_day";

  public FeedIndexHitsCardImpl(Context context) {
    super(context);
  }

  public FeedIndexHitsCardImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FeedIndexHitsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected int getLayoutId() {
    return R.layout.feed_index_hits_card;
  }

  @Override protected void initViews(View view) {
    views = new HitsHeaderHolder(view);
    views.moreView.setOnClickListener(this);
    views.titleTab1.setOnClickListener(this);
    views.titleTab2.setOnClickListener(this);
    views.titleTab3.setOnClickListener(this);
    views.titleTab4.setOnClickListener(this);

    // Pads use grid rate 0.8 and raw count 2 and request 4 items in onRefresh; phones use 1.7 and
    // 3 and request 6.
    if (TabConfigUtils.isPad()) {
      views.gridLayout.setGridRate(0.8f);
      views.gridLayout.setRawCount(2);
    } else {
      views.gridLayout.setGridRate(1.7f);
      views.gridLayout.setRawCount(3);
    }

    // Reset to the day key before the first refresh so the request and the highlighted second tab
    // match.
    sortType = "vod_hits_day";
    setTabSelected(views.titleTab2);
    onRefresh();
  }

  @Override public void bindData(CardData data) {

  }

  @Override public void onClick(View v) {
    // Each tab sets sortType before onRefresh, because onRefresh reads it; tapping the tab that is
    // already selected still sends a new request.
    if (v.getId() == R.id.tv_title_1) {
      sortType = "vod_hits";
      onRefresh();
      setTabSelected((TextDrawableView) v);
    } else if (v.getId() == R.id.tv_title_2) {
      sortType = "vod_hits_day";
      onRefresh();
      setTabSelected((TextDrawableView) v);
    } else if (v.getId() == R.id.tv_title_3) {
      sortType = "vod_hits_week";
      onRefresh();
      setTabSelected((TextDrawableView) v);
    } else if (v.getId() == R.id.tv_title_4) {
      sortType = "vod_hits_month";
      onRefresh();
      setTabSelected((TextDrawableView) v);
    } else if (v.getId() == R.id.tv_more) {
      // Opens the filter screen with the fixed value 5 and the current sortType, so it shows the
      // order the chosen tab uses.
      HashMap<String, String> extras = new HashMap<>();
      extras.put("orderBy", sortType);
      ActivityFilter.start(getContext(), 5, extras);
    }
  }

  @Override public void onRefresh() {
    views.stateLayout.showLoading();
    // Captures the key for this request; onSuccess compares it with sortType. For example, tap
    // week and then month: if the week reply arrives after the month tap, it is dropped.
    final String requestSortType = sortType;
    CommentApi.getInstance().getDramaList(1, TabConfigUtils.isPad() ? 4 : 6, "", sortType,
        new RequestCallback<RespDrama>() {

          @Override public void onFailure(@NonNull Throwable throwable) {
            super.onFailure(throwable);
            // On failure the loading state is hidden, but the grid keeps the items from the
            // previous successful response.
            views.stateLayout.showContent();
          }

          @Override public void onSuccess(RespDrama resp) {
            super.onSuccess(resp);
            // A stale reply returns without calling showContent; the newer request still pending
            // will clear the loading state.
            if (!requestSortType.equals(sortType)) {
              return;
            }
            views.stateLayout.showContent();
            if (resp != null) {
              if (resp.getData() != null) {
                if (resp.getData().getList() != null) {
                  // Clearing first makes a tab switch replace the cells rather than append to
                  // them; a null data or list leaves the old cells in place.
                  views.gridLayout.clearItems();

                  // rank starts at 0 and each cell gets rank + 1, so the first drama is shown as
                  // 1, the second as 2, and so on.
                  int rank = 0;
                  for (DramaBean data : resp.getData().getList()) {
                    GridItemHolder holder = new GridItemHolder(getContext());
                    views.gridLayout.addView(holder.root);
                    holder.bind(data, rank + 1);
                    rank++;
                  }
                }
              }
            }
          }
        });
  }

  /**
   * Resets all four tabs to the normal bottom drawable, hint color and 14sp, then gives the passed
   * tab the selected drawable and color at 16sp. Only one tab is highlighted when the argument is
   * one of the four.
   */
  public void setTabSelected(TextDrawableView textView) {
    Drawable drawableSelected =
        getContext().getResources().getDrawable(R.drawable.xml_red_round_line);
    Drawable drawableNormal =
        getContext().getResources().getDrawable(R.drawable.xml_ffffff_round_rect_bg);
    views.titleTab1.setDrawableBottom(drawableNormal);
    views.titleTab2.setDrawableBottom(drawableNormal);
    views.titleTab3.setDrawableBottom(drawableNormal);
    views.titleTab4.setDrawableBottom(drawableNormal);

    views.titleTab1.setTextColor(getContext().getResources().getColor(resources.core.R.color.hint_pressed_alpha_material_light));
    views.titleTab2.setTextColor(getContext().getResources().getColor(resources.core.R.color.hint_pressed_alpha_material_light));
    views.titleTab3.setTextColor(getContext().getResources().getColor(resources.core.R.color.hint_pressed_alpha_material_light));
    views.titleTab4.setTextColor(getContext().getResources().getColor(resources.core.R.color.hint_pressed_alpha_material_light));

    views.titleTab1.setTextSize(14);
    views.titleTab2.setTextSize(14);
    views.titleTab3.setTextSize(14);
    views.titleTab4.setTextSize(14);

    textView.setTextColor(getContext().getResources().getColor(resources.core.R.color.design_fab_elevation));
    textView.setTextSize(16);
    textView.setDrawableBottom(drawableSelected);
  }

  /**
   * Looks up the card's views once from the inflated layout.
   */
  static class HitsHeaderHolder {

    TextView moreView;
    TextDrawableView titleTab1;
    TextDrawableView titleTab2;
    TextDrawableView titleTab3;
    TextDrawableView titleTab4;
    LinearLayout titleLayout;
    CustomGridView gridLayout;
    StatefulLayout stateLayout;

    HitsHeaderHolder(View view) {
      titleTab1 = (TextDrawableView) view.findViewById(R.id.tv_title_1);
      titleTab2 = (TextDrawableView) view.findViewById(R.id.tv_title_2);
      titleTab3 = (TextDrawableView) view.findViewById(R.id.tv_title_3);
      titleTab4 = (TextDrawableView) view.findViewById(R.id.tv_title_4);
      titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
      gridLayout = (CustomGridView) view.findViewById(R.id.grid_layout);
      stateLayout = (StatefulLayout) view.findViewById(R.id.card_state);
      moreView = (TextView) view.findViewById(R.id.tv_more);
    }
  }

  /**
   * Inflates one grid cell, fills it from a drama and opens that drama's detail screen on click.
   */
  static class GridItemHolder implements View.OnClickListener {

    MovieImageView thumb;
    TextView nameView;
    TextView infoView;
    TextView rankView;
    private View root;
    /**
     * Stays -1 until bind stores the drama's id.
     */
    private int dramaId = -1;

    GridItemHolder(Context context) {
      root = View.inflate(context, R.layout.feed_grid_hits_card_item, null);
      thumb = (MovieImageView) root.findViewById(R.id.iv_thumb);
      nameView = (TextView) root.findViewById(R.id.tv_name);
      infoView = (TextView) root.findViewById(R.id.tv_info);
      rankView = (TextView) root.findViewById(R.id.tv_rank_msg);
      root.setOnClickListener(this);
    }

    /**
     * The thumbnail loads only when a cover image exists. Index 1, 2 and 3 each get their own rank
     * background, and every later index shares a fourth one.
     */
    public void bind(DramaBean data, int index) {
      if (data.getCoverImage() != null) {
        ImageLoader.load(thumb, data.getCoverImage().getThumbnailPath());
      }
      this.infoView.setText(DramaConverter.formatInfo(data));
      this.nameView.setText(data.getName());
      this.thumb.bindData(data, null);
      this.dramaId = data.getId();
      this.rankView.setText(String.valueOf(index));
      if (index == 1) {
        rankView.setBackgroundResource(resources.core.R.drawable.Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge);
      } else if (index == 2) {
        rankView.setBackgroundResource(resources.core.R.drawable.Base_V14_ThemeOverlay_Material3_BottomSheetDialog);
      } else if (index == 3) {
        rankView.setBackgroundResource(resources.core.R.drawable.Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog);
      } else {
        rankView.setBackgroundResource(resources.core.R.drawable.Base_V14_Theme_MaterialComponents_Light_Dialog);
      }
    }

    @Override public void onClick(View v) {
      // Uses the id saved by bind; before any bind it is -1.
      PlayDetailActvity.startMovie(root.getContext(), dramaId);
    }
  }
}
