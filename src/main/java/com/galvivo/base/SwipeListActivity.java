package com.galvivo.base;

import android.os.Bundle;

/**
 * A swipe-back screen that shows a card list (its layout's recycler_view, layout_refresh and
 * layout_state). The list starts (asking for page 1 when there is a page URL), then initViews
 * and applySkin run; vDataLoader shows what the screen hands over.
 */
public abstract class SwipeListActivity extends SwipeActivity implements SwipeListHost {

    protected ListDataLoader vDataLoader;

    @Override
    protected void initView(Bundle savedInstanceState) {
        vDataLoader = SwipeLists.createLoader(this, this);
        vDataLoader.start();
        initViews();
    }

    public abstract void initViews();
}
