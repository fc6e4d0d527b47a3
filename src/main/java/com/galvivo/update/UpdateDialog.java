/*
 * Shows an update prompt as an activity that reads a version record and a mode code from its
 * launching intent, then switches one layout between a details view with buttons and a download
 * progress view. launch finishes any dialog held in the static field before starting a new one;
 * initContent stores itself there, and onDestroy clears the field only if it still points at that
 * object. In mode 4 the action button starts a download through UpdateHelper, and progress events
 * arriving over EventBus redraw the view; in mode 5 it passes the stored APK path to ApkInstaller.
 * A version whose type is 0 counts as forced: the close button is hidden and back presses are
 * ignored.
 */
package com.galvivo.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.base.R;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.views.widgets.ToastUtil;
import com.galvivo.views.widgets.ProgressView;

import app.update.LocalVersionInfo;
import app.update.UpdateHelper;
import app.update.EventMessage;

import core.ApkInstaller;
import app.core.AppContext;

import layout.ActivityLauncher;

import log.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created dialog so launch can finish it; cleared in launch and in
     * onDestroy.
     */
    protected static UpdateDialog instance;
    /**
     * Mode code from the "type" extra. When the extra is absent it stays -1, which keeps the plain
     * details view and makes the action button do nothing.
     */
    private int updateType = -1;
    private ViewHolder views;
    
    protected VersionInfoResp versionInfo;
    
    private void showDetail() {
        // Hiding the close button for forced updates leaves the user no way to dismiss the prompt
        // from here.
        views.confirmButton.setVisibility(isForceUpdate() ? View.GONE : View.VISIBLE);
        views.detailView.setText(versionInfo.getDetail());
        views.progressLayout.setVisibility(View.GONE);
        views.buttonLayout.setVisibility(View.VISIBLE);
    }
    
    private void showUpdateAvailable() {
        showDetail();
        views.progressLayout.setVisibility(View.GONE);
        views.buttonLayout.setVisibility(View.VISIBLE);
        views.titleView.setText(getString(R.string.update_title_new_version));
        
        // The action button appears only when a download URL exists; otherwise the user can only
        // close.
        if(versionInfo!=null && !TextUtils.isEmpty(versionInfo.getDownloadUrl())){
            views.updateButton.setVisibility(View.VISIBLE);
            views.updateButton.setText(R.string.update_now);
        }else{
            views.updateButton.setVisibility(View.GONE);
        }
        views.confirmButton.setText(R.string.update_later);
    }
    
    public static void launch(Context context, int type, VersionInfoResp info) {
        // Close any dialog that is already showing
        if (instance != null) {
            instance.finish();
        }
        // Cleared here too, so the field never points at the closing dialog; the new dialog sets
        // it again in initContent.
        instance = null;
        Intent intent = new Intent(context, UpdateDialog.class);
        intent.putExtra("type", type);
        intent.putExtra("data", info);
        ActivityLauncher.start(context, intent);
    }
    
    @Override
    protected void initContent(Bundle savedInstanceState) {
        instance = this;
        views = new ViewHolder(this);
        // Registered here and unregistered in onDestroy, so progress events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        // Sets the baseline layout; modes 4 and 5 then overwrite the title and button labels.
        showDetail();
        if (updateType == 4) {
            showUpdateAvailable();
        } else if (updateType == 5) {
            showDownloadFailed();
        }

        views.confirmButton.setOnClickListener(this);
        views.updateButton.setOnClickListener(this);

    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_dialog;
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        versionInfo = (VersionInfoResp) getIntent().getSerializableExtra("data");
        updateType = getIntent().getIntExtra("type", -1);
        setTheme(isForceUpdate() ? R.style.UpdateDialogForced : R.style.UpdateDialog);
    }
    
    protected boolean isForceUpdate() {
        // Missing version info is treated as not forced.
        return versionInfo != null && versionInfo.getType() == 0;
    }
    
    protected void showDownloadFailed() {
        showDetail();
        views.progressLayout.setVisibility(View.GONE);
        views.buttonLayout.setVisibility(View.VISIBLE);
        views.titleView.setText(getString(R.string.update_title_downloaded));
        views.confirmButton.setText(getString(R.string.update_close));
        views.updateButton.setText(getString(R.string.update_install));
    }
    
    protected void showProgress(float progress) {
        views.progressLayout.setVisibility(View.VISIBLE);
        views.buttonLayout.setVisibility(View.GONE);
        views.progressView.setPercent(progress);
        views.titleView.setText(getString(R.string.update_title_downloading));
        // progress is a fraction from 0 to 1. For example, 0.375 becomes 37.5, and the cast
        // truncates it to 37, so "37" is formatted in.
        views.progressTextView.setText(getString(R.string.update_progress, String.valueOf((int) (100 * progress))));
        if (isForceUpdate()) {
            views.confirmButton.setVisibility(View.GONE);
            views.updateButton.setVisibility(View.GONE);
        } else {
            views.confirmButton.setVisibility(View.VISIBLE);
            views.confirmButton.setText(R.string.update_in_background);
            views.updateButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back is swallowed for forced updates so the prompt can't be left.
        if (isForceUpdate()) {
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update_close) {
            // Checks the label rather than a flag: the notice that the download continues is shown
            // only when showProgress set the "in background" text.
            if (views.confirmButton.getText().toString().equals(AppContext.getString(R.string.update_in_background))) {
                ToastUtil.show(getString(R.string.update_background_notice));
            }
            finish();
        }
        // The ids differ, so at most one of the two branches runs.
        if (v.getId() == R.id.btn_update_confirm) {
            if (updateType == 4) {
                UpdateHelper.getInstance().startForceUpdate(versionInfo);
                // Shows 0% at once instead of waiting for the first progress event.
                showProgress(0);
            } else if (updateType == 5) {
                ApkInstaller.install(this, LocalVersionInfo.getApkPath());
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared only if still current, since launch may have started a newer dialog that already
        // took the field.
        if (instance == this) {
            instance = null;
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(EventMessage event) {
        DebugLog.log(event);
        // Only mode 4 starts a download from this dialog, so every other mode ignores events.
        if (updateType != 4) {
            return;
        }
        // what 1 carries a Float fraction for showProgress, and what 3 carries a Throwable whose
        // message replaces the title. The casts throw if data holds another type.
        if (event.what == 1) {
            showProgress((Float) event.data);
        }
        if (event.what == 3) {
            views.titleView.setText(((Throwable) event.data).getMessage());
        }
    }
    
    /**
     * Looks up each view once. Field names don't match the ids: confirmButton is btn_update_close
     * and updateButton is btn_update_confirm, and onClick goes by id.
     */
    static class ViewHolder {
        RelativeLayout progressLayout;
        RelativeLayout buttonLayout;
        TextView titleView;
        TextView detailView;
        LinearLayout otherLayout;
        TextView confirmButton;
        TextView updateButton;
        ProgressView progressView;
        TextView progressTextView;
    
        ViewHolder(Activity activity) {
            titleView = (TextView) activity.findViewById(R.id.tv_update_title);
            progressView = (ProgressView) activity.findViewById(R.id.progress_update);
            progressLayout = (RelativeLayout) activity.findViewById(R.id.layout_update_progress);
            detailView = (TextView) activity.findViewById(R.id.tv_update_detail);
            buttonLayout = (RelativeLayout) activity.findViewById(R.id.layout_update_buttons);
            otherLayout = (LinearLayout) activity.findViewById(R.id.layout_update_other);
            confirmButton = (TextView) activity.findViewById(R.id.btn_update_close);
            updateButton = (TextView) activity.findViewById(R.id.btn_update_confirm);
            progressTextView = (TextView) activity.findViewById(R.id.tv_update_progress);
        }
    }
}
