/*
 * Runs a camera QR scanner screen. It asks for camera permission through an explanation dialog,
 * starts the scanner once allowed, and stops or releases the camera with the activity lifecycle.
 * Each decoded result stops the camera and is routed by its text to one of four handlers: an
 * authorised-login confirmation, a points exchange, a theme-debug switch, or a plain result
 * dialog. Login and exchange payloads carry their values as query parameters, which
 * parseQueryParams reads. Dialog buttons either restart scanning through restartScan or finish the
 * activity, and mCanScan records whether permission is held so onResume knows whether to restart
 * the camera.
 */
package com.galvivo.module.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.galvivo.base.BaseActivity;
import app.log.Logger;
import com.galvivo.engineer.ThemeDebugHelper;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.RequestManager;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CustomBaseDialog;
import com.galvivo.views.widgets.MessageToaster;
import com.galvivo.views.widgets.CustomDialog;
import com.max.scan.core.QRCodeView;
import com.max.scan.zxing.ZXingView;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;

import permission.PermissionHelper;
import permission.PermissionCallback;

import app.core.AppContext;

import image.ImageTint;

import statusbar.StatusBarHelper;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    private ZXingView mScanView;
    private PermissionHelper permissionHelper;
    /**
     * True once camera permission is held. onResume starts scanning only when this is set, so the
     * scanner is never opened before permission.
     */
    private boolean mCanScan = false;
    private boolean mIsNeedShowTip = true;
    private ImageView ivFlashLight;
    private StatefulLayout stateLayout;

    /**
     * Sends the code to redeem a coupon. Failure offers a retry that restarts scanning; success
     * offers a back button that closes the screen.
     */
    public void exchangeCoupon(String code) {

        RequestManager.getInstance().exchangeCoupon(code, new RequestCallback<String>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);

                showMessageDialog(R.string.msg_tip,
                        AppContext.getString(R.string.error_exchange),
                        R.string.btn_retry,
                        ScanActivity.this::restartScan);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                showMessageDialog(R.string.msg_tip,
                        AppContext.getString(R.string.success_exchange),
                        R.string.btn_back,
                        ScanActivity.this::finishActivity);
            }
        });


    }

    /**
     * Sends the scanned code and goods id for a points exchange. On success it asks the user to
     * confirm. Confirming calls exchangeCoupon with the string the server returned, not the
     * scanned code, because the callback parameter shadows the method's own.
     */
    public void exchangePoints(String code, String appId) {
        RequestManager.getInstance().exchangePoints(code, appId, new RequestCallback<String>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);

                showMessageDialog(R.string.msg_tip,
                        AppContext.getString(R.string.error_points_exchange),
                        R.string.btn_retry,
                        ScanActivity.this::restartScan);
            }

            @Override
            public void onSuccess(String code) {
                super.onSuccess(code);

                showConfirmDialog(
                        R.string.points_exchange,
                        R.string.points_exchange_hint,
                        new Runnable() {
                            @Override
                            public void run() {
                                exchangeCoupon(code);
                            }
                        });
            }
        });
    }

    public void onClick(View view) {

    }



    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }


    @Override
    protected void initView(Bundle saveInstanceState) {
        // The helper must exist before the permission check below and before the result callbacks,
        // which forward to it only when it is non-null.
        permissionHelper = new PermissionHelper(this);

        mScanView = findViewById(R.id.zxingview);
        stateLayout = findViewById(R.id.layout_state);
        ivFlashLight = findViewById(R.id.iv_splash_light);
        ivFlashLight.setSelected(false);
        // The selected state doubles as the flashlight flag. It is flipped first, then read to
        // decide whether to open or close the light and which tint to show.
        ivFlashLight.setOnClickListener(v -> {
            ivFlashLight.setSelected(!ivFlashLight.isSelected());
            if (ivFlashLight.isSelected()){
                mScanView.openFlashlight(); // 打开闪光灯
                ImageTint.setTint(ivFlashLight, com.google.android.material.R.color.design_fab_elevation);
            } else {
                mScanView.closeFlashlight();// 关闭闪光灯
                ImageTint.setTint(ivFlashLight, com.kwad.sdk.R.color.white);

            }
        });
        // Registers this activity for decode results, camera errors and brightness changes.
        mScanView.setDelegate(this);

        View view = findViewById(com.meishu.sdk.R.id.iv_close);

        view.setOnClickListener(v -> onCloseClick(v));

        // Without permission, the scan rectangle is hidden and the explanation dialog is shown.
        // Scanning then starts from the grant callback rather than from onResume.
        mCanScan = permissionHelper.hasPermission(Manifest.permission.CAMERA);

        //不能扫描时先进行相机权限申请
        if(!mCanScan){
            //暂未授权相机权限
            mScanView.hideScanRect();
            requestCameraPermission();

        }
    }

    /**
     * The close button only finishes the activity; onStop and onDestroy then stop and release the
     * camera.
     */
    private void onCloseClick(View v){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (permissionHelper != null) {
            permissionHelper.handleActivityResult(requestCode, resultCode, data);
        }
        // For request code 666 with RESULT_OK, the first entry of the returned photo path list is
        // decoded as a QR image. Its result arrives through onScanQRCodeSuccess, just like a
        // camera scan.
        if (resultCode == RESULT_OK && requestCode == 666) {
            mScanView.startSpotAndShowRect();
            ArrayList<String> photos = data.getStringArrayListExtra("EXTRA_SELECTED_PHOTOS");
            String result = photos.get(0);
            mScanView.decodeQRCode(result);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner before the base class tears down.
        mScanView.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionHelper != null) {
            permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resuming restarts the camera that onStop stopped, but only once permission is known to
        // be granted.
        if(mCanScan){
            startScanning();
        }
    }

    @Override
    protected void onStop() {
        mScanView.stopCamera();
        super.onStop();
    }

    @Override
    public void setupStatusBar(Context context) {
        // Sets a white status bar with dark icons before switching the window to fullscreen.
        statusBarHelper = StatusBarHelper.with(this);

        statusBarHelper.statusBarColor(com.kwad.sdk.R.color.white);
        statusBarHelper.darkFont(true);
        statusBarHelper.init();
        statusBarHelper.apply();

        //设置页面全屏显示
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Cutout mode exists only from Android P. On older versions the attributes are written
        // back unchanged before the fullscreen flag is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("ScanActivity", "打开相机出错");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {

        // Empty results are ignored, and the camera keeps running.
        if(TextUtils.isEmpty(result)) return;

        // The camera is stopped before any dialog opens, so the same code is not decoded again
        // while the dialog is showing. Every branch below then either restarts scanning or
        // finishes.
        mScanView.stopCamera();

        vibrate();

        // The prefix checks come first, so a login or exchange link that also contains start_uuid
        // is still treated as login or exchange. Example: /navigate/scan/login?code=ab goes to
        // handleLoginScan, while text without any marker is only shown back to the user.
        if(result.startsWith("/navigate/scan/login")){

            handleLoginScan(result);

        }else if(result.startsWith("/navigate/scan/points-exchange")){

            handlePointsExchange(result);

        }else if(result.contains("start_uuid") || result.contains("latest_version")){
            Logger.logDebug("ScanActivity", "扫码结果=" + result);

            handleThemeDebug(result);
        }else{
            showMessageDialog(R.string.scan_result,
                    result,
                    R.string.btn_confim,
                    ScanActivity.this::restartScan);
        }

    }

    private void restartScan(){
        startScanning();
    }

    private void finishActivity(){
        finish();
    }

    private void handleLoginScan(String result)
    {
        Log.d("ScanActivity", "result=" + result);

        // The code is null when the query has no code key; it is still passed on after the user
        // confirms.
        String code = parseQueryParams(result).get("code");

        Log.d("ScanActivity", "code=" + code);

        showConfirmDialog(
                R.string.msg_tip,
                R.string.hint_auth_login,
                new Runnable() {
                    @Override
                    public void run() {
                        doAuthLogin(code);
                    }
                });
    }

    private void handlePointsExchange(String result)
    {


        // Example: ...?code=c1&goodsId=g2&token=t3 gives code c1, appId g2 and token t3.
        HashMap<String, String> params = parseQueryParams(result);
        String code = params.get("code");
        String appId = params.get("goodsId");
        String token = params.get("token");

        // The token in the scanned text must match the signed-in user's token. A missing token is
        // null and so also fails the check, which shows a retry that restarts scanning.
        if(!UserProvider.getInstance().getUserToken().equals(token))
        {
            showMessageDialog(R.string.msg_tip,
                    AppContext.getString(R.string.error_login_info_of_point_exchange),
                    R.string.btn_retry,
                    this::restartScan);

            return;
        }

        exchangePoints(code, appId);
    }

    /**
     * Applies the scanned text as theme debug data and closes the screen without restarting the
     * camera.
     */
    private void handleThemeDebug(String result){
        MessageToaster.getInstance().showToast("开启主题调试成功");

        ThemeDebugHelper.INSTANCE.applyTheme(result);

        finish();

    }

    private void doAuthLogin(String code){

        // Network errors pass an empty message, which showAuthResult replaces with its default
        // failure text.
        UserProvider.getInstance().requestAuthLogin(code, new ResultCallback<String>() {

            @Override
            public boolean onError(Throwable e) {

                showAuthResult(false, "", R.string.btn_retry);

                return super.onError(e);
            }

            @Override
            public void onSuccess(String result) throws Throwable {

                // The raw response is wrapped in BaseResp. A non-success response shows its own
                // message, or the default failure text if that message is empty.
                BaseResp resp = new BaseResp(result);
                if(resp.isSuccess()){

                    showAuthResult(true, "授权登录成功！", R.string.btn_confim);

                }else{
                    showAuthResult(false, resp.getMsg(), R.string.btn_retry);

                }

            }
        });
    }

    private void showAuthResult(boolean result, String msg, @StringRes int btnResId){
        // Only failures get the fallback text; a success always supplies its own message.
        if (!result && TextUtils.isEmpty(msg)) {
            msg = "登录授权失败!";
        }

        showMessageDialog(R.string.msg_tip, msg, btnResId,
                () -> {
                    onAuthFinished(result);
                });

    }

    /**
     * Failure returns to scanning so the user can try again; success closes the screen.
     */
    private void onAuthFinished(boolean result){
        if(!result){
            restartScan();
        }else{
            finish();
        }
    }

    private void startScanning(){
        // Turns off the restriction of decoding to the scan box area. This method is reached from
        // onResume, the permission grant and every restart, and it is the only place that calls
        // startCamera.
        mScanView.getScanBoxView().setOnlyDecodeScanBoxArea(false);
        mScanView.startCamera();
        mScanView.showScanRect();
        mScanView.startSpot();
    }

    /**
     * The single button runs action, and that action decides whether scanning resumes or the
     * screen closes.
     */
    private void showMessageDialog(int titleResId, String msg, int btnResId, Runnable action){
        CustomDialog dialog = new CustomDialog(this, AppContext.getString(titleResId), false);
        dialog.setMessage(msg);
        dialog.setPositiveButton(AppContext.getString(btnResId), action);
        dialog.show();
    }

    private void showConfirmDialog(int titleResId, int msgResId, Runnable action){
        CustomDialog dialog = new CustomDialog(this, AppContext.getString(titleResId), false);
        dialog.setMessage(AppContext.getString(msgResId));

        // Confirm runs the action before dismissing. Cancel dismisses and always restarts
        // scanning, so declining a login or exchange returns to the camera.
        dialog.setDialogListener(new CustomBaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                if(action !=null){
                    action.run();
                }

                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                restartScan();
            }
        });

        dialog.show();

    }

    /**
     * Explains why the camera is needed before the system prompt appears. The cancel button,
     * labelled exit, finishes the activity.
     */
    private void requestCameraPermission(){
        //启动一个dialog，提示用户为啥需要相机权限

        CustomDialog dialog = new CustomDialog(this,
                AppContext.getString(R.string.float_permission_title), false);
        dialog.setMessage(AppContext.getString(R.string.hint_scan_permission_request));
        dialog.setCancelText(AppContext.getString(R.string.btn_exit));

        dialog.setDialogListener(new CustomBaseDialog.DialogListener() {
            @Override
            public void onConfirm() {

                dialog.dismiss();

                // 在这里处理去授权的逻辑
                permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                    @Override
                    public void onGranted() {

                        // Setting the flag lets later onResume calls restart the camera. Scanning
                        // also starts right away, because onResume skipped it while mCanScan was
                        // false.
                        mCanScan = true;
                        startScanning();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        // Denial closes the screen, since nothing can be scanned without the
                        // camera.
                        ScanActivity.this.finish();
                    }
                });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();

                finish();
            }

        });

        dialog.show();


    }

    /**
     * 解析 url 中 ? 之后的 key=value 参数
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        // Everything after the first ? is split on &, and each piece is split at its first =, so
        // key=a=b maps key to a=b. Pieces without = are skipped, a repeated key keeps its last
        // value, and values are stored as written, without decoding. Example: x?code=ab&goodsId=7
        // gives {code=ab, goodsId=7}, while text with no ? gives an empty map.
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                String str = url.substring(url.indexOf("?") + 1);
                if (str.contains("&")) {
                    String[] itemStr = str.split("&");
                    for (String s : itemStr) {
                        if (s.contains("=")) {
                            int pos = s.indexOf("=");
                            map.put(s.substring(0, pos), s.substring(pos + 1));
                        }
                    }
                } else {
                    if (str.contains("=")) {
                        int pos = str.indexOf("=");
                        map.put(str.substring(0, pos), str.substring(pos + 1));
                    }
                }
            }

        } catch (Exception e) {
                /*
                    空数据过滤Exception
                 */
        }
        return map;
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mScanView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        // When it is dark, the hint is appended at most once. When it is light, the text is cut at
        // the hint's first position, which restores the original tip. Example: tip T becomes T
        // plus the hint when dark, and returns to T when light.
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mScanView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mScanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    /**
     * 震动 100 毫秒
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }


}
