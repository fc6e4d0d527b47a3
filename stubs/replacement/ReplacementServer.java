package replacement;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.ChatRoomProto;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * A local replacement of the app's server (the real one can't be had), for the start command and
 * the tests. It listens on loopback and answers the endpoints the app calls, from its data file
 * (stubs/server/data.json): the config entries and the catalogue, and the files of its static
 * folder. JSON answers use the envelope
 * {code, msg, data}; protobuf answers are an ApiResult.
 */
public class ReplacementServer {

    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private final JsonObject data;
    private final Path staticDir;
    private final HttpServer server;
    private final String publicKey;
    private final Map<String, String> tokensByDevice = new ConcurrentHashMap<>();
    private final DanmuEndpoints danmu;
    private final HistoryEndpoints history = new HistoryEndpoints();
    private final PersonalEndpoints personal;
    private final UserEndpoints users;
    private final RoomEndpoints rooms;
    private final ScanEndpoints scans;
    private final CommentEndpoints comments;
    private final RecommendEndpoints recommend;
    private final LiveEndpoints live;
    private final ShortVideoEndpoints shortVideos;
    private final ThemeEndpoints themes;

    public ReplacementServer(Path dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        staticDir = dataFile.toAbsolutePath().getParent().resolve("static");
        rooms = new RoomEndpoints(data);
        publicKey = newPublicKey();
        danmu = new DanmuEndpoints(data);
        personal = new PersonalEndpoints(data);
        users = new UserEndpoints(data, tokensByDevice);
        scans = new ScanEndpoints(data, users, personal);
        comments = new CommentEndpoints(data, users);
        recommend = new RecommendEndpoints(data);
        live = new LiveEndpoints(data);
        shortVideos = new ShortVideoEndpoints(data);
        themes = new ThemeEndpoints(data, dataFile.toAbsolutePath().getParent().resolve("skins"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port with the default data file. */
    public static ReplacementServer start() throws IOException {
        return start(0);
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(Paths.get(DEFAULT_DATA), port);
        server.server.start();
        return server;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app is pointed at: http://127.0.0.1:port */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The rooms, which the room socket server (RoomServer) shares. */
    public RoomEndpoints rooms() {
        return rooms;
    }

    public void stop() {
        server.stop(0);
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app's chat config (app.config.chat) at a running chat server. */
    public void setChatServer(ChatServer chat) {
        for (JsonElement element : data.getAsJsonArray("configs")) {
            JsonObject entry = element.getAsJsonObject();
            if ("app.config.chat".equals(entry.get("keyName").getAsString())) {
                entry.getAsJsonObject("keyValue").addProperty("socketUrl", chat.getUrl());
            }
        }
    }

    private static String newPublicKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/static/video/")) {
                SampleVideos.send(exchange, data, path);
                return;
            }
            if (path.startsWith("/static/skins/") && path.endsWith(".zip")) {
                themes.sendSkin(exchange, path.substring("/static/skins/".length(), path.length() - ".zip".length()));
                return;
            }
            if (path.startsWith("/static/")) {
                sendFile(exchange, path.substring("/static/".length()));
                return;
            }
            switch (path) {
                case "/api/v1/server/check":
                    JsonObject state = new JsonObject();
                    state.addProperty("time", System.currentTimeMillis());
                    sendJson(exchange, 200, "ok", state);
                    break;
                case "/api/v2/config/getConfigList.do":
                    sendJson(exchange, 200, "ok", configList(exchange));
                    break;
                case "/api/v2/config/getConfig.do":
                    JsonElement value = configValue(params.get("keyName"));
                    if (value == null) {
                        sendJson(exchange, 404, "no config " + params.get("keyName"), null);
                    } else {
                        sendJson(exchange, 200, "ok", value);
                    }
                    break;
                case "/api/config/clearCacheConfig":
                    JsonObject item = configItem("config.page.clearCache");
                    if (item == null) {
                        sendJson(exchange, 404, "no clear-cache config", null);
                    } else {
                        sendJson(exchange, 200, "ok", item);
                    }
                    break;
                case "/api/v2/chat/room/list":
                    sendRooms(exchange);
                    break;
                case "/api/v2/chat/room/detail":
                    rooms.detail(exchange, "http://" + header(exchange, "Host"));
                    break;
                case "/api/v2/chat/room/create":
                    rooms.create(exchange, "http://" + header(exchange, "Host"), users.signedIn(header(exchange, "token")));
                    break;
                case "/api/v2/chat/room/change":
                    rooms.change(exchange, "http://" + header(exchange, "Host"));
                    break;
                case "/api/v2/security/publicKey":
                    sendPublicKey(exchange);
                    break;
                case "/api/v2/user/authLogin":
                    JsonObject auth = scans.authLogin(header(exchange, "token"), params.get("code"));
                    sendJson(exchange, auth.get("code").getAsInt(), auth.get("msg").getAsString(), null);
                    break;
                case "/api/v2/theme/list":
                    sendJson(exchange, 200, "ok", themes.list("http://" + header(exchange, "Host")));
                    break;
                case "/api/v2/points/exchange":
                    sendAnswer(exchange, scans.exchangePoints(header(exchange, "token"), params.get("code"), params.get("goodsId")));
                    break;
                case "/api/v2/coupon/exchange":
                    sendAnswer(exchange, scans.exchangeCoupon(header(exchange, "token"), params.get("code")));
                    break;
                case "/api/v2/user/login":
                    sendJson(exchange, 200, "ok", users.login(header(exchange, "deviceId"), "http://" + header(exchange, "Host")));
                    break;
                case "/api/v3/drama/getDetail":
                    JsonObject drama = drama(exchange, params.get("id"));
                    if (drama == null) {
                        sendJson(exchange, 404, "no drama " + params.get("id"), null);
                    } else {
                        sendJson(exchange, 200, "ok", drama);
                    }
                    break;
                case "/api/ex/v3/security/drama/recommend":
                    JsonObject related = recommend.relatedPage(params);
                    sendJson(exchange, related == null ? 404 : 200, related == null ? "no drama " + params.get("id") : "ok", related);
                    break;
                case "/api/proto/v5/drama/recommend":
                    sendProto(exchange, recommend.related(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                            "http://" + header(exchange, "Host")));
                    break;
                case "/api/comment/getMovieCommentList.do":
                    sendJson(exchange, 200, "ok", comments.list(params));
                    break;
                case "/api/comment/getCommentCount.do":
                    sendJson(exchange, 200, "ok", new com.google.gson.JsonPrimitive(comments.count(params)));
                    break;
                case "/api/comment/addComment.do":
                    JsonObject comment = comments.add(header(exchange, "token"), params);
                    sendJson(exchange, comment == null ? 400 : 200, comment == null ? "请先登录并填写内容" : "ok", comment);
                    break;
                case "/api/comment/opt.do":
                    JsonObject marked = comments.opt(header(exchange, "token"), params);
                    sendJson(exchange, marked == null ? 400 : 200, marked == null ? "请先登录" : "ok", marked);
                    break;
                case "/api/favorite/add.do":
                    Integer favoriteId = comments.addFavorite(header(exchange, "token"), params);
                    sendJson(exchange, favoriteId == null ? 401 : 200, favoriteId == null ? "请先登录" : "ok",
                            favoriteId == null ? null : new com.google.gson.JsonPrimitive(favoriteId));
                    break;
                case "/api/favorite/remove.do":
                    boolean removed = comments.removeFavorite(header(exchange, "token"), params);
                    sendJson(exchange, removed ? 200 : 404, removed ? "ok" : "no such favorite", null);
                    break;
                case "/api/live/cate/getList.do":
                    sendJson(exchange, 200, "ok", live.categories());
                    break;
                case "/api/live/getList.do":
                    sendJson(exchange, 200, "ok", live.rooms(params, "http://" + header(exchange, "Host")));
                    break;
                case "/api/live/get.do":
                    sendAnswer(exchange, live.room(params.get("id"), "http://" + header(exchange, "Host")));
                    break;
                case "/api/live/count":
                    sendAnswer(exchange, live.count(params.get("id"), params.get("type")));
                    break;
                case "/api/v3/drama/getShortVideo":
                    sendJson(exchange, 200, "ok", shortVideos.page(params, "http://" + header(exchange, "Host")));
                    break;
                case "/api/v3/drama/list":
                    sendJson(exchange, 200, "ok", dramaPage(params, "http://" + header(exchange, "Host")));
                    break;
                case "/api/v2/danmu/list":
                    send(exchange, 200, "application/json", danmu.list(params).toString());
                    break;
                case "/api/v2/danmu/send":
                    String refused = danmu.send(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                    sendJson(exchange, refused == null ? 200 : 400, refused == null ? "ok" : refused, null);
                    break;
                case "/api/v2/history/get":
                    sendJson(exchange, 200, "ok", history.get(params));
                    break;
                case "/api/v2/history/sync":
                    sendJson(exchange, 200, "ok", history.sync(params));
                    break;
                case "/api/v2/history/delete":
                    sendJson(exchange, 200, "ok", history.delete(params));
                    break;
                case "/api/v2/app/checkVersion":
                    sendJson(exchange, 200, "ok", version(params));
                    break;
                case "/api/v1/feedback/getAllList":
                    sendAnswer(exchange, personal.feedbackList(header(exchange, "token"), intParam(params, "feedbackId", 0)));
                    break;
                case "/api/v1/feedback/post":
                    sendAnswer(exchange, personal.postFeedback(header(exchange, "token"), PersonalEndpoints.body(exchange)));
                    break;
                case "/api/integral/userInfo":
                    sendAnswer(exchange, personal.integralUserInfo(header(exchange, "token"), "http://" + header(exchange, "Host")));
                    break;
                case "/api/integral/task/finish":
                    sendAnswer(exchange, personal.finishTask(header(exchange, "token"), params.get("id"), params.get("tkey")));
                    break;
                case "/api/integral/sku/list":
                    sendAnswer(exchange, personal.goods("http://" + header(exchange, "Host")));
                    break;
                case "/api/integral/goods/exchange":
                    sendAnswer(exchange, personal.exchangeGoods(header(exchange, "token"), params.get("goodsId")));
                    break;
                case "/api/integral/details/list":
                    sendAnswer(exchange, personal.pointsHistory(header(exchange, "token"), intParam(params, "page", 1), intParam(params, "rows", 20)));
                    break;
                case "/api/v2/account/getUserAccount":
                    sendAnswer(exchange, personal.userAccount(header(exchange, "token")));
                    break;
                case "/api/withdraw/address/getMyList":
                    sendAnswer(exchange, personal.addresses(header(exchange, "token")));
                    break;
                case "/api/withdraw/address/add":
                    sendAnswer(exchange, personal.addAddress(header(exchange, "token"), PersonalEndpoints.body(exchange)));
                    break;
                case "/api/withdraw/address/delete":
                    sendAnswer(exchange, personal.deleteAddress(header(exchange, "token"), params.get("id")));
                    break;
                case "/api/withdraw/apply":
                    sendAnswer(exchange, personal.withdraw(header(exchange, "token"), params.get("addrId"), params.get("coin")));
                    break;
                case "/api/withdraw/getMyList":
                    sendAnswer(exchange, personal.withdrawals(header(exchange, "token")));
                    break;
                case "/api/v3/favorites/getFavorites":
                    JsonArray favorites = comments.favoriteList(header(exchange, "token"), id -> catalogueEntry(id, "http://" + header(exchange, "Host")));
                    sendJson(exchange, favorites == null ? 401 : 200, favorites == null ? "请先登录" : "ok", favorites);
                    break;
                case "/api/v3/favorites/deleteFavorite":
                    boolean deleted = comments.removeFavorites(header(exchange, "token"), params.getOrDefault("favoriteIds", ""));
                    sendJson(exchange, deleted ? 200 : 401, deleted ? "ok" : "请先登录", null);
                    break;
                case "/api/v2/invite/getStatistic":
                    sendAnswer(exchange, personal.inviteStatistic());
                    break;
                case "/api/v2/invite/getList":
                    sendAnswer(exchange, personal.invites(params.getOrDefault("status", ""), intParam(params, "page", 1), intParam(params, "pagesize", 20)));
                    break;
                case "/api/v1/getShareUrl.do":
                    sendAnswer(exchange, personal.shareUrl(params.getOrDefault("url", "")));
                    break;
                default:
                    send(exchange, 404, "application/json", envelope(404, "no such endpoint: " + path, null));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", envelope(500, String.valueOf(e), null));
        }
    }

    /**
     * The config entries; brief=true leaves out the entries marked "brief": false.
     */
    private JsonArray configList(HttpExchange exchange) {
        JsonArray result = new JsonArray();
        boolean brief = "true".equals(query(exchange.getRequestURI().getRawQuery()).get("brief"));
        for (JsonElement element : data.getAsJsonArray("configs")) {
            JsonObject entry = element.getAsJsonObject();
            if (brief && entry.has("brief") && !entry.get("brief").getAsBoolean()) {
                continue;
            }
            result.add(configEntry(entry));
        }
        return result;
    }

    private static JsonObject configEntry(JsonObject entry) {
        JsonObject item = new JsonObject();
        item.addProperty("keyName", entry.get("keyName").getAsString());
        JsonElement value = entry.get("keyValue");
        // Values are JSON strings in the app's config; a structured value in the data file is sent
        // as its JSON text.
        item.addProperty("keyValue", value.isJsonPrimitive() ? value.getAsString() : value.toString());
        item.addProperty("ext", entry.has("ext") ? entry.get("ext").getAsString() : "");
        return item;
    }

    /** One config entry's value as data: a structured value as it is, a text value as its JSON. */
    private JsonElement configValue(String key) {
        for (JsonElement element : data.getAsJsonArray("configs")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("keyName").getAsString().equals(key)) {
                JsonElement value = entry.get("keyValue");
                return value.isJsonPrimitive() ? JsonParser.parseString(value.getAsString()) : value;
            }
        }
        return null;
    }

    private JsonObject configItem(String key) {
        for (JsonElement element : data.getAsJsonArray("configs")) {
            JsonObject entry = element.getAsJsonObject();
            if (key.equals(entry.get("keyName").getAsString())) {
                return configEntry(entry);
            }
        }
        return null;
    }

    /**
     * A page (pageNum from 1, pageSize) of the watch-together rooms of the data file, narrowed to
     * the creatorId and the videoId the protobuf ChatRoomReq names (0 for any); newest first.
     */
    private void sendRooms(HttpExchange exchange) throws IOException {
        ChatRoomProto.ChatRoomReq req = ChatRoomProto.ChatRoomReq.parseFrom(exchange.getRequestBody().readAllBytes());
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : this.rooms.all()) {
            if ((req.getCreatorId() == 0 || room.get("creatorId").getAsInt() == req.getCreatorId())
                    && (req.getVideoId() == 0 || room.get("videoId").getAsLong() == req.getVideoId())) {
                rooms.add(room);
            }
        }
        rooms.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        int size = Math.max(1, req.getPageSize());
        int from = Math.max(0, req.getPageNum() - 1) * size;
        String host = "http://" + header(exchange, "Host");
        ChatRoomProto.ChatRoomPage.Builder page = ChatRoomProto.ChatRoomPage.newBuilder();
        for (JsonObject room : rooms.subList(Math.min(from, rooms.size()), Math.min(from + size, rooms.size()))) {
            page.addChatRoom(this.rooms.roomVO(room, host, false));
        }
        sendProto(exchange, ApiResultProto.ApiResult.newBuilder().setCode(200).setMsg("ok")
                .setData(page.build().toByteString()).build());
    }

    /**
     * The public key, and the session token of the requesting device (header "deviceId"): the
     * token the device already holds when the server knows it, else a new one.
     */
    private void sendPublicKey(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendProto(exchange, ApiResultProto.ApiResult.newBuilder().setCode(405).setMsg("POST only").build());
            return;
        }
        String deviceId = header(exchange, "deviceId");
        String held = header(exchange, "token");
        String token = tokensByDevice.get(deviceId);
        if (token == null || !token.equals(held)) {
            token = token != null ? token : UUID.randomUUID().toString().replace("-", "");
            tokensByDevice.put(deviceId, token);
        }
        ApiResultProto.PublicKeyInfo info = ApiResultProto.PublicKeyInfo.newBuilder()
                .setPublicKey(publicKey)
                .setToken(token)
                .build();
        sendProto(exchange, ApiResultProto.ApiResult.newBuilder()
                .setCode(200)
                .setMsg("ok")
                .setData(ByteString.copyFrom(info.toByteArray()))
                .build());
    }

    /**
     * A drama of the catalogue with its episodes; each episode plays from this server's
     * /static/video/{drama}/{episode}.mp4.
     */
    private JsonObject drama(HttpExchange exchange, String id) {
        for (JsonElement element : data.getAsJsonArray("dramas")) {
            JsonObject entry = element.getAsJsonObject();
            if (!entry.get("id").getAsString().equals(id)) {
                continue;
            }
            String host = "http://" + header(exchange, "Host");
            JsonObject drama = listEntry(entry, host);
            drama.add("director", entry.get("director"));
            JsonArray videos = new JsonArray();
            JsonArray episodes = entry.getAsJsonArray("episodes");
            for (int i = 0; i < episodes.size(); i++) {
                JsonObject video = new JsonObject();
                video.addProperty("id", entry.get("id").getAsInt() * 1000 + i + 1);
                video.add("title", episodes.get(i));
                video.addProperty("episode", i + 1);
                video.addProperty("path", host + "/static/video/" + id + "/" + (i + 1) + ".mp4");
                video.addProperty("sourceCn", "本站");
                video.add("dramaId", entry.get("id"));
                videos.add(video);
            }
            drama.add("videos", videos);
            drama.add("userFavorite", comments.userFavorite(header(exchange, "token"), entry.get("id").getAsInt()));
            return drama;
        }
        return null;
    }

    /**
     * A page of the catalogue (page from 1, pagesize items), narrowed to the comma-separated ids
     * of vodIds in their given order, to the dramas whose actors include searchActor and to the
     * category type; orderBy names a count of the data (e.g. vod_hits_day) to sort by, highest
     * first, and rankId a ranking of the data sorted by its count; randomEnable=true shuffles the
     * result instead.
     */
    private JsonObject dramaPage(Map<String, String> params, String host) {
        List<JsonObject> dramas = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("dramas")) {
            dramas.add(element.getAsJsonObject());
        }
        String vodIds = params.get("vodIds");
        if (vodIds != null && !vodIds.isEmpty()) {
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : vodIds.split(",")) {
                for (JsonObject drama : dramas) {
                    if (drama.get("id").getAsString().equals(id.trim())) {
                        chosen.add(drama);
                    }
                }
            }
            dramas = chosen;
        }
        String actor = params.get("searchActor");
        if (actor != null && !actor.isEmpty()) {
            dramas.removeIf(drama -> !drama.has("actor") || !drama.get("actor").getAsString().contains(actor));
        }
        String keyword = params.get("wd");
        if (keyword != null && !keyword.isEmpty()) {
            dramas.removeIf(drama -> !drama.get("name").getAsString().contains(keyword)
                    && !(drama.has("actor") && drama.get("actor").getAsString().contains(keyword)));
        }
        String type = params.get("type");
        if (type != null && !type.isEmpty()) {
            dramas.removeIf(drama -> !drama.has("type") || !drama.get("type").getAsString().equals(type));
        }
        String rankId = params.get("rankId");
        String orderBy = rankId == null || rankId.isEmpty() ? params.get("orderBy") : rankingOrder(rankId);
        if (rankId != null && !rankId.isEmpty() && orderBy == null) {
            dramas.clear();
        }
        if (orderBy != null && !orderBy.isEmpty()) {
            dramas.sort(Comparator.comparingLong((JsonObject drama) -> drama.has(orderBy) ? drama.get(orderBy).getAsLong() : 0).reversed());
        }
        if ("true".equals(params.get("randomEnable"))) {
            Collections.shuffle(dramas);
        }
        int page = Math.max(1, intParam(params, "page", 1));
        int size = Math.max(1, intParam(params, "pagesize", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(dramas.size(), page * size); i++) {
            list.add(listEntry(dramas.get(i), host));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", dramas.size());
        return result;
    }

    /** The count a ranking of the data's "rankings" sorts by; null for an unknown ranking. */
    private String rankingOrder(String rankId) {
        for (JsonElement ranking : data.getAsJsonArray("rankings")) {
            if (ranking.getAsJsonObject().get("id").getAsString().equals(rankId)) {
                return ranking.getAsJsonObject().get("orderBy").getAsString();
            }
        }
        return null;
    }

    /** A drama as the lists show it: id, name, brief, actor, remark and its cover on this host. */
    private static JsonObject listEntry(JsonObject entry, String host) {
        JsonObject drama = new JsonObject();
        for (String field : new String[]{"id", "name", "brief", "actor", "remark"}) {
            if (entry.has(field)) {
                drama.add(field, entry.get(field));
            }
        }
        if (entry.has("cover")) {
            JsonObject cover = new JsonObject();
            cover.addProperty("path", host + entry.get("cover").getAsString());
            cover.addProperty("thumbnailPath", host + entry.get("cover").getAsString());
            drama.add("coverImage", cover);
        }
        return drama;
    }

    /**
     * The catalogue's drama of this id as the lists show it, with its kind (cateType2: 1 film, 2
     * series) when it has one; an empty object when there is none.
     */
    private JsonObject catalogueEntry(int id, String host) {
        for (JsonElement element : data.getAsJsonArray("dramas")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("id").getAsInt() == id) {
                JsonObject drama = listEntry(entry, host);
                if (entry.has("cateType2")) {
                    drama.add("cateType2", entry.get("cateType2"));
                }
                return drama;
            }
        }
        return new JsonObject();
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.getOrDefault(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Publishes another newest version than the data file's (the tests publish the app's own, so
     * no update prompt comes up unless a test asks for one); md5 null: the package file's own.
     */
    public void publishVersion(String verCode, String md5) {
        JsonObject version = data.getAsJsonObject("version");
        version.addProperty("verCode", verCode);
        version.addProperty("md5", md5);
    }

    /**
     * The newest version; "enable" tells whether it is newer than the requested versionCode. The
     * md5 is that of the package file (downloadUrl under /static/) unless one was published.
     */
    private JsonObject version(Map<String, String> params) throws IOException {
        JsonObject latest = data.getAsJsonObject("version").deepCopy();
        String url = latest.get("downloadUrl").getAsString();
        if (latest.get("md5").isJsonNull() && url.startsWith("/static/")) {
            byte[] bytes = Files.readAllBytes(staticDir.resolve(url.substring("/static/".length())));
            latest.addProperty("md5", md5Hex(bytes));
        }
        long requested;
        try {
            requested = Long.parseLong(params.getOrDefault("versionCode", "0"));
        } catch (NumberFormatException e) {
            requested = 0;
        }
        latest.addProperty("enable", latest.get("verCode").getAsLong() > requested);
        latest.addProperty("verCode", latest.get("verCode").getAsString());
        return latest;
    }

    /** A file of the data's static folder, such as an image the config links to. */
    private void sendFile(HttpExchange exchange, String name) throws IOException {
        Path file = staticDir.resolve(name).normalize();
        if (!file.startsWith(staticDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String envelope(int code, String msg, JsonElement payload) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", payload);
        return new Gson().toJson(body);
    }

    private void sendJson(HttpExchange exchange, int code, String msg, JsonElement payload) throws IOException {
        send(exchange, 200, "application/json", envelope(code, msg, payload));
    }

    private void sendAnswer(HttpExchange exchange, PersonalEndpoints.Answer answer) throws IOException {
        sendJson(exchange, answer.code, answer.msg, answer.data);
    }

    static void sendProto(HttpExchange exchange, ApiResultProto.ApiResult result) throws IOException {
        byte[] bytes = result.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
