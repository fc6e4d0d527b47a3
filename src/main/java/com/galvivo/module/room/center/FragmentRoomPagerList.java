package com.galvivo.module.room.center;

import com.galvivo.views.fragment.PagerFragment;

/**
 * One room list of the room tab ("全部" or "我的"); its tag holds the index. Its list comes with
 * the room area.
 */
public class FragmentRoomPagerList extends PagerFragment {

    public static FragmentRoomPagerList newInstance() {
        return new FragmentRoomPagerList();
    }
}
