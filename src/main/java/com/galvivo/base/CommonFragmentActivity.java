/*
 * Swipe-back host that shows a single screen chosen at launch by class name. The screen is either
 * a local Fragment created by reflection, or a view or fragment supplied by a plugin. The static
 * start helpers pack the caller's bundle, the class name and an optional plugin name into the
 * intent. initView reads these values back, reuses a fragment restored after recreation, and
 * otherwise loads the screen into the container. Activity results and back presses are forwarded
 * to currentFragment, which is set only for local fragments.
 */
package com.galvivo.base;

import android.content.Context;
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

import layout.ActivityLauncher;

public class CommonFragmentActivity extends SwipeFragmentActivity {
    private ContainerHolder views;

    /**
     * 动态Class名称
     */
    private String fragmentClassName = null;
    private String pluginName;

    protected Fragment currentFragment;
    private IRepluginProvider pluginProvider;

    public static <T extends Fragment> void start(Context context, Class<T> fragmentClass) {
        // Passes an empty bundle, so the fragment receives only the class-name extra as arguments.
        startWithBundle(context, fragmentClass, new Bundle());
    }

    public static <T extends Fragment> void startWithBundle(Context context, Class<T> fragmentClass, Bundle options) {
        // A null options bundle becomes an empty one. The class name is put after the caller's
        // extras, so it overrides any caller key with the same name.
        Bundle opts = (null != options ? options: new Bundle());
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(opts);
        intent.putExtra("fragment_clazz_name", fragmentClass.getName());
        ActivityLauncher.start(context, intent);
    }

    /**
     * Like startWithBundle, but passes REQUEST_CODE to ActivityLauncher.startForResult; the result
     * arrives in onActivityResult below and is passed on to the local fragment.
     */
    public static <T extends Fragment> void startForResult(Context context, Class<T> fragmentClass, Bundle options, int REQUEST_CODE){
        Bundle opts = (null != options ? options: new Bundle());
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(opts);
        intent.putExtra("fragment_clazz_name", fragmentClass.getName());
        ActivityLauncher.startForResult(context, intent, REQUEST_CODE);
    }

    public static <T extends Fragment> void startPlugin(Context context, String pluginName, String className, Bundle options) {
        Bundle opts = (null != options ? options: new Bundle());
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(opts);
        // Neither name is checked here; both are resolved later by loadPluginFragment through the
        // plugin provider.
        intent.putExtra("fragment_clazz_name", className);
        intent.putExtra("fragment_plugin_name", pluginName);
        ActivityLauncher.start(context, intent);
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        views = new ContainerHolder(this);
        fragmentClassName = getIntent().getStringExtra("fragment_clazz_name");
        pluginName = getIntent().getStringExtra("fragment_plugin_name");
        // Without a class name nothing is loaded and the container stays empty.
        if (TextUtils.isEmpty(fragmentClassName)) {
            return;
        }
        // After recreation the fragment manager has already put the old fragment back in the
        // container, and loading again would add a second one. A restored plugin fragment is left
        // in place but not kept in currentFragment. If nothing was restored, for example when a
        // plugin view was shown, the screen is loaded afresh.
        if (null != savedInstanceState) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (null != restored) {
                if (TextUtils.isEmpty(pluginName)) {
                    currentFragment = restored;
                }
                return;
            }
        }
        if (TextUtils.isEmpty(pluginName)) {
            loadFragmentByClass();
        } else {
            loadPluginFragment();
        }
    }

    private void loadFragmentByClass() {
        try {
            // Needs a public no-argument constructor. If reflection fails, the stack trace is
            // printed and the container stays empty.
            currentFragment = (Fragment) Class.forName(fragmentClassName).newInstance();
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Every intent extra, including the class and plugin names, becomes the fragment's
            // arguments.
            currentFragment.setArguments(this.getIntent().getExtras());
            transaction.replace(R.id.fragment_container, currentFragment);
            // Allowing state loss lets the commit go through even when it runs after the activity
            // state has been saved.
            transaction.commitAllowingStateLoss();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadPluginFragment() {
        // If no provider is registered, the method does nothing and shows no message.
        pluginProvider = (IRepluginProvider) PluginManager.getInstance().getPlugin(IRepluginProvider.class);
        if(null != pluginProvider) {
            View view = pluginProvider.getPluginView(pluginName, fragmentClassName);
            // A plugin view takes precedence over a plugin fragment and is added directly, so the
            // fragment manager does not restore it after recreation.
            if (null != view) {
                views.container.addView(view, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                return;
            }
            Fragment fragment = pluginProvider.getPluginFragment(pluginName, fragmentClassName);

            if(null == fragment) {
                ToastUtil.show("加载插件Fragment失败");
                return;
            }

            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            fragment.setArguments(this.getIntent().getExtras());
            // The plugin fragment is not stored in currentFragment, so activity results and back
            // presses are not forwarded to it.
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity's own handling runs first, then the result is handed to the fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if(null != currentFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A BackHandler fragment that returns true keeps the activity open; in every other case
        // the normal back handling runs.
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
     * Holds the container that plugin views are added to and that fragment transactions target.
     */
    static class ContainerHolder {
        RelativeLayout container;
        ContainerHolder(CommonFragmentActivity activity) {
            container = activity.findViewById(R.id.fragment_container);
        }
    }
}
