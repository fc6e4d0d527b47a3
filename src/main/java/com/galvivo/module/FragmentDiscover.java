package com.galvivo.module;

import com.galvivo.base.BaseFragment;

/**
 * Discover tab page; the four f10 tags share it and it keeps the tag it was made for.
 */
public class FragmentDiscover extends BaseFragment {

    private String tabTag;

    public void setTabTag(String tabTag) {
        this.tabTag = tabTag;
    }
}
