// Stand-in for the app's server: one in-process HTTP server on 127.0.0.1 that answers the app's
// API (routed on the last path segment, "action!method.action"), serves pictures, document files and the update
// APK, and runs the consult upload socket. Tests and the start run call start(), then set the system property
// legalcloud.server to getUrl().
package com.jalvinor.legalcloud.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    /** Paths given to the app's blank URLs. */
    public static final String UPDATE_CHECK = "feedback/feedback!getNewVersion.action";
    public static final String LETTER_LIST = "lsh/lsh_list!appLshList.action";
    public static final String UNREAD_COUNT = "consult/consult!unreadCount.action";
    /** Alipay's payment notice: the one way an order becomes paid. */
    public static final String PAY_NOTIFY = "order/order!alipayNotify.action";
    static final String APK_PATH = "/download/legalcloud.apk";

    private final HttpServer http;
    private final ServerSocket upload;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Backend backend;
    private final String url;

    private StandInServer() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 50);
        upload = new ServerSocket(0, 50, local);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(url, upload.getLocalPort(), files);
        files.put(APK_PATH, apk());
        // The JDK server reads a target "//a/b!c.action" as authority "a" and path "/b!c.action", so the path is
        // taken from the raw target; a target "//b!c.action" has no path and never reaches here.
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (RuntimeException | IOException e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(pool);
    }

    /** Starts a fresh server (empty state, seed data) on a free port. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        server.pool.execute(server::acceptUploads);
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for the system property legalcloud.server. */
    public String getUrl() {
        return url;
    }

    public void stop() {
        http.stop(0);
        try {
            upload.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** The lawyer's side of a consult thread: adds a reply (status 2) and marks the thread unread. */
    public String lawyerReply(long threadId, String content) {
        return backend.lawyerReply(threadId, content).toString();
    }

    /** The firm's side of a case: finishes its current stage with these files (comma separated) on the stage's task. */
    public String caseProgress(String caseSourceNo, String files) {
        return backend.caseProgress(caseSourceNo, files).toString();
    }

    /** The last verification code sent to the phone for a purpose ("register", "getPassword", "bind", "phone"...). */
    public String sentCode(String purpose, String phone) {
        return backend.sentCode(purpose, phone);
    }

    /** The back office publishes an app version (version_num, version_name, intro) for the update check. */
    public void publishVersion(int versionNum, String versionName, String intro) {
        backend.publishVersion(versionNum, versionName, intro);
    }

    /** The feedback the server has stored, as JSON text. */
    public String feedback() {
        return backend.feedback().toString();
    }

    /** The push devices the server links to a customer, as JSON text. */
    public String devices(long customerId) {
        return backend.devices(customerId).toString();
    }

    /** Runs an action as a request with these parameters would; gives the envelope as JSON text. */
    public String call(String path, Map<String, String> params) {
        String last = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
        return backend.call(last, params).toString();
    }

    private void serve(HttpExchange ex) throws IOException {
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        String path = ("/" + (q < 0 ? target : target.substring(0, q))).replaceAll("/+", "/");
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (last.matches("[^!/]+![^!/.]+\\.action")) {
            Map<String, String> params = new HashMap<>();
            form(q < 0 ? null : target.substring(q + 1), params);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Object reply = backend.call(last.substring(0, last.length() - ".action".length()), params);
            if (reply instanceof Backend.Raw raw) {
                send(ex, 200, raw.type(), raw.body());
            } else {
                send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        byte[] file = files.get(path);
        String page = backend.page(path);
        if (file != null) {
            send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : path.endsWith(".amr") ? "audio/amr" : "image/jpeg", file);
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", Png.image(path));
        } else if (page != null) {
            send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads a query string or an application/x-www-form-urlencoded body; names are trimmed. */
    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            if (!name.isEmpty()) {
                into.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Update package served by the stand-in for the app's server.".getBytes(StandardCharsets.US_ASCII));
        }
        return bytes.toByteArray();
    }

    private void acceptUploads() {
        while (!upload.isClosed()) {
            try {
                Socket socket = upload.accept();
                pool.execute(() -> receive(socket));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    /** One upload, as the app's upload task sends it: header, answer 0, the file bytes, the reply as writeUTF. */
    private void receive(Socket socket) {
        try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream());
                DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
            long customerId = in.readLong();
            int type = in.readInt();
            long thread = in.readLong();
            long length = in.readLong();
            String name = in.readUTF();
            in.readInt(); // chunk size
            long millis = in.readLong();
            out.writeInt(0);
            out.flush();
            if (length < 0 || length > 64L << 20) {
                return;
            }
            byte[] data = new byte[(int) length];
            in.readFully(data); // a client that closes early stores nothing
            StringBuilder ascii = new StringBuilder();
            for (char c : backend.upload(customerId, type, thread, name, data, millis).toCharArray()) {
                ascii.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
            }
            out.writeUTF(ascii.toString());
            out.flush();
        } catch (IOException ignored) {
        }
    }
}
