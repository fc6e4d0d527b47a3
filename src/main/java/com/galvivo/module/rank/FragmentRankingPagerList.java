package com.galvivo.module.rank;

import com.galvivo.views.fragment.PagerFragment;

/**
 * One ranking list of the rank tab; its tag holds the ranking's id. Its list comes with the rank
 * area.
 */
public class FragmentRankingPagerList extends PagerFragment {

    public static FragmentRankingPagerList newInstance() {
        return new FragmentRankingPagerList();
    }
}
