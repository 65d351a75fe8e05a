package cyvator.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import stubs.ExampleHost;
import stubs.RelayServer;

/** Starts the mod once in the example host, as the README's start command does, with a relay stand-in beside it. */
final class Host {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static boolean started;

    static synchronized void start() throws Exception {
        // Every test class calls start, and only the first call starts anything.
        if (started) return;
        started = true;
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        int port;
        // Port 0 lets the system pick a free port. The socket is closed so the relay can bind that
        // port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new RelayServer(port).start();
        await("[relay] listening");
        // This is set before the host starts, because ConnectionManager.init reads it when
        // connecting.
        System.setProperty("larkspur.relay.url", "ws://127.0.0.1:" + port);
        ExampleHost.start("Alice");
    }

    static synchronized String output() { return OUT.toString(StandardCharsets.UTF_8); }

    /** Runs host actions and returns what they printed. */
    static String act(String... lines) {
        // Output that other threads print during the actions also lands in the returned slice.
        int mark = output().length();
        for (String line : lines) ExampleHost.act(line);
        return output().substring(mark);
    }

    /** Waits up to ten seconds for text to be printed. */
    static void await(String text) throws InterruptedException {
        // 200 tries of 50 ms make up the ten seconds.
        for (int i = 0; i < 200 && !output().contains(text); i++) Thread.sleep(50);
        if (!output().contains(text)) throw new AssertionError("Never printed: " + text + "\n" + output());
    }
}
