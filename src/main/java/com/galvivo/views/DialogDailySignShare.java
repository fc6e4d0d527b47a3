/*
 * Shows a daily sign card picked at random from the stored sign configuration, with today's date,
 * a QR code and a share button, and lets the user save the rendered card and pass it to the share
 * screen. initView fills the views, then starts QR generation on a background executor. The
 * finished bitmap returns through ShareHandler as a message with what -1, which handleMessage
 * applies on the handler's thread. Sharing first asks PermissionHelper for storage write access,
 * whose result arrives through onRequestPermissionsResult. Only after that is contentLayout
 * rendered to a file, added to the gallery and handed to ActivityShare.
 */
package com.galvivo.views;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galvivo.base.BaseActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.request.net.data.ConfigSignModel;
import com.galvivo.request.utils.ShareUrlHelper;
import com.galvivo.views.widgets.RoundFrameLayout;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastUtil;
import com.muyue.tool.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import permission.PermissionCallback;
import permission.PermissionHelper;

import qrcode.QrCodeEncoder;

import app.core.ImageHelper;
import app.core.ShareManager;
import app.core.AppContext;
import app.core.CollectionUtils;

import executor.BackgroundExecutor;

import layout.BitmapUtil;
import layout.DateUtils;

import display.DisplaySettings;

public class DialogDailySignShare extends BaseActivity implements View.OnClickListener {
    /**
     * Width and height in pixels passed to the QR encoder.
     */
    private int qrSize = 210;
    private String qrContent;
    /**
     * Created in initView before the background QR task starts, because the callback in loadQrCode
     * sends its message through it.
     */
    private ShareHandler handler;

    private ConfigSignModel signModel;
    private PermissionHelper permissions;
    /**
     * The card shown and shared. It also supplies the share button text restored after each share
     * attempt and the URL opened by other clicks.
     */
    private ConfigSignModel.CldListBean selectedCard;

    private DailySignViews views;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run after the layout from getLayoutId is inflated, since the views are looked up by
        // id and would be null otherwise.
        views = new DailySignViews(this);
        views.thumbView.setOnClickListener(this);
        views.closeView.setOnClickListener(this);
        views.shareButton.setOnClickListener(this);

        permissions = new PermissionHelper(this);

        signModel = ConfigSignModel.read();
        // Finishing here avoids calling Random.nextInt(0), which throws, and avoids reading from
        // an empty list.
        if (signModel == null || CollectionUtils.isEmpty(signModel.getCldList())) {
            finish();
            return;
        }

        // nextInt(size) yields 0 to size minus 1, so with three cards the index is 0, 1 or 2, each
        // equally likely.
        int index = new Random().nextInt(signModel.getCldList().size());

        selectedCard = signModel.getCldList().get(index);

        //===设置内容
        views.titleView.setText(selectedCard.getCldTitle());
        views.mainDesView.setText(selectedCard.getCldDes());
        views.dateView.setText(buildDateText());
        ImageHelper.loadCover(views.thumbView, selectedCard.getCldUrl());

        // Built with -1 as the argument, the same value DialogQrcode passes when no movie id was
        // given.
        qrContent = ShareUrlHelper.buildShareUrl(-1);
        handler = new ShareHandler(this);
        // Encoding runs off the main thread, where views must not be touched, so the result is
        // posted to handler instead of being set directly.
        BackgroundExecutor.getInstance().execute(this::refreshQrCode);

