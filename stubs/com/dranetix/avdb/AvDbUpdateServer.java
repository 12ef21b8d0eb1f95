/*
 * Stand-in for the virus database update server, which cannot be had. It is not the maker's
 * server: a small HTTP server on this machine that holds one database version and its file and
 * answers AvDbManager's two requests under the path of the av_db_update_url setting:
 *   GET <base>/version -> {"version": "...", "size": n}
 *   GET <base>/db      -> the file, with its version in the X-Db-Version header
 * Run: java com.dranetix.avdb.AvDbUpdateServer <port> <version> <database file> [base path]
 */
package com.dranetix.avdb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class AvDbUpdateServer {

    private final String version;
    private final File database;
    private final String basePath;
    private final ServerSocket socket;
    private volatile boolean running;
    private Thread thread;

    public AvDbUpdateServer(int port, String version, File database, String basePath) throws IOException {
        this.version = version;
        this.database = database;
        this.basePath = basePath;
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void start() {
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try (Socket client = socket.accept()) {
                        if (running) {
                            handle(client);
                        }
                    } catch (IOException e) {
                        // closed by stop(), or one bad client
                    }
                }
            }
        }, "avdb-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Returns once the port is closed: a request that raced the stop is dropped unanswered. */
    public void stop() throws IOException {
        running = false;
        socket.close();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
        String request = reader.readLine();
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String[] parts = request == null ? new String[0] : request.split(" ");
        String path = parts.length > 1 ? parts[1] : "";
        OutputStream out = client.getOutputStream();
        if (parts.length > 1 && "GET".equals(parts[0]) && path.equals(basePath + "/version")) {
            byte[] body = ("{\"version\":\"" + version + "\",\"size\":" + database.length() + "}").getBytes(StandardCharsets.UTF_8);
            writeHead(out, "200 OK", "application/json", body.length, null);
            out.write(body);
        } else if (parts.length > 1 && "GET".equals(parts[0]) && path.equals(basePath + "/db") && database.isFile()) {
            writeHead(out, "200 OK", "application/octet-stream", database.length(), version);
            try (InputStream in = new FileInputStream(database)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } else {
            writeHead(out, "404 Not Found", "text/plain", 0, null);
        }
        out.flush();
    }

    private static void writeHead(OutputStream out, String status, String type, long length, String dbVersion) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.0 ").append(status).append("\r\n")
                .append("Content-Type: ").append(type).append("\r\n")
                .append("Content-Length: ").append(length).append("\r\n");
        if (dbVersion != null) {
            head.append("X-Db-Version: ").append(dbVersion).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
    }

    public static void main(String[] args) throws Exception {
        AvDbUpdateServer server = new AvDbUpdateServer(Integer.parseInt(args[0]), args[1], new File(args[2]),
                args.length > 3 ? args[3] : "/avdb");
        server.start();
        Thread.currentThread().join();
    }
}
