/*
 * STAND-IN for the account (sign-in) server, which can't be had. A small HTTP server for this
 * machine (the app reaches it through the account_server_url setting) that signs guests in: each
 * client id keeps one uid, and every login gets a fresh session (psu) and server key. It can't check
 * WeChat codes, Facebook tokens, SMS codes or passwords, so it answers every other login with an
 * error.
 */
package accountstub;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServerStub implements Runnable {
    private final ServerSocket socket;
    /** client id -> uid of the guests signed in. */
    public final Map<String, String> guests = new ConcurrentHashMap<>();

    public AccountServerStub(int port) throws IOException {
        this.socket = new ServerSocket(port);
    }

    public void start() {
        Thread thread = new Thread(this, "account-server-stub");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (Exception e) {
                // closed, or a broken request: go on with the next one
            }
        }
    }

    private void handle(Socket client) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String path = in.readLine().split(" ")[1];
        int length = 0;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        char[] body = new char[length];
        for (int read = 0; read < length; ) {
            read += in.read(body, read, length - read);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        JSONObject answer = new JSONObject().put("error_code", 0).put("error_msg", "");
        String headers = "";
        if (path.endsWith("/user/login") && "11".equals(form.get("account_type"))) {
            String clientId = form.get("client_id");
            boolean newUser = !guests.containsKey(clientId);
            if (newUser) {
                guests.put(clientId, String.valueOf(100000 + guests.size()));
            }
            String uid = guests.get(clientId);
            String key = UUID.randomUUID().toString().replace("-", "");
            String psu = UUID.randomUUID().toString().replace("-", "");
            answer.put("data", new JSONObject().put("uid", uid).put("nickname", "Guest " + uid)
                    .put("key", key).put("new_user", newUser));
            headers = "X-Account-Psu: " + psu + "\r\nX-Account-Sign: " + md5("psu=" + psu + "&" + key) + "\r\n";
        } else {
            answer.put("error_code", 40000).put("error_msg", "this server signs in guests only");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\n" + headers
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
