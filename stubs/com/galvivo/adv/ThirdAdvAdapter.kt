package com.galvivo.adv

import android.view.View
import android.view.ViewGroup
import com.galvivo.adv.model.AdvItemModel

/**
 * Stand-in for the third-party ad SDKs' view adapter: the SDKs never start (ads stay off), so no
 * third-party ad has a view, and AdvPlayView ends such an ad at once.
 */
class ThirdAdvAdapter {

    fun createAdView(model: AdvItemModel, container: ViewGroup): View? = null

    companion object {
        val instance: ThirdAdvAdapter by lazy { ThirdAdvAdapter() }
    }
}
