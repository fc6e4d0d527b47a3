package com.galvivo.base;

import android.os.Bundle;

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
    }

    public abstract void initViews();

    /** Whether the list has a header row. */
    public boolean isHeaderEnabled() {
        return true;
    }
}
