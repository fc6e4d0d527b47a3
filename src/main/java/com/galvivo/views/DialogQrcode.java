/*
 * Displays a share card with a QR code and intro text, plus the movie's cover and name when a
 * movie id is given. It then shares a rendered image of the card to the platform the caller chose.
 * start packs the movie id, share way and config name into the intent, and initView reads them,
 * loads the named ConfigShareSetting, settles the share content and starts QR loading. The QR
 * passes through ShareManager.resolveUrl, then a background executor that encodes or reloads a
 * cached PNG, then QrcodeHandler, which applies the bitmap on its thread. A tap on the share
 * button renders mainLayout and passes it to shareToPlatform, and a long press saves the same
 * rendering to the gallery.
 */
package com.galvivo.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.galvivo.base.BaseActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.ConfigShareSetting;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.HistoryRequester;
import com.galvivo.request.utils.ReportLog;
import com.galvivo.request.utils.ShareUrlHelper;
import com.galvivo.views.widgets.CustomRoundImageView;
import com.galvivo.views.widgets.ToastUtil;
import com.qq.e.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.config.ConfigManager;

import permission.PermissionCallback;
import permission.PermissionHelper;

import qrcode.QrCodeEncoder;

import app.core.ShareManager;
import app.core.ImageHelper;
import app.core.AppContext;

import executor.BackgroundExecutor;

import util.UrlUtils;

import layout.ActivityLauncher;
import layout.BitmapUtil;

/**
 * 二维码自定义分享
 */
