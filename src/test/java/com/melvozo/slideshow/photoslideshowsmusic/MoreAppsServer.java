package com.melvozo.slideshow.photoslideshowsmusic;

import java.io.File;
import java.net.Socket;

/**
 * Starts and stops the more-apps server stand-in: a static server over stubs/more-apps on port 80
 * of this machine (stubs/hosts maps the server's name to 127.0.0.1).
 */
public class MoreAppsServer {
    static Process process;

    public static void start() throws Exception {
        process = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1")
                .directory(new File("stubs/more-apps")).redirectErrorStream(true)
                .redirectOutput(new File("target/more-apps-server.log")).start();
        // Tries to connect up to 100 times, 100 ms apart, and returns at the first success or
        // after about ten seconds.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    public static void stop() {
        process.destroy();
    }
}
