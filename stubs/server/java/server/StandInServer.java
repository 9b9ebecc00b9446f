package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's server (not the real one). Listens on 127.0.0.1:80 (http) and
 * 127.0.0.1:443 (https) for every made-up host in stubs/hosts and answers
 * index.php?app=api&mod=M&act=A: the public static method named M_act(Call) in one of APIS
 * answers it. State is in memory, seeded from stubs/server/data.json. Any /img/ path gets a
 * generated placeholder PNG; any other path a small HTML page.
 */
public class StandInServer {
    /**
     * The classes whose methods M_act answer the calls; add a class here for a new area. A call
     * that pays answers Call.unpaid(code) unless the price is 0.
     */
    static final Class<?>[] APIS = {AccountApi.class, CatalogApi.class, CourseApi.class, MoreApi.class, QaApi.class, LecturerApi.class, UserApi.class, GroupApi.class, ExamApi.class, OrderApi.class, MessageApi.class, FaceApi.class, OfflineApi.class, LiveApi.class, MoneyApi.class, CcLiveApi.class};
    /** The public methods M_act(Call) of APIS by name; where two classes have one, the first in APIS. */
    private static final Map<String, Method> METHODS = new HashMap<String, Method>();
    /** index.php answers write null members; the CC classroom's answers leave them out. */
    private static final Gson JSON = new GsonBuilder().serializeNulls().create(), CC_JSON = new Gson();

    static {
        for (Class<?> api : APIS) {
            for (Method method : api.getMethods()) {
                if (Arrays.equals(method.getParameterTypes(), new Class<?>[]{Call.class}) && !METHODS.containsKey(method.getName())) {
                    METHODS.put(method.getName(), method);
                }
            }
        }
    }

    private final State state;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private HttpServer http;
    private HttpsServer https;
    /** The scheme (http or https) that each index.php call (M_act) came over last. */
    private final Map<String, String> schemes = new java.util.concurrent.ConcurrentHashMap<String, String>();

    private StandInServer(State state) {
        this.state = state;
    }

    public static StandInServer start(File dataFile, File tlsDir) throws Exception {
        StandInServer server = new StandInServer(new State(dataFile));
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestURI().getPath().startsWith("/socket.io/")) {
                    CcApi.socketIo(exchange, server.state); // long polls: not counted as busy
                    return;
                }
                server.serve(exchange);
            }
        };
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(tlsDir, "server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.https.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.http.createContext("/", handler);
        server.https.createContext("/", handler);
        server.http.setExecutor(server.pool);
        server.https.setExecutor(server.pool);
        server.http.start();
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to the phone (what the server's log shows), or null. */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** A copy of the records of the state's table name (tests read what the calls changed). */
    public java.util.List<com.google.gson.JsonObject> table(String name) {
        synchronized (state) {
            return new java.util.ArrayList<com.google.gson.JsonObject>(state.table(name));
        }
    }

    /** args: the data file and the folder holding server.p12. */
    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]));
        System.out.println("stand-in server on 127.0.0.1:80 and :443");
    }

    private void serve(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, "image/png", placeholderPng(path));
            } else if (path.endsWith("index.php") || path.startsWith("/api/") || path.startsWith("/own/api/") || path.startsWith("/servlet/")) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                Call call = new Call(state, exchange.getRequestURI().getRawQuery(), type, readAll(exchange.getRequestBody()));
                String json;
                if (path.endsWith("index.php")) {
                    schemes.put(call.p("mod") + "_" + call.p("act"), exchange instanceof HttpsExchange ? "https" : "http");
                    json = JSON.toJson(answer(call));
                } else {
                    JsonObject answer;
                    synchronized (state) {
                        answer = CcApi.http(path, call);
                    }
                    json = CC_JSON.toJson(answer);
                }
                send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                String page = "<html><body><h3>stand-in page</h3><p>" + path + "</p></body></html>";
                send(exchange, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
            busy.decrementAndGet();
        }
    }

    /** The scheme that the call M_act came over last, or null (tests check that a login or a password travels over https). */
    public String scheme(String call) {
        return schemes.get(call);
    }

    /** How many requests it is answering now. */
    public int busy() {
        return busy.get();
    }

    /** Finds the method M_act and runs it; state changes one call at a time. */
    private JsonElement answer(Call call) throws Exception {
        String name = call.p("mod") + "_" + call.p("act");
        System.out.println("[stand-in] " + name);
        Method method = METHODS.get(name);
        if (method != null) {
            synchronized (state) {
                try {
                    return (JsonElement) method.invoke(null, call);
                } catch (InvocationTargetException e) {
                    throw new Exception(e.getCause());
                }
            }
        }
        System.out.println("[stand-in] no answer for mod=" + call.p("mod") + " act=" + call.p("act"));
        return Call.answer(-1, "stand-in: unknown call " + name, null);
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 64x64 PNG of one light colour, picked from the path so that images differ. */
    static byte[] placeholderPng(String path) throws IOException {
        int size = 64, hash = path.hashCode();
        byte[] rows = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            rows[i++] = 0;
            for (int x = 0; x < size; x++) {
                rows[i++] = (byte) (0x80 | hash);
                rows[i++] = (byte) (0x80 | hash >> 8);
                rows[i++] = (byte) (0x80 | hash >> 16);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(idat);
        deflate.write(rows);
        deflate.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(ihdr);
        header.writeInt(size);
        header.writeInt(size);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
