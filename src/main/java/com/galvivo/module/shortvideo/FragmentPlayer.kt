/*
 * Reuses the paged player for a fixed list of dramas held in the companion rather than fetched
 * pages, opening at a chosen position with paging, footer and refresh turned off.
 */
package com.galvivo.module.shortvideo

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.adapter.core.CardData
import com.galvivo.bird.R as BirdR
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.StatefulLayout
import com.muyue.tool.R

class FragmentPlayer : FragmentPagePlayer() {
    /**
     * Ignores json and builds one card per shared drama with its progress display hidden; the list
     * is empty when no items are held.
     */
    override fun parseResponse(json: String?): List<CardData> {
        val list = ArrayList<CardData>()
        val items = sharedItems ?: return list
        for (i in items.indices) {
            val item = CardData(0, items[i])
            item.showProgress = false
            list.add(item)
        }
        return list
    }
    override fun doInitialize() {
        super.doInitialize()
        // The title comes from the hosting activity's "title" intent extra, and tapping the back
        // area finishes the activity.
        val title = getView()?.findViewById<TextView>(BirdR.id.tv_title)
        title?.text = getActivity()?.getIntent()?.getStringExtra("title")
        val back = getView()?.findViewById<LinearLayout>(BirdR.id.layout_back)
        back?.setOnClickListener(View.OnClickListener { view1: View? ->
            val activity = getActivity()
            if (activity != null) {
                activity.finish()
            }
        })
        // Queued after the runnable posted by super.doInitialize, so it runs second: it overwrites
        // the shared size with the full measured height, without subtracting padding, and requests
        // page 1 again.
        getView()?.post(Runnable {
            playerWidth = getView()!!.findViewById<StatefulLayout>(BirdR.id.layout_state).getMeasuredWidth()
            playerHeight = getView()!!.findViewById<StatefulLayout>(BirdR.id.layout_state).getMeasuredHeight()

            listHelper.requestPage(1, true)
        })
        // Lets onLoadFinished attach the player to position 0 once loading finishes.
        listHelper.enableSnapToFirst(true)
        val recyclerView = getView()?.findViewById<RecyclerView>(BirdR.id.recycler_view)
        recyclerView?.post {
            getView()?.findViewById<RecyclerView>(BirdR.id.recycler_view)?.scrollToPosition(selectedPosition)
        }
    }

    override fun isPagingEnabled(): Boolean {
        return false
    }
    override fun isFooterEnabled(): Boolean {
        return false
    }
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_player
    }

    override fun getRequestUrl(): Nothing? {
        return null
    }

    override fun applyInsets() {
        // No padding is applied on this screen.
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared by all instances: the dramas parseResponse turns into cards and the position the
         * list scrolls to on start.
         */
        private var sharedItems: ArrayList<DramaBean>? = null
        private var selectedPosition: Int = 0
    }
}
