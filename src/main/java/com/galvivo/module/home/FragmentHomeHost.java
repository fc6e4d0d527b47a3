package com.galvivo.module.home;

import com.galvivo.base.BaseFragment;

/**
 * The home tab (f0).
 */
public class FragmentHomeHost extends BaseFragment {
}
