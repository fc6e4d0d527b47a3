package app.proxy;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import app.filename.CacheNameGenerator;
import app.filename.DefaultNameGenerator;
import app.header.HeaderProvider;

/**
 * Stand-in for the caching video proxy library that the app's cache manager calls under these
 * names (an AndroidVideoCache fork, not served by any registry). A loopback HTTP server: the
 * player asks it for a URL, it fetches the URL from the origin once into the cache directory
 * ("{name}.download" while it comes in, then "{name}"), and serves the player the bytes as they
 * arrive. A fetch goes on to the end when the player stops reading, so the file is kept; once
 * kept, getProxyUrl hands the player the file itself. Beyond the size or file-count limit the
 * least recently used files are deleted.
 */
public class ProxyCacheServer {

    private final File cacheDir;
    private final long maxSize;
    private final int maxCount;
    private final HeaderProvider headerProvider;
    private final HostnameVerifier hostnameVerifier;
    private final TrustManager[] trustManagers;
    private final CacheNameGenerator nameGenerator;
    private final ServerSocket serverSocket;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Fetch> fetches = new HashMap<>();
    private final Map<ProxyCacheListener, String> listeners = new HashMap<>();

    private ProxyCacheServer(Builder builder) {
        cacheDir = builder.cacheDir;
        maxSize = builder.maxSize;
        maxCount = builder.maxCount;
        headerProvider = builder.headerProvider;
        hostnameVerifier = builder.hostnameVerifier;
        trustManagers = builder.trustManagers;
        nameGenerator = builder.nameGenerator;
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("the cache proxy can't listen", e);
        }
        Thread accept = new Thread(this::acceptLoop, "ProxyCacheServer");
        accept.setDaemon(true);
        accept.start();
    }

    /** The kept file's URI once the URL is cached, else the proxy's URL for it. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/"
                + URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    public void registerCacheListener(ProxyCacheListener listener, String url) {
        synchronized (listeners) {
            listeners.put(listener, url);
        }
    }

    public void unregisterCacheListener(ProxyCacheListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File cacheFile(String url) {
        return new File(cacheDir, nameGenerator.generate(url));
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread client = new Thread(() -> serve(socket), "ProxyCacheServer-client");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return; // closed by shutdown
            }
        }
    }

    /** Answers one GET of "/{encoded url}", a "Range: bytes=N-" from byte N on. */
    private void serve(Socket socket) {
        try (Socket client = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(reader.readLine()).split(" ");
            long offset = 0;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    String from = line.substring("range: bytes=".length()).split("-")[0].trim();
                    offset = from.isEmpty() ? 0 : Long.parseLong(from);
                }
            }
            OutputStream out = client.getOutputStream();
            if (request.length < 2 || request[1].length() < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            Fetch fetch = fetch(URLDecoder.decode(request[1].substring(1), StandardCharsets.UTF_8));
            fetch.send(out, offset);
        } catch (IOException | RuntimeException e) {
            // the player went away; the fetch goes on
        }
    }

    /** The URL's fetch: the one running, or one of the kept file, or a new one. */
    private Fetch fetch(String url) {
        synchronized (fetches) {
            Fetch fetch = fetches.get(url);
            if (fetch == null) {
                fetch = new Fetch(url);
                File file = cacheFile(url);
                if (file.exists()) {
                    fetch.kept(file);
                } else {
                    fetches.put(url, fetch);
                    Thread thread = new Thread(fetch::run, "ProxyCacheServer-fetch");
                    thread.setDaemon(true);
                    thread.start();
                }
            }
            return fetch;
        }
    }

    private void notifyListeners(File file, String url, int percent) {
        List<ProxyCacheListener> matching = new ArrayList<>();
        synchronized (listeners) {
            for (Map.Entry<ProxyCacheListener, String> entry : listeners.entrySet()) {
                if (url.equals(entry.getValue())) {
                    matching.add(entry.getKey());
                }
            }
        }
        for (ProxyCacheListener listener : matching) {
            mainHandler.post(() -> listener.onCacheAvailable(file, url, percent));
        }
    }

    /** Deletes the least recently used files while the cache is over its limit, keeping newest. */
    private void trim(File newest) {
        File[] files = cacheDir.listFiles((dir, name) -> !name.endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        int count = files.length;
        for (File file : files) {
            boolean over = maxCount > 0 ? count > maxCount : size > maxSize;
            if (!over) {
                return;
            }
            long fileSize = file.length();
            if (!file.equals(newest) && file.delete()) {
                count--;
                size -= fileSize;
            }
        }
    }

    /** One URL coming in from the origin into "{name}.download", then renamed to "{name}". */
    private class Fetch {
        final String url;
        File file;
        long length = -1;
        long available;
        String contentType = "application/octet-stream";
        boolean started;
        boolean done;
        boolean failed;

        Fetch(String url) {
            this.url = url;
            this.file = new File(cacheDir, nameGenerator.generate(url) + ".download");
        }

        synchronized void kept(File kept) {
            file = kept;
            length = kept.length();
            available = length;
            started = true;
            done = true;
        }

        void run() {
            File target = cacheFile(url);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                if (connection instanceof HttpsURLConnection) {
                    HttpsURLConnection https = (HttpsURLConnection) connection;
                    if (hostnameVerifier != null) {
                        https.setHostnameVerifier(hostnameVerifier);
                    }
                    if (trustManagers != null) {
                        SSLContext ssl = SSLContext.getInstance("TLS");
                        ssl.init(null, trustManagers, null);
                        https.setSSLSocketFactory(ssl.getSocketFactory());
                    }
                }
                Map<String, String> headers = headerProvider == null ? null : headerProvider.addHeaders(url);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                FileOutputStream out = new FileOutputStream(file);
                synchronized (this) {
                    length = connection.getContentLengthLong();
                    if (connection.getContentType() != null) {
                        contentType = connection.getContentType();
                    }
                    started = true;
                    notifyAll();
                }
                int percent = -1;
                try (InputStream in = connection.getInputStream(); FileOutputStream closing = out) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                        out.flush();
                        synchronized (this) {
                            available += n;
                            notifyAll();
                        }
                        int now = length > 0 ? (int) (available * 100 / length) : 0;
                        if (now != percent && now < 100) {
                            percent = now;
                            notifyListeners(target, url, now);
                        }
                    }
                }
                if (length >= 0 && available != length) {
                    throw new IOException("short read of " + url);
                }
                synchronized (this) {
                    // Under the lock, so a player's read opens either name before or after it.
                    if (!file.renameTo(target)) {
                        throw new IOException("can't keep " + target);
                    }
                    file = target;
                    length = available;
                    done = true;
                    notifyAll();
                }
                notifyListeners(target, url, 100);
                trim(target);
            } catch (IOException | java.security.GeneralSecurityException | RuntimeException e) {
                file.delete();
                synchronized (this) {
                    failed = true;
                    notifyAll();
                }
            } finally {
                synchronized (fetches) {
                    fetches.remove(url);
                }
            }
        }

        /** Sends the bytes from offset on, waiting for those still coming in. */
        void send(OutputStream out, long offset) throws IOException {
            long total;
            String type;
            RandomAccessFile in;
            synchronized (this) {
                while (!started && !failed) {
                    waitQuietly();
                }
                if (failed) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                total = length;
                type = contentType;
                in = new RandomAccessFile(file, "r");
            }
            StringBuilder head = new StringBuilder(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Content-Type: ").append(type).append("\r\nAccept-Ranges: bytes\r\nConnection: close\r\n");
            if (total >= 0) {
                head.append("Content-Length: ").append(total - offset).append("\r\n");
                if (offset > 0) {
                    head.append("Content-Range: bytes ").append(offset).append('-').append(total - 1).append('/').append(total).append("\r\n");
                }
            }
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            try (RandomAccessFile reader = in) {
                reader.seek(offset);
                byte[] buffer = new byte[8192];
                long position = offset;
                while (true) {
                    synchronized (this) {
                        while (position >= available && !done && !failed) {
                            waitQuietly();
                        }
                        if (failed || position >= available) {
                            break;
                        }
                    }
                    int n = reader.read(buffer);
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    position += n;
                }
            }
            out.flush();
        }

        private void waitQuietly() {
            try {
                wait(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                failed = true;
            }
        }
    }

    /** Sets up the proxy: its directory, limits, headers and TLS checks, and the files' names. */
    public static class Builder {
        private File cacheDir;
        private long maxSize = 512L * 1024 * 1024;
        private int maxCount;
        private HeaderProvider headerProvider;
        private HostnameVerifier hostnameVerifier;
        private TrustManager[] trustManagers;
        private CacheNameGenerator nameGenerator = new DefaultNameGenerator();

        public Builder(Context context) {
            cacheDir = CacheDirs.getCacheDirectory(context);
        }

        public Builder cacheDirectory(File dir) {
            cacheDir = dir;
            return this;
        }

        public Builder maxCacheSize(long size) {
            maxSize = size;
            maxCount = 0;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCount = count;
            return this;
        }

        public Builder headerInjector(HeaderProvider provider) {
            headerProvider = provider;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            return this;
        }

        public Builder trustManagers(TrustManager[] managers) {
            trustManagers = managers;
            return this;
        }

        public Builder fileNameGenerator(CacheNameGenerator generator) {
            nameGenerator = generator;
            return this;
        }

        public ProxyCacheServer build() {
            return new ProxyCacheServer(this);
        }
    }
}
