/*
 * Answers questions about points, level and sign-in for the current user. It combines the login
 * state and point result from UserProvider with the level table under "config.user.levels" and the
 * consume table under "config.points.consume". Guests, users without a point result and levels
 * with no table entry all fall back to fixed defaults: the guest name, 0 points or reward, or ads
 * on.
 */
package app.core;

import com.galvivo.request.net.data.UserConsumeModel;
import com.galvivo.request.net.data.UserLevelsModel;
import com.galvivo.request.utils.SpKeys;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.config.ConfigManager;
import storage.LocalKeyValueStore;

public class UserPointsHelper {

    /**
     * Type 1 to 4 select normal play, normal download, VIP play and VIP download, and any other
     * type costs 1. The config object is taken with a null default, so types 1 to 4 require it to
     * be present.
     */
    public static int getConsumePoints(int type) {

        UserConsumeModel model
                = ConfigManager
                .getInstance()
                .getObject("config.points.consume", UserConsumeModel.class, null);


        switch (type) {

            case 1:

                return model.getNormalPlay();
            case 2:

                return model.getNormalDownload();
            case 3:

                return model.getVipPlay();
            case 4:

                return model.getVipDownload();

        }

        return 1;
    }

    public static String getUserLevelName() {

        if (!UserProvider.getInstance().isLogin()) {

            // Returns the guest label. The same label is used when the level is unknown.
            return "普通游客";
        }

        UserResp userResp = UserProvider.getInstance().getUserInfo();

        // Once logged in, getUserInfo is expected to be non-null, since it is dereferenced without
        // a check.
        if (userResp.getPointResult() == null) {

            return "普通游客";
        }

        List<UserLevelsModel> models
                = ConfigManager.getInstance().getList("config.user.levels", UserLevelsModel.class
                , new ArrayList<>());

        for (UserLevelsModel levelsModel : models) {

            if (levelsModel.getRoleType() == userResp.getPointResult().getLevel()) {

                return levelsModel.getName();
            }
        }

        return "普通游客";
    }

    /**
     * Compares calendar days as "yyyyMMdd" strings in the default time zone. A missing key yields
     * 0, whose epoch day never equals today.
     */
    public static boolean isSignedToday() {


        long lastSignTime = LocalKeyValueStore.getInstance().getLong(SpKeys.LAST_SIGN_KEY, 0);


        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        String date = sdf.format(now);

        String lastSignDate = sdf.format(new Date(lastSignTime));

        return lastSignDate.equals(date);
    }

    public static int getCurrentPoints() {

        if (!UserProvider.getInstance().isLogin()) {

            // Guests keep their points in the local store, not on the server record.
            return LocalKeyValueStore.getInstance().getInt(SpKeys.POINTS_KEY, 0);
        }

        UserResp userResp = UserProvider.getInstance().getUserInfo();

        if (userResp.getPointResult() == null) {

            return 0;
        }

        // The point value is narrowed to int, and any fraction is dropped.
        return (int) UserProvider.getInstance().getUserInfo().getPointResult().getPoint();
    }

    public static int getSignReward() {

        List<UserLevelsModel> models
                = ConfigManager.getInstance().getList("config.user.levels", UserLevelsModel.class,
                new ArrayList<>());


        if (!UserProvider.getInstance().isLogin()) {

            // Role type -1 is the level entry used for users who are not logged in.
            for (UserLevelsModel userLevelsModel : models) {

                if (userLevelsModel.getRoleType() == -1) {

                    return userLevelsModel.getSignReward();
                }
            }

            return 0;

        } else {

            UserResp userResp = UserProvider.getInstance().getUserInfo();

            if (userResp.getPointResult() == null) {

                return 0;
            }

            for (UserLevelsModel userLevelsModel : models) {

                if (userLevelsModel.getRoleType() == userResp.getPointResult().getLevel()) {

                    return userLevelsModel.getSignReward();
                }
            }

            return 0;
        }
    }

    /**
     * Ads stay on unless the user's matching level entry disables them.
     */
    public static boolean isAdEnabled() {


        if (!UserProvider.getInstance().isLogin()) {

            return true;
        }

        UserResp userResp = UserProvider.getInstance().getUserInfo();

        if (userResp.getPointResult() == null) {

            return true;
        }

        List<UserLevelsModel> models
                = ConfigManager.getInstance().getList("config.user.levels", UserLevelsModel.class,
                new ArrayList<>());

        for (UserLevelsModel model : models) {

            if (userResp.getPointResult().getLevel() == model.getRoleType()) {

                return model.isAdEnable();
            }
        }

        return true;
    }
}