public class DialogQrcode extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Static so it outlives this activity. It is set by the share button and read once through
     * consumeShareFlag.
     */
    private static boolean shareClicked; //点击了分享按钮
    public QrcodeHandler handler;
    private QrcodeViews views;
    private PermissionHelper permissions;
    private String shareContent = "";
    private String shareText;
    /**
     * Read from the intent, so it is null if the extra was absent.
     */
    private ActivityShare.ShareWay shareWay;

    /**
     * -1 means no movie: the cover name is hidden, no drama is loaded and the share URL is built
     * from -1.
     */
    private int movieId = -1;
    private int qrSize = 210;
    private String shareConfigName;


    /**
     * Returns whether the share button was pressed and clears the flag, so a second call returns
     * false until the next press.
     */
    public static boolean consumeShareFlag() {
        boolean ret = shareClicked;
        shareClicked = false;
        return ret;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        views = new QrcodeViews(this);

        views.closeView.setOnClickListener(this);
        views.shareButton.setOnClickListener(this);

        views.qrcodeLayout.setBackgroundDrawable(new QrcodeBackgroundDrawable());
        views.mainLayout.setOnLongClickListener(this);

        handler = new QrcodeHandler(this);

        permissions = new PermissionHelper(this);

        // movieId defaults to -1 when the extra is missing. The keys must match those written by
        // start.
        if (getIntent() != null) {
            movieId = getIntent().getIntExtra("movieId", -1);
            shareWay = (ActivityShare.ShareWay) getIntent().getSerializableExtra("shareWay");
            shareConfigName = getIntent().getStringExtra("shareConfigName");
        }
        // Must follow the intent read so that the visibility reflects the passed movie id.
        updateCoverVisibility();

        // Clears any flag left by an earlier instance, since the field is static.
        shareClicked = false;

        // Without a config name, or without a stored setting for it, there is nothing to build, so
        // the screen closes with a toast.
        if (TextUtils.isEmpty(shareConfigName)) {
            Toast.makeText(this, "分享配置获取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ConfigShareSetting shareSetting = ConfigManager.getInstance().getObject(shareConfigName, ConfigShareSetting.class, null);
        if (shareSetting == null) {
            Toast.makeText(this, "分享配置获取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String content = shareSetting.getImgText();
        // Replaces each two-character sequence of backslash and n, as stored in the config text,
        // with a real line break.
        if (!TextUtils.isEmpty(content)) {
            //支持换行
            content = content.replace("\\n", "\n");
        }

        // Only the setting with this exact name takes its cover from the config image. A movie's
        // cover is loaded later in onSuccess.
        if ("config.share.setting.me".equals(shareConfigName)) {
            ImageHelper.loadCover(views.coverView, shareSetting.getImg());
        }

        // Empty config content falls back to a URL built from movieId. Otherwise the config
        // content is formatted by ShareUrlHelper.
        if (TextUtils.isEmpty(shareSetting.getShareContent())) shareContent = ShareUrlHelper.buildShareUrl(movieId);
        else shareContent = ShareUrlHelper.formatShareContent(shareSetting.getShareContent());

        // Empty intro text falls back to the share_qr_content string resource, with the app name
        // filled into its format placeholder and the result parsed as HTML.
        views.introView.setText(TextUtils.isEmpty(content) ? Html.fromHtml(String.format(getResources().getString(com.muyue.tool.R.string.share_qr_content), getResources().getString(R.string.app_name))) : content);

        // shareText is set only here, after the drama loads. Without a movie id, or before the
        // load finishes, it stays null and shareToPlatform receives null text.
        if (movieId != -1) {
            HistoryRequester.getInstance().loadDrama(movieId, new ApiCallback<DramaBean>() {
                @Override
                public void onSuccess(DramaBean data) {
                    super.onSuccess(data);
                    shareText = ShareUrlHelper.buildShareText(shareContent, data.getName(), shareConfigName);

                    ImageHelper.loadCover(views.coverView, data.getCoverImage().getThumbnailPath());
                    String res = getResources().getString(com.muyue.tool.R.string.share_qr_content_msg);
                    views.coverNameView.setText(Html.fromHtml(String.format(res, data.getName())));
                }
            });
        }

        // Started with the share content settled above, which may be a formatted config string
        // rather than a built URL.
        loadQrImage(shareContent);
    }

    private void updateCoverVisibility() {
        views.coverNameView.setVisibility(movieId == -1 ? View.GONE : View.VISIBLE);
    }

    /**
     * overridePendingTransition applies to the transition that follows finish, so it has to come
     * after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(com.muyue.tool.R.anim.bottom_enter, com.muyue.tool.R.anim.bottom_exit);
    }


    @Override
    public void onClick(View view) {
        // Reset on every click, so the flag stays true only when the latest click was the share
        // button.
        shareClicked = false;
        // This is not an else-if, so the share check below still runs after a close; the two ids
        // differ, so at most one branch acts.
        if (view.getId() == com.meishu.sdk.R.id.iv_close) {
            finish();
        }

        if (view.getId() == com.muyue.tool.R.id.btn_share) {
            shareClicked = true;
            // Renders the card as it is at tap time, so a QR code or cover still loading is
            // captured in its current state.
            String currentImagePath = BitmapUtil.saveViewToImage(views.mainLayout);
            shareToPlatform(shareWay, shareText, currentImagePath);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // From Android 10 the save goes ahead without a storage permission request. Below that,
        // WRITE_EXTERNAL_STORAGE is requested first and a denial only shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android 10及其之上
            saveQrToGallery();
        } else {
            //检测是否有写入外部空间的权限
            permissions.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    saveQrToGallery();
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    ToastUtil.show("获取保存权限失败！");
                }
            });
        }
        // Returning true consumes the long press, so no click is dispatched for the same touch.
        return true;
    }

    private void saveQrToGallery() {
        // Any failure during rendering, the gallery insert or the broadcast shows the failure
        // toast instead of crashing.
        try {
            String imagePath = BitmapUtil.saveViewToImage(views.mainLayout);
            MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, getString(R.string.app_name), getString(R.string.app_name));
            // 最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, getShareUri(imagePath)));
            ToastUtil.show("保存成功！");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ToastUtil.show("保存失败！");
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

    /**
     * The resolveUrl callback hands its string to buildQrAsync, which moves the QR work onto a
     * background thread.
     */
    private void loadQrImage(String url) {
        ShareManager.getInstance(this).resolveUrl(url, this::buildQrAsync);
    }

    private void buildQrAsync(String url) {
        BackgroundExecutor.getInstance().execute(() -> buildQrBitmap(url));
    }

    /**
     * Runs on the background executor. The cache name is UrlUtils.getUrlKey(url) plus .png under
     * the external cache directory. If that file exists the bitmap is loaded from it; otherwise it
     * is encoded at qrSize by qrSize and saved with BitmapUtil. Either way the result is posted
     * with what -1, because views may only be touched on the handler's thread.
     */
    private void buildQrBitmap(String url) {
        Bitmap bitmap = null;
        String qrPath = UrlUtils.getUrlKey(url) + ".png";
        File qrFile = new File(getExternalCacheDir(), qrPath);
        if (!qrFile.exists()) {
            bitmap = QrCodeEncoder.createQrCode(url, 0, 0xff4a4a4a, qrSize, qrSize);
            BitmapUtil.saveBitmap(bitmap, qrPath);
        } else {
            bitmap = BitmapUtil.loadBitmap(qrFile.getPath());
        }
        Message message = new Message();
        message.what = -1;
        message.obj = bitmap;
        handler.sendMessage(message);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.qrcode_dialog;
    }

    /**
     * Acts only on what -1 by setting the QR bitmap; any other code is ignored.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case -1: {
                views.qrcodeView.setImageBitmap((Bitmap) msg.obj);
                break;
            }
        }
    }

    /**
     * Entry point for callers. The extras use the keys initView reads, and ActivityLauncher
     * performs the launch.
     */
    public static void start(Activity activity, int movieId, ActivityShare.ShareWay shareWay, String configName) {
        Intent intent = new Intent(activity, DialogQrcode.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("shareWay", shareWay);
        intent.putExtra("shareConfigName", configName);
        ActivityLauncher.start(activity, intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The null check covers a result arriving while the helper has not been created.
        if (this.permissions != null) this.permissions.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Forwards messages to the activity while it is still reachable. Holding it weakly lets a
     * closed activity be collected and drops late messages. It is bound to the looper of the
     * constructing thread, the one running initView.
     */
    public static class QrcodeHandler extends Handler {

        public WeakReference<DialogQrcode> activityRef; //弱引用，防止内存泄漏

        public QrcodeHandler(DialogQrcode activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(android.os.Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleMessage(msg);
            }
        }
    }

    /**
     * Static so it can be called without an instance. The SHARE task is completed and the event
     * logged before dispatch, so both happen whichever way is chosen. WECHAT, QQ_ZONE and SINE
     * also receive the text, while QQ, WECHAT_FRIEND and MORE get only the image, and QQ_ZONE
     * takes the path string rather than a File. A ShareWay without a case here only records the
     * task and the event.
     */
    public static void shareToPlatform(ActivityShare.ShareWay shareWay, String shareContent, String filePath) {
        TaskHelper.getInstance().finishTask(TaskHelper.TaskType.SHARE);
        ReportLog.INSTANCE.logEvent("分享图片", shareWay.name);

        switch (shareWay) {
            case QQ: {
                ShareManager.getInstance(AppContext.getContext()).shareImageToQQ(new File(filePath));
                break;
            }

            case WECHAT: {
                ShareManager.getInstance(AppContext.getContext()).shareImageToWechat(shareContent, new File(filePath));
                break;
            }
            case WECHAT_FRIEND: {
                ShareManager.getInstance(AppContext.getContext()).shareImageToWechatMoments(new File(filePath));
                break;
            }
            case QQ_ZONE: {
                ShareManager.getInstance(AppContext.getContext()).shareImageToQzone(shareContent, filePath);
                break;
            }
            case SINE: {
                ShareManager.getInstance(AppContext.getContext()).shareImageToWeibo(shareContent, new File(filePath));
                break;
            }
            case MORE: {
                ShareManager.getInstance(AppContext.getContext()).shareImageToMore(new File(filePath));
                break;
            }

        }

    }

    /**
     * Collects the layout's views by id once. It must be built after the layout is inflated, or
     * the fields are null.
     */
    static class QrcodeViews {
        //组件
        TextView tipsView;
        CustomRoundImageView coverView;
        RelativeLayout coverLayout;
        TextView coverNameView;

        View lineView;
        ImageView qrcodeView;
        FrameLayout qrcodeLayout;
        TextView introView;
        LinearLayout introLayout;
        View maskView;

        ImageView closeView;
        RelativeLayout mainLayout;
        Button shareButton;
        TextView urlView;

        QrcodeViews(Activity context) {
            tipsView = context.findViewById(com.muyue.tool.R.id.tv_tips);
            coverView = context.findViewById(com.muyue.tool.R.id.iv_cover);
            coverLayout = context.findViewById(com.muyue.tool.R.id.layout_cover);
            coverNameView = context.findViewById(com.muyue.tool.R.id.tv_cover_name);

            lineView = context.findViewById(com.muyue.tool.R.id.view_line);
            qrcodeView = context.findViewById(com.muyue.tool.R.id.iv_qrcode);
            qrcodeLayout = context.findViewById(com.muyue.tool.R.id.layout_qrcode);
            introView = context.findViewById(com.muyue.tool.R.id.tv_intro);
            introLayout = context.findViewById(com.muyue.tool.R.id.layout_intro);
            maskView = context.findViewById(com.muyue.tool.R.id.view_mask);

            closeView = context.findViewById(com.meishu.sdk.R.id.iv_close);
            mainLayout = context.findViewById(com.muyue.tool.R.id.layout_main);
            shareButton = context.findViewById(com.muyue.tool.R.id.btn_share);
            urlView = context.findViewById(com.muyue.tool.R.id.tv_url);

        }
    }


}
