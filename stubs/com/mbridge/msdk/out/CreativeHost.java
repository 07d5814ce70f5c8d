// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.out;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Where the stand-in's campaign images live: a loopback HTTP server, started on first use, that
 * answers every request with a 1x1 PNG.
 */
final class CreativeHost {

    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=",
            Base64.DEFAULT);
    private static ServerSocket server;

    private CreativeHost() {
    }

    /**
     * The image's URL, or "" when the host cannot start.
     */
    static synchronized String imageUrl(String name) {
        try {
            if (server == null) {
                server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                Thread thread = new Thread(CreativeHost::serve, "mbridge-creatives");
                thread.setDaemon(true);
                thread.start();
            }
            return "http://127.0.0.1:" + server.getLocalPort() + "/" + name + ".png";
        } catch (IOException e) {
            return "";
        }
    }

    private static void serve() {
        while (true) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    // the request's headers are not needed
                }
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + PNG.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(PNG);
                out.flush();
            } catch (IOException e) {
                return;
            }
        }
    }
}
