package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The personal endpoints of the replacement server: each user's (session token's) feedback, with
 * the data file's reply to each, points (tasks that earn them, goods they buy, their history),
 * coins, payout addresses and withdrawals. What a user posts is kept in memory while the server runs.
 */
class PersonalEndpoints {

    /** An answer: the envelope's code and message, and its data. */
    static final class Answer {
        final int code;
        final String msg;
        final JsonElement data;

        Answer(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Answer ok(JsonElement data) {
            return new Answer(200, "ok", data);
        }

        static Answer refused(String msg) {
            return new Answer(400, msg, null);
        }
    }

    /** What the server keeps of one user. */
    private static final class UserData {
        final JsonArray feedback = new JsonArray();
        /** The points history, oldest first. */
        final JsonArray history = new JsonArray();
        final java.util.Set<String> tasksDone = new java.util.HashSet<>();
        int points;
        final JsonArray addresses = new JsonArray();
        /** The withdrawals, oldest first. */
        final JsonArray withdrawals = new JsonArray();
        int coins;
    }

    private final JsonObject personal;
    private final JsonObject account;
    /** Coins per yuan, of config "config.account.setting". */
    private final float exchangeRate;
    private final Map<String, UserData> users = new ConcurrentHashMap<>();
    private int nextId = 1;

    PersonalEndpoints(JsonObject data) {
        personal = data.has("personal") ? data.getAsJsonObject("personal") : new JsonObject();
        account = data.has("account") ? data.getAsJsonObject("account") : new JsonObject();
        float rate = 0;
        for (JsonElement entry : data.getAsJsonArray("configs")) {
            if ("config.account.setting".equals(entry.getAsJsonObject().get("keyName").getAsString())) {
                rate = entry.getAsJsonObject().getAsJsonObject("keyValue").get("exchangeRate").getAsFloat();
            }
        }
        exchangeRate = rate;
    }

    /** A user the server has not seen yet starts with the points of the data file's account. */
    private UserData user(String token) {
        return users.computeIfAbsent(token, t -> {
            UserData user = new UserData();
            user.coins = personal.has("coins") ? personal.get("coins").getAsInt() : 0;
            if (account.has("pointResult")) {
                user.points = account.getAsJsonObject("pointResult").get("point").getAsInt();
            }
            return user;
        });
    }

    private JsonArray list(String key) {
        return personal.has(key) ? personal.getAsJsonArray(key) : new JsonArray();
    }

    private static String today() {
        return java.time.LocalDate.now().toString();
    }

    private static void record(UserData user, String title, int point) {
        JsonObject entry = new JsonObject();
        entry.addProperty("title", title);
        entry.addProperty("point", point);
        entry.addProperty("createTime", System.currentTimeMillis());
        user.history.add(entry);
        user.points += point;
    }

    /**
     * GET /api/integral/userInfo: the user's nickname and avatar (of the data file's account),
     * points, and the tasks of "personal.tasks" not done today.
     */
    synchronized Answer integralUserInfo(String token, String host) {
        UserData user = user(token);
        JsonObject info = new JsonObject();
        JsonObject accountUser = account.has("user") ? account.getAsJsonObject("user") : new JsonObject();
        info.addProperty("nickname", string(accountUser, "nickname"));
        if (account.has("userDetail")) {
            info.addProperty("avatar", host + string(account.getAsJsonObject("userDetail"), "avatar"));
        }
        info.addProperty("point", user.points);
        JsonArray open = new JsonArray();
        for (JsonElement task : list("tasks")) {
            if (!user.tasksDone.contains(today() + "/" + string(task.getAsJsonObject(), "tkey"))) {
                open.add(task);
            }
        }
        info.add("task_list", open);
        return Answer.ok(info);
    }

    /**
     * POST /api/integral/task/finish?id|tkey: the task's reward is added once a day; a task done
     * today already, or unknown, is refused.
     */
    synchronized Answer finishTask(String token, String id, String tkey) {
        UserData user = user(token);
        for (JsonElement element : list("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (!string(task, "id").equals(id) && !string(task, "tkey").equalsIgnoreCase(tkey)) {
                continue;
            }
            if (!user.tasksDone.add(today() + "/" + string(task, "tkey"))) {
                return Answer.refused("今天已完成");
            }
            int reward = task.get("reward").getAsInt();
            record(user, string(task, "name"), reward);
            return Answer.ok(new JsonPrimitive(reward));
        }
        return new Answer(404, "no task " + id + " " + tkey, null);
    }

