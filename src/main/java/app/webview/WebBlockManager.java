/*
 * Holds one process-wide list of URL fragments to block, and hides page elements by id through
 * injected JavaScript. The list is built on first construction from a resource array plus any
 * non-empty server entries in WebBlockConfig. Because the list is static, later constructions keep
 * it and only refresh config.
 */
package app.webview;

import android.content.res.Resources;
import android.text.TextUtils;

import com.galvivo.third.R;
import com.galvivo.third.web.HiveWebView;

import java.util.ArrayList;
import java.util.List;

import config.WebBlockConfig;

import app.core.AppContext;

/**
 * 网页中URL拦截与元素隐藏处理
 */

public class WebBlockManager {

    private WebBlockConfig config;
    private static List<String> blockedUrls;
    private static WebBlockManager instance;

    public WebBlockManager(){
        Resources resources = AppContext.getResources();
        config = WebBlockConfig.getInstance();
        if(blockedUrls == null) {
            blockedUrls = new ArrayList<>();
            String[] baseUrls = resources.getStringArray(R.array.web_block_list);
            for (String url : baseUrls) {
                blockedUrls.add(url);
            }
            if(config != null && config.getBlockedUrls() != null){
                List<String> serverUrls = config.getBlockedUrls();
                if(serverUrls != null) {
                    for (String url : serverUrls) {
                        // Empty server entries are skipped, but the resource entries are added
                        // without that check.
                        if(!TextUtils.isEmpty(url))
                        blockedUrls.add(url);
                    }
                }
            }
        }
    }

    public static synchronized WebBlockManager getInstance(){
        if(instance == null){
            instance = new WebBlockManager();
        }
        return instance;
    }

    public boolean isBlockedUrl(String url){
        for (String blocked : blockedUrls){
            // Substring test: a fragment such as /ads/ blocks any URL that contains it anywhere,
            // and an empty fragment would match every URL.
            if(url.contains(blocked)){
                return true;
            }
        }
        return false;
    }

    public void hideBlockedElements(HiveWebView view){
        if(config == null || config.getHiddenElementIds() == null){
            return;
        }
        for(int i = 0 ; i < config.getHiddenElementIds().size(); i ++){
            if(!TextUtils.isEmpty(config.getHiddenElementIds().get(i))) {
                // Each non-empty id becomes one javascript: URL that sets that element's display
                // to none.
                view.loadUrl("javascript:document.getElementById(\""+ config.getHiddenElementIds().get(i) +"\").style.display=\"none\"");
            }
        }
    }
}
