package com.galvivo.base;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The SwipeListActivity of screens built on SwipeFragmentActivity.
 */
public abstract class SwipeListFragmentActivity extends SwipeFragmentActivity implements SwipeListHost {

    protected ListDataLoader vDataLoader;

    @Override
    protected void initView(Bundle savedInstanceState) {
        vDataLoader = SwipeLists.createLoader(this, this);
        vDataLoader.start();
        initViews();
        applySkin();
    }

    public abstract void initViews();

    public void applySkin() {
    }

    /** Whether the list has a header row. */
    public boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return new HashMap<>();
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public boolean isFooterEnabled() {
        return true;
    }
}
