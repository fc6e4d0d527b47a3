package com.galvivo.module;

import com.galvivo.module.live.FragmentLiveHome;
import com.galvivo.module.live.FragmentLivePager;
import com.galvivo.module.live.LiveTitleView;
import com.galvivo.request.net.data.RespRoomCategory;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiRequester;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerTag;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The live tab (TabFactory "f8"): the live home (FragmentLiveHome) and one room list
 * (FragmentLivePager) per live category of the server, under LiveTitleView titles.
 */
public class FragmentLiveHost extends PagerHostFragment<LiveTitleView> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_host;
    }

    /** A failed load offers a retry on its error view. */
    @Override
    protected void loadPages() {
        StatefulLayout stateLayout = getContentView().findViewById(R.id.layout_state);
        stateLayout.showProgress();
        ApiRequester.getInstance().getRoomCategories(new ApiCallback<List<RespRoomCategory>>() {
            @Override
            public void onSuccess(List<RespRoomCategory> categories) {
                if (!isAdded()) {
                    return;
                }
                List<PagerFragment> pages = new ArrayList<>();
                FragmentLiveHome home = new FragmentLiveHome();
                home.setPagerTag(new PagerTag(getString(R.string.live_home_title), null));
                pages.add(home);
                for (RespRoomCategory category : categories) {
                    FragmentLivePager pager = new FragmentLivePager();
                    pager.setPagerTag(new PagerTag(category.getName(), category.getId()));
                    pages.add(pager);
                }
                bindPagers(pages);
                stateLayout.showContent();
            }

            @Override
            public void onFailure(Throwable e) {
                if (isAdded()) {
                    stateLayout.showError(view -> loadPages());
                }
            }
        });
    }
}
