package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import replacement.PersonalEndpoints.Answer;

/**
 * What a scanned code asks of the server: authorising a web sign-in, and paying goods with points.
 * The data file's "loginCodes" are the sign-in codes a web page is waiting on; a signed-in user
 * authorises one once. Its "pointsCodes" are the codes a shop shows for goods paid with points: the
 * scan's points exchange hands the user a coupon for the goods (refused when the points are short),
 * and the coupon's exchange spends the points, once.
 */
class ScanEndpoints {

    private final UserEndpoints users;
    private final PersonalEndpoints personal;
    private final Set<String> pendingCodes = ConcurrentHashMap.newKeySet();
    private final Set<String> pointsCodes = ConcurrentHashMap.newKeySet();
    /** Each coupon given out and not exchanged yet: its user's token, goods and points code. */
    private final Map<String, String[]> coupons = new ConcurrentHashMap<>();

    ScanEndpoints(JsonObject data, UserEndpoints users, PersonalEndpoints personal) {
        this.users = users;
        this.personal = personal;
        addAll(data.getAsJsonArray("loginCodes"), pendingCodes);
        addAll(data.getAsJsonArray("pointsCodes"), pointsCodes);
    }

    private static void addAll(JsonArray codes, Set<String> into) {
        if (codes != null) {
            for (JsonElement code : codes) {
                into.add(code.getAsString());
            }
        }
    }

    /** POST /api/v2/points/exchange?code&goodsId: a coupon for the goods when the points suffice. */
    Answer exchangePoints(String token, String code, String goodsId) {
        if (users.signedIn(token) == null) {
            return new Answer(401, "请先登录", null);
        }
        if (code == null || !pointsCodes.contains(code)) {
            return Answer.refused("兑换码已失效");
        }
        Answer check = personal.checkGoods(token, goodsId);
        if (check.code != 200) {
            return check;
        }
        String coupon = UUID.randomUUID().toString().replace("-", "");
        coupons.put(coupon, new String[]{token, goodsId, code});
        return Answer.ok(new JsonPrimitive(coupon));
    }

    /** POST /api/v2/coupon/exchange?code: the user's coupon spends the goods' points, once. */
    Answer exchangeCoupon(String token, String coupon) {
        if (users.signedIn(token) == null) {
            return new Answer(401, "请先登录", null);
        }
        String[] held = coupon == null ? null : coupons.get(coupon);
        if (held == null || !held[0].equals(token) || !pointsCodes.contains(held[2])) {
            return Answer.refused("兑换券无效");
        }
        Answer spent = personal.exchangeGoods(token, held[1]);
        if (spent.code == 200) {
            coupons.remove(coupon);
            pointsCodes.remove(held[2]);
        }
        return spent;
    }

    /** The envelope's code and message for authorising the code with this token. */
    JsonObject authLogin(String token, String code) {
        JsonObject answer = new JsonObject();
        if (users.signedIn(token) == null) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "请先登录");
        } else if (code == null || !pendingCodes.remove(code)) {
            answer.addProperty("code", 400);
            answer.addProperty("msg", "二维码已失效，请刷新后重试");
        } else {
            answer.addProperty("code", 200);
            answer.addProperty("msg", "ok");
        }
        return answer;
    }
}
