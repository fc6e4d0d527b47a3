package com.galvivo.views.fragment;

/**
 * Describes one page of a pager host: the title shown on its tab and the page's own value (an id,
 * an index, a row of texts).
 */
public class PagerTag {

    public String name;
    public Object obj;

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }
}
