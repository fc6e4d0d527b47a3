package com.galvivo.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.history.ActivityWatchHistory;
import com.galvivo.module.integral.IntegralCenterActivity;
import com.galvivo.module.invite.FragmentInviteHost;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.personal.ScanActivity;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.theme.ActivityThemeCenter;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.views.FollowDramaLayout;
import com.muyue.tool.R;

import app.core.LoginNavigator;
import app.core.UserPointsHelper;

/**
 * The "mine" tab (f1): the signed-in user with level and points, or a sign-in entry, and one
 * entry for each personal screen; between them the strip of the newest watch history. An entry is one line of addEntries.
 */
public class FragmentMine extends BaseFragment {

    private TextView nameView;
    private TextView infoView;
    private LinearLayout entries;
    private FollowDramaLayout followLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        nameView = getContentView().findViewById(R.id.tv_user_name);
        infoView = getContentView().findViewById(R.id.tv_user_info);
        entries = getContentView().findViewById(R.id.layout_entries);
        followLayout = getContentView().findViewById(R.id.layout_follow);
        getContentView().findViewById(R.id.layout_user).setOnClickListener(v -> {
            if (!UserProvider.getInstance().isLogin()) {
                LoginNavigator.startLogin(getContext(), getString(R.string.login));
            }
        });
        addEntries();
        showUser();
    }

    private void addEntries() {
        addEntry("观看历史", () -> ActivityWatchHistory.start(getContext()));
        addEntry(getString(R.string.my_favorite), () -> FragmentFavorite.start(getContext()));
        addEntry(getString(R.string.offline_cache), () -> CacheVideoGroupListActivity.Companion.start(getContext()));
        addEntry("意见反馈", () -> FragmentFeedbackHost.startWithSource(getContext(), "mine"));
        addEntry(getString(R.string.my_feedback), () -> FragmentFeedbackHost.startFeedbackList(getContext()));
        addEntry(getString(R.string.Integral_center), () -> IntegralCenterActivity.Companion.start(getContext()));
        addEntry(getString(R.string.my_balance), () -> ActivityBalance.start(getContext()));
        addEntry(getString(R.string.scan), () -> startActivity(new Intent(getContext(), ScanActivity.class)));
        addEntry(getString(R.string.invite_friends), () -> CommonFragmentActivity.start(getContext(), FragmentInviteHost.class));
        addEntry(getString(R.string.theme_center), () -> ActivityThemeCenter.start(getContext()));
    }

    private void addEntry(String name, Runnable open) {
        TextView entry = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.mine_entry_item, entries, false);
        entry.setText(name);
        entry.setOnClickListener(v -> open.run());
        entries.addView(entry);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
        followLayout.update();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    /** The user's name, level and points; "click to sign in" when no one is signed in. */
    private void showUser() {
        if (nameView == null) {
            return;
        }
        UserResp.User user = UserProvider.getInstance().getUser();
        if (user == null) {
            nameView.setText(R.string.login);
            infoView.setText(UserPointsHelper.getUserLevelName());
            return;
        }
        nameView.setText(user.getNickname());
        infoView.setText(UserPointsHelper.getUserLevelName() + "  " + UserPointsHelper.getCurrentPoints() + "金币");
    }
}