    /** GET /api/integral/sku/list: the goods of "personal.goods", as {code, msg, data}. */
    Answer goods(String host) {
        JsonArray goods = new JsonArray();
        for (JsonElement element : list("goods")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("image", host + string(item, "image"));
            goods.add(item);
        }
        return Answer.ok(goods);
    }

    /** Whether the user's points buy the goods: refused when short, 404 for unknown goods. */
    synchronized Answer checkGoods(String token, String goodsId) {
        for (JsonElement element : list("goods")) {
            JsonObject item = element.getAsJsonObject();
            if (string(item, "goodsId").equals(goodsId)) {
                return item.get("point").getAsInt() > user(token).points ? Answer.refused("积分不足") : Answer.ok(null);
            }
        }
        return new Answer(404, "no goods " + goodsId, null);
    }

    /** POST /api/integral/goods/exchange?goodsId: spends the goods' points; refused when short. */
    synchronized Answer exchangeGoods(String token, String goodsId) {
        UserData user = user(token);
        for (JsonElement element : list("goods")) {
            JsonObject item = element.getAsJsonObject();
            if (string(item, "goodsId").equals(goodsId)) {
                int price = item.get("point").getAsInt();
                if (price > user.points) {
                    return Answer.refused("积分不足");
                }
                record(user, "兑换" + string(item, "name"), -price);
                return Answer.ok(new JsonPrimitive("ok"));
            }
        }
        return new Answer(404, "no goods " + goodsId, null);
    }

    /** GET /api/integral/details/list?page&rows: a page of the points history, newest first. */
    synchronized Answer pointsHistory(String token, int page, int rows) {
        JsonArray history = user(token).history;
        JsonArray result = new JsonArray();
        int from = history.size() - 1 - (Math.max(page, 1) - 1) * rows;
        for (int i = from; i >= 0 && i > from - rows; i--) {
            result.add(history.get(i));
        }
        return Answer.ok(result);
    }

    private synchronized int newId() {
        return nextId++;
    }

