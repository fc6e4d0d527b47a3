package opener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.galvivo.views.widgets.ToastUtil;

import java.io.File;

import app.core.GlobalState;
import fileutil.FileUtils2;

/**
 * Opens a download in the app that handles its type: the finished file, else its URL.
 */
public class FileOpener {

    public static void open(Context context, boolean finished, String url, String path) {
        // A finished file goes out through the app's file provider, as Android refuses file URIs.
        Uri uri = finished ? FileProvider.getUriForFile(context, GlobalState.fileProviderAuthority, new File(path)) : Uri.parse(url);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils2.getExtension(finished ? path : url).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开此文件的应用");
        }
    }
}
