/*
 * STAND-IN for the app maker's pay server, which can't be had. A small HTTP server for this
 * machine (the app reaches it through the pay_server_url setting) that lists the goods it is
 * given, opens unpaid orders with a fresh prepay id, and answers every right query with
 * "no right": no payment is ever confirmed here, so the app always stays unpaid.
 */
package paystub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayServerStub implements Runnable {
    private final ServerSocket socket;
    private final JSONArray goods;
    /** prepay id -> goods id of the orders opened, all unpaid. */
    public final Map<String, String> orders = new ConcurrentHashMap<>();

    /** goods: [{"equityId":"1004","goods":[{"goodsId":"...","price":"..."}]}] */
    public PayServerStub(int port, JSONArray goods) throws IOException {
        this.socket = new ServerSocket(port);
        this.goods = goods;
    }

    public void start() {
        Thread thread = new Thread(this, "pay-server-stub");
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
        JSONObject answer = answer(path, new JSONObject(new String(body)));
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private JSONObject answer(String path, JSONObject request) throws Exception {
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "");
        if (path.endsWith("/goods/list")) {
            return answer.put("data", goods);
        } else if (path.endsWith("/pay/prepay")) {
            String goodsId = request.optString("goodsId");
            if (!hasGoods(goodsId)) {
                return answer.put("code", 1).put("msg", "unknown goods");
            }
            String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            orders.put(prepayId, goodsId);
            return answer.put("data", new JSONObject().put("prepayid", prepayId));
        } else if (path.endsWith("/right/has")) {
            return answer.put("data", new JSONObject().put("has", 0).put("endTime", 0));
        }
        return answer.put("code", 404).put("msg", "no such call: " + path);
    }

    private boolean hasGoods(String goodsId) throws Exception {
        for (int i = 0; i < goods.length(); i++) {
            JSONArray list = goods.getJSONObject(i).getJSONArray("goods");
            for (int j = 0; j < list.length(); j++) {
                if (list.getJSONObject(j).getString("goodsId").equals(goodsId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
