package com.galvivo.module.download;

import com.galvivo.base.BaseFragment;

/**
 * Download tab page (f11) made by TabFactory; its list comes with the download area.
 */
public class FragmentThunder extends BaseFragment {
}
