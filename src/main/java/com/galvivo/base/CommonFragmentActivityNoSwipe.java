/*
 * Hosts a single screen named by the intent extras "fragment_clazz_name" and, optionally,
 * "fragment_plugin_name", without swipe-back and without launch helpers. The screen is either a
 * local Fragment built by reflection or a view or fragment from the plugin provider. On recreation
 * it keeps the fragment the manager restored instead of loading another one. Activity results and
 * back presses go to currentFragment, which is set only for local fragments.
 */
package com.galvivo.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.views.BackHandler;
import com.galvivo.views.widgets.ToastUtil;

import plugin.PluginManager;

/**
 * 单独Fragment Activity，后退返回事件分发到Fragment处理
 */
public class CommonFragmentActivityNoSwipe extends BaseActivity{
    private ContainerHolder views;

    /**
     * 动态Class名称
     */
    private String fragmentClassName = null;
    private String pluginName;

    private Fragment currentFragment;
    private IRepluginProvider pluginProvider;
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        views = new ContainerHolder(this);
        fragmentClassName = getIntent().getStringExtra("fragment_clazz_name");
        pluginName = getIntent().getStringExtra("fragment_plugin_name");
        // An empty class name leaves the container empty.
        if (TextUtils.isEmpty(fragmentClassName)) {
            return;
        }
        // The container is checked only when a saved state exists, so a fresh launch always loads
        // the screen.
        Fragment restored = null == savedInstanceState ? null
                : getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (null != restored) {
            // A restored plugin fragment stays on screen but is not kept in currentFragment.
            if (TextUtils.isEmpty(pluginName)) {
                currentFragment = restored;
            }
            return;
        }
        if (TextUtils.isEmpty(pluginName)) {
            loadFragmentByClass();
        } else {
            loadPluginFragment();
        }
    }

    private void loadFragmentByClass() {
        try {
            // Needs a public no-argument constructor; on failure the error is only printed and
            // nothing is shown.
            currentFragment = (Fragment) Class.forName(fragmentClassName).newInstance();
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // All intent extras are passed to the fragment as its arguments.
            currentFragment.setArguments(this.getIntent().getExtras());
            transaction.replace(R.id.fragment_container, currentFragment);
            // The commit is accepted even if the activity state was already saved.
            transaction.commitAllowingStateLoss();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadPluginFragment() {
        pluginProvider = (IRepluginProvider) PluginManager.getInstance().getPlugin(IRepluginProvider.class);
        if(null != pluginProvider) {
            // A plugin view is tried first and is attached directly, so no fragment is created for
            // it.
            View view = pluginProvider.getPluginView(pluginName, fragmentClassName);
            if (null != view) {
                views.container.addView(view, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                return;
            }
            // If there is no provider, this branch is skipped without any message.
            Fragment fragment = pluginProvider.getPluginFragment(pluginName, fragmentClassName);

            if(null == fragment) {
                ToastUtil.show("加载插件Fragment失败");
                return;
            }

            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            fragment.setArguments(this.getIntent().getExtras());
            transaction.replace(R.id.fragment_container, fragment);
            // This fragment is not kept in currentFragment, so it receives neither forwarded
            // results nor back presses.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first; then the local fragment, if any, gets the same result.
        super.onActivityResult(requestCode, resultCode, data);
        if(null != currentFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only if the fragment is not a BackHandler or its handler returns
        // false.
        if(currentFragment instanceof BackHandler) {
            BackHandler handler = (BackHandler) currentFragment;
            boolean isComsumed = handler.onBackPressed();
            if (isComsumed) { //该Fragment已处理后退键事件，不往下处理了
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Looks up the container used both for plugin views and for fragment transactions.
     */
    static class ContainerHolder {
        RelativeLayout container;
        ContainerHolder(CommonFragmentActivityNoSwipe activity) {
            container = activity.findViewById(R.id.fragment_container);
        }
    }
}
