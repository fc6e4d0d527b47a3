package com.galvivo.views.fragment;

import com.galvivo.base.BaseFragment;

/**
 * A page of a pager host; its tag names its tab.
 */
public class PagerFragment extends BaseFragment implements PagerItem {

    protected PagerTag pagerTag;

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    @Override
    public PagerTag getPagerTag() {
        return pagerTag;
    }
}
