package favoritedb;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import favorite.FavoriteInfo;

/**
 * The web pages the user saved from the browser, one per address, the latest first.
 */
public class FavoriteManager {

    public static List<FavoriteInfo> listAll() {
        return SQLite.select().from(FavoriteInfo.class)
                .orderBy(OrderBy.fromNameAlias(FavoriteInfoTable.UPDATE_TIME.getNameAlias())).queryList();
    }

    public static boolean isFavorite(String url) {
        return !TextUtils.isEmpty(url) && SQLite.select().from(FavoriteInfo.class)
                .where(FavoriteInfoTable.URL.eq(url)).querySingle() != null;
    }

    /** An empty address is ignored; a page already saved is not saved twice. */
    public static void add(String title, String url) {
        if (TextUtils.isEmpty(url) || isFavorite(url)) {
            return;
        }
        FavoriteInfo data = new FavoriteInfo();
        data.setTitle(title);
        data.setUrl(url);
        data.setUpdateTime(new Date());
        data.save();
    }

    public static void delete(String url) {
        SQLite.delete().from(FavoriteInfo.class).where(FavoriteInfoTable.URL.eq(url)).execute();
    }
}
