/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer: a small local proxy that caches what the
 * player reads. Each one runs an HTTP server on 127.0.0.1, on a port the system picks; getProxyUrl
 * gives http://127.0.0.1:PORT/<original url>, so the relative addresses of an HLS playlist resolve
 * beside it and come through the proxy too. The server fetches the original with HttpURLConnection
 * and streams it to the player while writing a part file in the cache directory, renamed to the
 * MD5 of the url once the body is complete; the listeners registered for the url are told the
 * percentage as it grows, on the main thread. A url cached fully is served from its file. Every
 * answer is a 200 with the whole body (ExoPlayer skips to a ranged position itself); nothing is
 * ever evicted. It is made only through its Builder.
 */
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File cacheDirectory;
    private final HttpServer server;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /** Read and changed on the main thread only. */
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    private HttpProxyCacheServer(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String getProxyUrl(String url) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + url;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        listeners.computeIfAbsent(url, u -> new ArrayList<>()).add(cacheListener);
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> forUrl : listeners.values()) {
            forUrl.remove(cacheListener);
        }
    }

    public boolean isCached(String url) {
        return new File(cacheDirectory, md5(url)).exists();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String url = exchange.getRequestURI().toString().substring(1);
        File file = new File(cacheDirectory, md5(url));
        if (file.exists()) {
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        cacheDirectory.mkdirs();
        File part = File.createTempFile(file.getName(), ".part", cacheDirectory);
        try (InputStream in = connection.getInputStream(); OutputStream cache = new FileOutputStream(part);
             OutputStream out = exchange.getResponseBody()) {
            long length = connection.getContentLengthLong();
            exchange.sendResponseHeaders(200, Math.max(length, 0));
            byte[] buffer = new byte[8192];
            long done = 0;
            int told = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                cache.write(buffer, 0, n);
                done += n;
                if (length > 0 && done < length && done * 100 / length > told) {
                    tell(file, url, told = (int) (done * 100 / length));
                }
            }
            if (length < 0 || done == length) {
                cache.close();
                part.renameTo(file);
                tell(file, url, 100);
            }
        } finally {
            part.delete();
        }
    }

    private void tell(File file, String url, int percents) {
        mainThread.post(() -> {
            for (CacheListener listener : listeners.getOrDefault(url, Collections.emptyList())) {
                listener.onCacheAvailable(file, url, percents);
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private File cacheDirectory;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDirectory);
        }
    }
}