        views.qrHintView.setText("长按或扫描\n下载" + getString(R.string.app_name));
        views.bottomView.setText("分享来自" + getString(R.string.app_name) + "APP");
        views.shareButton.setText(selectedCard.getCldBtnText());
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.dialog_daily_sign_share;
    }

    private void loadQrCode(String url) {
        ShareManager.getInstance(getBaseContext()).resolveUrl(url, new ShareManager.UrlCallback() {
            @Override
            public void onResult(String filePath) {
                // Runs on whatever thread ShareManager calls back on, so the bitmap is handed to
                // the handler rather than set on the view here.
                Bitmap bitmap = QrCodeEncoder.createQrCode(url, 0, 0xff4a4a4a, qrSize, qrSize);
                Message message = new Message();
                // -1 is the only what value handleMessage acts on.
                message.what = -1;
                message.obj = bitmap;
                handler.sendMessage(message);
            }
        });
    }

    private void refreshQrCode() {
        loadQrCode(qrContent);
    }

    private String buildDateText() {
        // Sunday comes first because Calendar.DAY_OF_WEEK counts from Sunday as 1 to Saturday as
        // 7.
        String[] line = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar instance = Calendar.getInstance();
        String txtDate = DateUtils.formatDate(new Date().getTime());
        // Subtracting one maps the 1 to 7 range onto indexes 0 to 6. A Wednesday gives 4, which is
        // index 3, the fourth entry.
        String txtWeek = line[instance.get(Calendar.DAY_OF_WEEK) - 1];
        return txtDate + " " + txtWeek;
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than the share button and the close icon, which here means
        // thumbView, opens the card's button URL when it has one.
        if (view.getId() == com.muyue.tool.R.id.tv_bottom_share) {
            saveImageAndShare();
        } else if (view.getId() == com.meishu.sdk.R.id.iv_close) {
            finish();
        } else {
            if (!TextUtils.isEmpty(selectedCard.getCldBtnUrl())) {
                DisplaySettings.openUrl(this, selectedCard.getCldBtnUrl());
            }
        }
    }

    private Uri getShareUri(String imagePath) {
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return null;
        }

        Uri photoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(AppContext.context, "com.muyue.tool.fileprovider", imageFile);
        } else {
            photoURI = Uri.fromFile(imageFile);
        }
        return photoURI;
    }

    private void saveImageAndShare() {
        // Nothing is saved until PermissionHelper reports the outcome. On denial only a toast is
        // shown and the button state is left untouched.
        permissions.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                try {
                    // The button is disabled while the view is rendered and saved, so repeated
                    // taps cannot start a second save. Text and enabled state are restored once
                    // sharing has started or saving has failed.
                    views.shareButton.setEnabled(false);
                    views.shareButton.setText("正在分享中…");
                    // Renders contentLayout, the card as laid out on screen, to an image file. The
                    // returned path feeds the gallery insert, the scan broadcast and the share
                    // screen.
                    String imagePath = BitmapUtil.saveViewToImage(views.contentLayout);
                    MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, getString(R.string.app_name), getString(R.string.app_name));

                    // 最后通知图库更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, getShareUri(imagePath)));

                    ToastUtil.show("保存成功！");
                    ActivityShare.start(getBaseContext(), imagePath);

                    views.shareButton.setEnabled(true);
                    views.shareButton.setText(selectedCard.getCldBtnText());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    views.shareButton.setEnabled(true);
                    views.shareButton.setText(selectedCard.getCldBtnText());
                    ToastUtil.show("保存失败！");
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                ToastUtil.show("获取保存权限失败！");
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the callback given to requestPermissions in saveImageAndShare
        // gets invoked.
        this.permissions.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Bound to the looper of the thread that constructs it, here the one running initView. Holding
     * the activity weakly lets it be collected after it closes, and any message that arrives after
     * that is dropped.
     */
    public static class ShareHandler extends Handler {

        public WeakReference<DialogDailySignShare> activityRef; //弱引用，防止内存泄漏

        public ShareHandler(DialogDailySignShare activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(android.os.Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleMessage(msg);
            }
        }
    }

    /**
     * Runs on the handler's thread and sets the QR bitmap posted by loadQrCode.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case -1: {
                views.mainQrView.setImageBitmap((Bitmap) msg.obj);
                break;
            }
        }
    }

    /**
     * Looks up each view of the layout once by id. The activity then reaches them through its
     * views field.
     */
    static class DailySignViews {
        //组件
        TextDrawableView titleView;
        ImageView closeView;
        ImageView thumbView;

        RelativeLayout contentLayout;
        RoundFrameLayout coverLayout;

        TextView mainDesView;

        ImageView mainQrView;

        RelativeLayout mainLayout;

        TextView qrHintView;
        TextView dateView;
        TextView bottomView;

        TextView shareButton;


        DailySignViews(BaseActivity context) {
            titleView = context.findViewById(com.meishu.sdk.R.id.tv_title);

            dateView = context.findViewById(com.muyue.tool.R.id.tv_date);
            thumbView = context.findViewById(com.muyue.tool.R.id.iv_thumb);
            coverLayout = context.findViewById(com.muyue.tool.R.id.layout_cover);

            mainDesView = context.findViewById(com.muyue.tool.R.id.tv_main_des);

            mainQrView = context.findViewById(com.muyue.tool.R.id.iv_main_qr);
            qrHintView = context.findViewById(com.muyue.tool.R.id.tv_qr);

            mainLayout = context.findViewById(com.muyue.tool.R.id.layout_main);

            bottomView = context.findViewById(com.muyue.tool.R.id.tv_bottom);

            contentLayout = context.findViewById(com.muyue.tool.R.id.layout_content);

            closeView = context.findViewById(com.meishu.sdk.R.id.iv_close);
            shareButton = context.findViewById(com.muyue.tool.R.id.tv_bottom_share);
        }
    }
}
