/*
 * Creates, stores and looks up a device identifier record. A record can be generated from the
 * Android ID (with a random UUID added below API 23), rebuilt from a package content string, or
 * found among records that registered handlers report for other installed apps. Records are
 * persisted as JSON in the file "libbh.so" under the "bohrium" storage directory and parsed back
 * by parseRecord. All handlers get one shared config and callback at construction and receive
 * records on broadcast. tryLock and unlock wrap work in an exclusive lock on ".lock" in that
 * directory.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CuidManager {

    private static final String LOCK_FILE_NAME = ".lock";
    private static final String BOHRIUM_DIR = "bohrium";
    AppProvider appProvider;
    private Context context;
    private HandlerGroup handlers;
    /**
     * Only when this is true does generateRecord log the random UUID it uses.
     */
    private static boolean debug = false;
    /**
     * Shared by all instances and filled on the first call that sees a non-empty device model.
     */
    private static String cachedModelId;
    /**
     * Held from a successful tryLock until unlock. lockFile stays open next to it because closing
     * the file would release the lock.
     */
    private volatile FileLock fileLock;
    private volatile RandomAccessFile lockFile;
    private Config.FileStorage storageDir;

    /**
     * Throws NullPointerException for a null context, and keeps only the application context. The
     * storage directory is initialized before the handlers are set up.
     */
    public CuidManager(Context context, Config config, AppProvider appProvider) {
        Objects.requireNonNull(context, "context should not be null!!!");
        this.context = context.getApplicationContext();
        this.storageDir = config.getStorageManager().getStorage(
                BOHRIUM_DIR);
        this.storageDir.init();
        this.appProvider = appProvider;
        initHandlers(config);
    }

    /**
     * Every caller here passes true for isEncrypt.
     */
    private String readRecordFile(boolean isEncrypt) {
        return this.storageDir.readFile("libbh.so", isEncrypt);
    }

    /**
     * Returns "" in place of a null or empty value, so callers can concatenate the result.
     */
    private String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), "android_id");
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    /**
     * Every handler receives the same config object and the same callback object.
     */
    private void initHandlers(Config config) {
        HandlerSource handlerSource = new HandlerSource();
        this.handlers = new HandlerGroup(handlerSource);
        RecordHandler.HandlerConfig handlerConfig = new RecordHandler.HandlerConfig();
        handlerConfig.context = this.context;
        handlerConfig.config = config;
        RecordHandler.HandlerCallback handlerCallback = new RecordHandler.HandlerCallback();
        for (RecordHandler h : this.handlers.getHandlers()) {
            h.setConfig(handlerConfig);
            h.setCallback(handlerCallback);
        }
    }

    public static String getModelId() {
        if (cachedModelId != null) {
            return cachedModelId;
        }
        String model = Build.MODEL;
        String mId = "";
        // An empty Build.MODEL yields "" and leaves the cache unset, so the lookup runs again on
        // the next call.
        if (!TextUtils.isEmpty(model)) {
            mId = HashUtils.digest(model.getBytes(), false);
            // model id: 12 characters of the digest
            mId = mId.substring(3, 15);
            cachedModelId = mId;
        }
        return mId;
    }

    /**
     * Digests the UTF-8 bytes, then encodes the digest with the given 32-letter alphabet and
     * padding character. The output depends only on the input string, and any failure yields "".
     */
    private static String base32Encode(String str) {
        String encodedStr = "";
        try {
            DigestEngine digestEngine = new DigestEngine();
            byte[] digestBytes = digestEngine.digest(str.getBytes("UTF-8"));
            BaseEncoder encoder = new BaseEncoder("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567=",
                    false, false);
            encodedStr = encoder.encode(digestBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedStr;
    }

    /**
     * Throws NullPointerException for a null record or an empty cuid. Returns true when the write
     * is skipped, otherwise the storage result, and false if any exception occurs. With force set,
     * the file is always rewritten.
     */
    public boolean writeRecord(CuidRecord cuidRecord, boolean sync, boolean force) {
        if (cuidRecord == null || TextUtils.isEmpty(cuidRecord.cuid)) {
            throw new NullPointerException("content should not be null");
        }

        try {
            boolean shouldSkipWrite = false;
            if (!force) {
                File cuidFile = new File(this.storageDir.getDir(),
                        "libbh.so");
                if (cuidFile.exists()) {
                    String cuidStr = readRecordFile(true);
                    CuidRecord post = parseRecord(cuidStr);
                    if (post != null) {
                        String identity = post.getIdentity();
                        boolean equalWithRaw = !TextUtils.isEmpty(identity) && identity.equals(cuidRecord.getIdentity());
                        // A stored record that is not self-made, or that has no model id, is
                        // always overwritten. A self-made one is kept only if its model id matches
                        // this device's and its non-empty identity equals the new record's.
                        if (post.isSelfMade() && !TextUtils.isEmpty(post.getModelId())) {
                            shouldSkipWrite = TextUtils.equals(post.getModelId(), getModelId());
                        } else {
                            shouldSkipWrite = false;
                        }
                        shouldSkipWrite = shouldSkipWrite && equalWithRaw;
                    }
                }
                if (shouldSkipWrite) {
                    return true;
                }
            }
            String record = cuidRecord.toJson();
            return this.storageDir.writeFile("libbh.so", record, sync);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the file is missing, empty, not valid JSON, or has no cuid.
     */
    public CuidRecord readRecord() {
        File cuidFile = new File(this.storageDir.getDir(),
                "libbh.so");
        if (!cuidFile.exists()) {
            return null;
        }
        String cuidStr = readRecordFile(true);
        return parseRecord(cuidStr);
    }

    /**
     * Throws for a null argument, but returns null when the content is null or empty, because
     * taking its first character fails. The checksum is recomputed from the cuid and is not read
     * from the content.
     */
    public CuidRecord fromContent(RecordContent packageContent) {
        if (packageContent == null) {
            throw new IllegalArgumentException(
                    "arg non-nullable is expected");
        }
        CuidRecord post = new CuidRecord();
        post.createTime = System.currentTimeMillis();
        post.schema = 1;
        try {
            int begin = 0;
            post.version = packageContent.content.substring(begin, begin + 1);
        } catch (Exception e) {
            return null;
        }
        post.cuid = packageContent.cuid;
        post.checksum = base32Encode(packageContent.cuid);
        boolean knownVersion = false;
        for (String v : CuidRecord.versionTags) {
            if (v.equals(post.version)) {
                knownVersion = true;
                break;
            }
        }
        // the rest of the content is only kept when the version tag is not a known one
        if (!knownVersion && packageContent.content != null && packageContent.content
                .length() >= 2) {
            post.extraData = packageContent.content.substring(1);
        }
        return post;
    }

    public void broadcastRecord(CuidRecord cuidRecord) {
        // One event object is created, and that same instance is passed to each handler.
        RecordHandler.BroadcastEvent broadcastEvent = new RecordHandler.BroadcastEvent();
        for (RecordHandler handler : this.handlers.getHandlers()) {
            handler.onBroadcast(broadcastEvent, cuidRecord);
        }
    }

    /**
     * Below API 23 the hashed input includes a random UUID, so each call yields a new cuid. From
     * API 23 the input is a fixed literal prefix plus the Android ID, so repeated calls give the
     * same cuid while the Android ID is unchanged. The record is marked self-made with this
     * device's model id, which is "" when the model is empty.
     */
    public CuidRecord generateRecord(String cuidPrefix) {
        String raw = "";
        String androidId = getAndroidId(context);
        if (Build.VERSION.SDK_INT < 23) {
            String randomId = "";
            randomId = UUID.randomUUID().toString();
            if (debug) {
                Log.d("CuidV270Manager", "uuid: " + randomId);
            }
            raw = cuidPrefix + androidId + randomId;
        } else {
            raw = "com.baidu" + androidId;
        }

        String cuidHash = HashUtils.digest(raw.getBytes(), true);
        String modelId = getModelId();
        CuidRecord record = new CuidRecord();
        record.createTime = System.currentTimeMillis();
        record.schema = 1;
        record.cuid = cuidHash;
        record.version = "V";
        record.checksum = base32Encode(cuidHash);
        record.selfMade = true;
        record.modelId = modelId;
        record.extraData = null;
        return record;
    }

    /**
     * Skips system and disabled apps. For each remaining app it asks the handlers in priority
     * order and returns the first found record whose cuid differs from the given one and that is
     * either not self-made or self-made on the same model. A rejected record sends the search on
     * to the next handler. Returns null when nothing qualifies or the app list is null.
     */
    public CuidRecord findOtherRecord(String cuid) {
        RecordHandler.QueryOptions options = new RecordHandler.QueryOptions();
        options.enabledOnly = true;
        RecordHandler.QueryResult queryResult;
        List<RecordHandler> handlers = this.handlers.getHandlers();
        // The sort reorders, in place, the list returned by getHandlers.
        Collections.sort(handlers, RecordHandler.PRIORITY_ORDER);
        List<AppInfo> appInfos = this.appProvider.getInstalledApps(this.context);
        if (appInfos != null) {
            for (AppInfo ai : appInfos) {
                if (ai.system) {
                    continue;
                }
                if (!ai.enabled) {
                    continue;
                }
                for (RecordHandler handler : handlers) {
                    queryResult = handler.query(ai.packageInfo.packageName, options);
                    if (queryResult != null && queryResult.isFound() && queryResult.record !=
                            null) {
                        if (TextUtils.equals(queryResult.record.getCuid(), cuid)) {
                            continue;
                        }
                        if (queryResult.record.isSelfMade() && !TextUtils.equals(
                                getModelId(), queryResult.record.getModelId())) {
                            continue;
                        }
                        return queryResult.record;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates the lock file if it is missing; a creation failure is only printed. It then blocks
     * in FileChannel.lock until no other process holds the lock. OverlappingFileLockException,
     * thrown when this JVM already holds or is waiting for an overlapping lock, is retried every
     * 100 ms up to 100 times, about ten seconds, before the file is closed and false returned.
     */
    public synchronized boolean tryLock() {
        File lockFp = this.storageDir.getFile(LOCK_FILE_NAME);
        if (!lockFp.exists()) {
            try {
                lockFp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(lockFp, "rw");
            int maxWaitCount = 100;
            int waitCount = 0;
            while (waitCount < maxWaitCount) {
                try {
                    FileChannel fc = raf.getChannel();
                    this.fileLock = fc.lock();
                    // The file stays open while the lock is held, and unlock closes it.
                    this.lockFile = raf;
                    return true;
                } catch (OverlappingFileLockException e) {
                    Thread.sleep(100);
                    waitCount++;
                }
            }
            Utils.closeQuietly(raf);
            return false;
        } catch (Exception e) {
            Utils.logError(e);
            if (fileLock == null) {
                Utils.closeQuietly(raf);
            }
        }
        return false;
    }

    /**
     * Releases any held lock, then closes and clears the lock file so that a later tryLock can
     * acquire it again.
     */
    public synchronized void unlock() {
        if (this.fileLock != null) {
            try {
                this.fileLock.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.fileLock = null;
        }
        Utils.closeQuietly(this.lockFile);
        this.lockFile = null;
    }

    /**
     * Holds one identifier with its checksum, version tag, origin flags and model id. toJson and
     * parseRecord map it to and from short-keyed JSON, and getIdentity and toPackage render it as
     * plain strings.
     */
    public static class CuidRecord {

        private String cuid;
        private String checksum;
        private long createTime;
        private String version;
        private String extraData;
        private String extraId;
        private boolean selfMade;
        private int schema = 1;
        private String modelId;
        private boolean enabled = true;
        /**
         * Version tags that fromContent treats as known. For these tags the remainder of the
         * content is not kept as extra data.
         */
        public static final String[] versionTags = new String[]{"V", "O", "0"};

        public String getExtraData() {
            return extraData;
        }

        public String getCuid() {
            return cuid;
        }

        public void setExtraId(String s) {
            this.extraId = s;
        }

        /**
         * enabled is read and written under the record's own monitor; the other fields are not.
         */
        public synchronized void setEnabled(boolean b) {
            this.enabled = b;
        }

        public String getVersion() {
            return version;
        }

        public boolean isSelfMade() {
            return selfMade;
        }

        public String getModelId() {
            return modelId;
        }

        /**
         * modelId and extraId are written only when non-empty, and null is returned if building
         * the JSON fails.
         */
        public String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dik", cuid);
                jsonObject.put("v270fk", version);
                jsonObject.put("cck", checksum);
                jsonObject.put("vsk", schema);
                jsonObject.put("ctk", createTime);
                jsonObject.put("csk", selfMade);
                if (!TextUtils.isEmpty(modelId)) {
                    jsonObject.put("pmk", modelId);
                }
                if (!TextUtils.isEmpty(extraId)) {
                    jsonObject.put("ock", extraId);
                }
                jsonObject.put("hrk", enabled);
                jsonObject.put("ek", extraData);
            } catch (JSONException e) {
                Utils.logError(e);
                return null;
            }
            return jsonObject.toString();
        }

        public String getExtraId() {
            return extraId;
        }

        public synchronized boolean isEnabled() {
            return this.enabled;
        }

        /**
         * With an empty model id the record is left unchanged.
         */
        public void markSelfMade() {
            String modelId = CuidManager.getModelId();
            if (!TextUtils.isEmpty(modelId)) {
                this.selfMade = true;
                this.modelId = modelId;
            }
        }

        /**
         * The checksum is appended only for version "V", and the joined string is trimmed.
         */
        public RecordContent toPackage() {
            RecordContent content = new RecordContent();
            content.cuid = this.cuid;
            StringBuilder sb = new StringBuilder();
            sb.append(this.version);
            if ("V".equals(this.version)) {
                sb.append(this.checksum);
            }
            if (!TextUtils.isEmpty(this.extraData)) {
                sb.append(this.extraData);
            }
            content.content = sb.toString().trim();
            return content;
        }

        /**
         * Example: cuid "AB", version "V", checksum "XY" and no extra data give "AB|VXY". An empty
         * version counts as "0", which adds no checksum. writeRecord compares stored and new
         * records with this string.
         */
        public String getIdentity() {
            String version = this.version;
            if (TextUtils.isEmpty(version)) {
                version = "0";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(this.cuid);
            sb.append("|");
            sb.append(version);
            if ("V".equals(version)) {
                sb.append(this.checksum);
            }
            if (!TextUtils.isEmpty(this.extraData)) {
                sb.append(this.extraData);
            }
            return sb.toString().trim();
        }

        /**
         * Compares schema, cuid, version, checksum, selfMade, modelId and extraData, and ignores
         * createTime, enabled and extraId. hashCode uses the same set of fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CuidRecord record = (CuidRecord) o;
            return this.schema == record.schema && this.cuid.equals(record.cuid) && this.version
                    .equals(record.version) && this.checksum.equals(record.checksum)
                    && this.selfMade == record.selfMade && TextUtils.equals(this.modelId, record.modelId) &&
                    (this.extraData == record.extraData || (this.extraData != null && this.extraData.equals(record.extraData)));
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{this.cuid, this.version, this.checksum, this.selfMade, this.modelId, this.extraData, this.schema});
        }
    }

    /**
     * Returns null for an empty cuid or version, and derives the checksum from the cuid.
     */
    public static CuidRecord createRecord(String cuid, String version, String extraData, boolean selfMade,
                                          String modelId) {
        if (TextUtils.isEmpty(cuid) || TextUtils.isEmpty(version)) {
            return null;
        }
        try {
            String checksum = base32Encode(cuid);
            long currentTimeMillis = System.currentTimeMillis();
            CuidRecord record = new CuidRecord();
            record.cuid = cuid;
            record.checksum = checksum;
            record.createTime = currentTimeMillis;
            record.schema = 1;
            record.extraData = extraData;
            record.version = version;
            record.selfMade = selfMade;
            record.modelId = modelId;
            return record;
        } catch (Exception e) {
            Utils.logError(e);
        }
        return null;
    }

    /**
     * Missing keys take defaults: schema 1, version "V", enabled true, extraData "" and extraId
     * null. Returns null for empty or malformed JSON or for an empty cuid.
     */
    public static CuidRecord parseRecord(String postJson) {
        CuidRecord record = null;
        if (TextUtils.isEmpty(postJson)) {
            return record;
        }
        try {
            JSONObject jsonObject = new JSONObject(postJson);
            String cuid = jsonObject.optString("dik", "");
            String checksum = jsonObject.optString("cck", "");
            long createTime = jsonObject.optLong("ctk", 0);
            int schema = jsonObject.optInt("vsk", 1);
            boolean selfMade = jsonObject.optBoolean("csk", false);
            String modelId = jsonObject.optString("pmk", "");
            boolean enable = jsonObject.optBoolean("hrk", true);
            String extraId = jsonObject.optString("ock", null);
            String extraData = jsonObject.optString("ek", "");
            String version = jsonObject.optString("v270fk", "V");
            if (!TextUtils.isEmpty(cuid)) {
                record = new CuidRecord();
                record.cuid = cuid;
                record.checksum = checksum;
                record.createTime = createTime;
                record.schema = schema;
                record.extraData = extraData;
                record.version = version;
                record.selfMade = selfMade;
                record.modelId = modelId;
                record.enabled = enable;
                record.extraId = extraId;
            }
        } catch (Exception e) {
            Utils.logError(e);
        }
        return record;
    }
}
