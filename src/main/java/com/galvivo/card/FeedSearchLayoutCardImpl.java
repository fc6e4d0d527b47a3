/*
 * Home-feed search bar card with rotating hint words, plus a download icon and a history icon.
 * Taps on the bar or on a scrolling word open search; the icons log a click and then open
 * downloads or the filter screen for typeId. initViews loads the hint words from config and hides
 * the card when search is disabled, and onAttachedToWindow starts the word rotation. Styling is
 * either default or immersive, chosen by isImmersive, and applySkin reapplies whichever is current
 * after a skin change. bindData is empty.
 */
package com.galvivo.card;

import com.muyue.tool.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.ConfigSearchWord;
import com.galvivo.request.net.data.ConfigSystemCommon;
import com.galvivo.views.scroll_text.ScrollTextItem;
import com.galvivo.views.scroll_text.ScrollTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tracking.ClickTracker;

import app.config.ConfigManager;

import app.drawable.CardItem;
import common.DownloadLauncher;
import app.drawable.DrawableFactory;
import app.core.AppContext;

import util.ListUtils;

import skin.ColorResolver;

/**
 * 首页搜索框
 */

public class FeedSearchLayoutCardImpl extends AbsCardItemView implements View.OnClickListener,
    CardItem {

  private SearchLayoutHolder views;
  private ConfigSearchWord searchWords;
  /**
   * Read in parseAttributes from index 0 of the card's styleable, default 0.
   */
  private int styleAttr = 0;
  /**
   * Passed to the filter screen when the history icon is tapped; set through setTypeId, default 0.
   */
  private int typeId = 0;
  /**
   * Remembered so applySkin can reapply the same style after a skin change.
   */
  private boolean isImmersive = false;

  public FeedSearchLayoutCardImpl(Context context) {
    super(context);
  }

  public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected int getLayoutId() {
    return R.layout.feed_search_layout_impl;
  }

  /**
   * Semi-transparent rounded background with a skin-resolved text color at 0.9 alpha.
   */
  private void applyDefaultStyle() {
    views.searchLayout.setBackground(DrawableFactory.createSemiTransparentRoundedDrawable());
    int color = ColorResolver.getInstance().getColor(AppContext.getContext(), resources.core.R.color.mtrl_navigation_rail_margin);
    views.scrollText.setFontColor(color);
    views.scrollText.setAlpha(0.9f);
  }

  private void applyImmersiveStyle() {
    // When this skin switch is true, immersive mode uses the default style; otherwise it uses its
    // own background with white text.
    if (ColorResolver.getInstance()
        .getBoolean(R.id.skin_home_immersive_gradient_switch)) {
      applyDefaultStyle();
    } else {
      views.searchLayout.setBackgroundResource(R.drawable.xml_search_layout_bg);
      views.scrollText.setFontColor(AppContext.getColor(com.kwad.sdk.R.color.white));
      views.scrollText.setAlpha(0.9f);
    }
  }

  @Override public void applySkin() {
    super.applySkin();
    if (isImmersive) {
      applyImmersiveStyle();
    } else {
      applyDefaultStyle();
    }
  }

  @Override protected void parseAttributes(AttributeSet attrs) {
    super.parseAttributes(attrs);
    // Without attrs styleAttr stays 0; the TypedArray is recycled once the single value is read.
    if (attrs != null) {
      TypedArray typedArray =
          getContext().obtainStyledAttributes(attrs, com.galvivo.bird.R.styleable.FeedSearchLayoutCardImpl);
      this.styleAttr = typedArray.getInt(0, 0);
      typedArray.recycle();
    }
  }

  @Override protected void initViews(View view) {
    views = new SearchLayoutHolder(view);
    views.searchLayout.setOnClickListener(this);
    views.downloadIcon.setOnClickListener(this);
    views.historyIcon.setOnClickListener(this);
    views.scrollText.setCallback(this);
    // Read once at init with a null default; onAttachedToWindow skips scrolling when it is null or
    // holds no words.
    searchWords = ConfigManager.getInstance().getObject("config.search.words", ConfigSearchWord.class, null);
    ConfigSystemCommon config = ConfigSystemCommon.getConfig();
    // hide the whole card when search is switched off in the remote config
    if (config != null && !config.isSearchEnable()) {
      setVisibility(View.GONE);
    }
  }

  /**
   * The flag is always stored, but the immersive style is applied only when applyNow is true;
   * otherwise the default style is applied now and the immersive one waits until the next
   * applySkin.
   */
  public void setImmersive(boolean immersive, boolean applyNow) {
    isImmersive = immersive;
    if (applyNow) {
      if (immersive) {
        applyImmersiveStyle();
      } else {
        applyDefaultStyle();
      }
    } else {
      applyDefaultStyle();
    }
  }

  @Override public void bindData(CardData data) {
  }

  @Override public void onCallback(int what, Object data) {
    // Any scrolling word opens the search screen; which word was tapped is not passed on.
    if (data instanceof ScrollTextItem) {
      ActivitySearch.start(getContext());
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    try {
      ConfigSearchWord words = searchWords;
      // Scrolling starts only when the config provided at least one word, which also keeps the
      // random bound below positive.
      if (words != null && !ListUtils.isEmpty(words.getWords())) {
        List<ScrollTextItem> scrollTextItems = new ArrayList<>();
        for (int i = 0; i < searchWords.getWords().size(); i++) {
          scrollTextItems.add(
              new ScrollTextItem(this.searchWords.getWords().get(i)));
        }
        // Random start in [0, size), e.g. 5 words give 0 to 4, so the first word shown varies;
        // 3000 is passed through to startScroll.
        int startIndex = new Random().nextInt(scrollTextItems.size());
        views.scrollText.startScroll(scrollTextItems, startIndex, 3000);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onClick(View v) {
    // The ids are tested in separate ifs, so each tapped view triggers only its own action.
    if (v.getId() == R.id.layout_search) {
      ActivitySearch.start(getContext());
    }
    if (v.getId() == R.id.iv_download) {
      // The click is logged before navigation for both icons, but not for the search bar.
      ClickTracker.track(v);
      DownloadLauncher.open(getContext());
    }

    if (v.getId() == R.id.iv_history) {
      ClickTracker.track(v);
      FragmentFilterAll.start(getContext(), typeId, null);
    }
  }

  public void setTypeId(int typeId) {
    this.typeId = typeId;
  }

  static class SearchLayoutHolder {

    RelativeLayout searchLayout;
    ImageView icon;
    ScrollTextView scrollText;
    ImageView downloadIcon;
    ImageView historyIcon;

    SearchLayoutHolder(View root) {
      icon = (ImageView) root.findViewById(R.id.tv_icon);
      scrollText = (ScrollTextView) root.findViewById(R.id.scroll_text_view);
      searchLayout = (RelativeLayout) root.findViewById(R.id.layout_search);
      downloadIcon = (ImageView) root.findViewById(R.id.iv_download);
      historyIcon = (ImageView) root.findViewById(R.id.iv_history);
    }
  }
}
