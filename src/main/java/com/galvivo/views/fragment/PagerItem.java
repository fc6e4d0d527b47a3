package com.galvivo.views.fragment;

/**
 * A page of a pager host, known by its tag.
 */
public interface PagerItem {

    PagerTag getPagerTag();
}