    static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /**
     * GET /api/v1/feedback/getAllList?feedbackId: with 0, the user's feedback, newest first,
     * without replies (status 1 when it has some); else the replies to that feedback. The answer
     * is a RespFeedback: {code, msg, data}.
     */
    synchronized Answer feedbackList(String token, int feedbackId) {
        JsonArray feedback = user(token).feedback;
        JsonArray result = new JsonArray();
        if (feedbackId == 0) {
            for (int i = feedback.size() - 1; i >= 0; i--) {
                JsonObject entry = feedback.get(i).getAsJsonObject().deepCopy();
                entry.remove("reply");
                result.add(entry);
            }
            return Answer.ok(result);
        }
        for (JsonElement element : feedback) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("id").getAsInt() == feedbackId) {
                return Answer.ok(entry.getAsJsonArray("reply"));
            }
        }
        return new Answer(404, "no feedback " + feedbackId, null);
    }

    /**
     * POST /api/v1/feedback/post {content, tag, movieId, movieName, source}: empty content is
     * refused; a feedback gets the data file's reply ("personal.feedbackReply").
     */
    synchronized Answer postFeedback(String token, JsonObject body) {
        String content = string(body, "content");
        if (content.isEmpty()) {
            return Answer.refused("反馈内容不能为空");
        }
        long now = System.currentTimeMillis();
        JsonObject entry = new JsonObject();
        int id = newId();
        entry.addProperty("id", id);
        entry.addProperty("content", content);
        entry.addProperty("tag", string(body, "tag"));
        entry.addProperty("movieId", body.has("movieId") ? body.get("movieId").getAsInt() : -1);
        entry.addProperty("updateTime", now);
        JsonArray replies = new JsonArray();
        String replyText = string(personal, "feedbackReply");
        if (!replyText.isEmpty()) {
            JsonObject reply = new JsonObject();
            reply.addProperty("id", newId());
            reply.addProperty("content", replyText);
            reply.addProperty("updateTime", now);
            replies.add(reply);
        }
        entry.addProperty("status", replies.size() > 0 ? 1 : 0);
        entry.add("reply", replies);
        user(token).feedback.add(entry);
        return Answer.ok(new JsonPrimitive(String.valueOf(id)));
    }

    /** GET /api/v2/account/getUserAccount: the user's coins ({balance}). */
    synchronized Answer userAccount(String token) {
        JsonObject result = new JsonObject();
        result.addProperty("balance", user(token).coins);
        return Answer.ok(result);
    }

    /** GET /api/withdraw/address/getMyList: the user's payout addresses. */
    synchronized Answer addresses(String token) {
        return Answer.ok(user(token).addresses.deepCopy());
    }

    /** POST /api/withdraw/address/add {name, account}: both are needed. */
    synchronized Answer addAddress(String token, JsonObject body) {
        String name = string(body, "name");
        String number = string(body, "account");
        if (name.isEmpty() || number.isEmpty()) {
            return Answer.refused("请填写姓名和账号");
        }
        JsonObject address = new JsonObject();
        int id = newId();
        address.addProperty("id", id);
        address.addProperty("name", name);
        address.addProperty("account", number);
        user(token).addresses.add(address);
        return Answer.ok(new JsonPrimitive(String.valueOf(id)));
    }

    /** GET /api/withdraw/address/delete?id */
    synchronized Answer deleteAddress(String token, String id) {
        JsonArray addresses = user(token).addresses;
        for (int i = 0; i < addresses.size(); i++) {
            if (string(addresses.get(i).getAsJsonObject(), "id").equals(id)) {
                addresses.remove(i);
                return Answer.ok(new JsonObject());
            }
        }
        return new Answer(404, "no address " + id, null);
    }

    /**
     * POST /api/withdraw/apply?addrId&coin: a withdrawal of coin yuan to one of the user's
     * addresses, paid from the coins at the exchange rate; refused when the coins are short.
     */
    synchronized Answer withdraw(String token, String addressId, String amountText) {
        UserData user = user(token);
        JsonObject address = null;
        for (JsonElement element : user.addresses) {
            if (string(element.getAsJsonObject(), "id").equals(addressId)) {
                address = element.getAsJsonObject();
            }
        }
        if (address == null) {
            return Answer.refused("没有这个提现账户");
        }
        float amount = Float.parseFloat(amountText);
        int cost = Math.round(amount * exchangeRate);
        if (amount <= 0 || cost > user.coins) {
            return Answer.refused("金币不足");
        }
        user.coins -= cost;
        JsonObject record = new JsonObject();
        record.addProperty("amount", amount);
        record.addProperty("account", string(address, "name") + " " + string(address, "account"));
        record.addProperty("createTime", System.currentTimeMillis());
        user.withdrawals.add(record);
        return Answer.ok(new JsonPrimitive("ok"));
    }

    /** GET /api/withdraw/getMyList: the user's withdrawals, newest first. */
    synchronized Answer withdrawals(String token) {
        JsonArray withdrawals = user(token).withdrawals;
        JsonArray result = new JsonArray();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            result.add(withdrawals.get(i));
        }
        return Answer.ok(result);
    }

    /**
     * GET /api/v2/invite/getStatistic: how many of "personal.invites" are in progress (status 0),
     * succeeded (3) and failed (any other), and the reward of those that succeeded.
     */
    Answer inviteStatistic() {
        int processing = 0;
        int success = 0;
        int failed = 0;
        int reward = 0;
        for (JsonElement element : list("invites")) {
            JsonObject invite = element.getAsJsonObject();
            int status = invite.get("status").getAsInt();
            if (status == 3) {
                success++;
                reward += invite.get("reward").getAsInt();
            } else if (status == 0) {
                processing++;
            } else {
                failed++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalReward", reward);
        result.addProperty("processingCount", processing);
        result.addProperty("successCount", success);
        result.addProperty("failedCount", failed);
        return Answer.ok(result);
    }

    /**
     * GET /api/v2/invite/getList?status&page&pagesize: a page of the invitations of that status,
     * each {title (the nickname), point (its reward), createTime}.
     */
    Answer invites(String status, int page, int pageSize) {
        JsonArray result = new JsonArray();
        int index = 0;
        for (JsonElement element : list("invites")) {
            JsonObject invite = element.getAsJsonObject();
            if (!string(invite, "status").equals(status) || index++ < (Math.max(page, 1) - 1) * pageSize
                    || result.size() >= pageSize) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.add("title", invite.get("nickname"));
            entry.add("point", invite.get("reward"));
            entry.add("createTime", invite.get("createTime"));
            result.add(entry);
        }
        return Answer.ok(result);
    }

    /** GET /api/v1/getShareUrl.do?url: the page's link with the user's invite code. */
    Answer shareUrl(String url) {
        JsonObject result = new JsonObject();
        String code = account.has("user") ? string(account.getAsJsonObject("user"), "userId") : "";
        result.addProperty("url", url + (url.contains("?") ? "&" : "?") + "inviter=" + code);
        return Answer.ok(result);
    }
}
