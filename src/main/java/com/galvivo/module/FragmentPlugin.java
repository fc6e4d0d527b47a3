package com.galvivo.module;

import com.galvivo.base.BaseFragment;

/**
 * Tab page of a plugin tab; TabFactory hands it the plugin's name and view class as arguments.
 */
public class FragmentPlugin extends BaseFragment {
}
