package com.galvivo.module;

import com.galvivo.base.BaseFragment;

/**
 * Tab page made by TabFactory; its content comes with its area.
 */
public class FragmentPlanet extends BaseFragment {
}
