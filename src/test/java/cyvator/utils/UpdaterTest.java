/*
 * Tests the updater against a local HTTP server from `UpdateServer` that offers a single version
 * of the jar. `check` writes the offered file and points the `larkspur.update.url` property at the
 * server. It then builds an `UpdateContext` for a target jar in the temp folder and launches any
 * update the context returns. The tests require that only a strictly newer version is offered and
 * saved beside the target, and that `cleanup` removes a leftover `.part` file.
 */
package cyvator.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cyvator.utils.updater.Update;
import cyvator.utils.updater.UpdateContext;
import cyvator.utils.updater.UpdateTarget;
import stubs.UpdateServer;

class UpdaterTest {
    @TempDir
    Path folder;

    private Update check(String currentVersion, String offeredVersion) throws Exception {
        Path served = Files.createDirectories(folder.resolve("served")).resolve("larkspurs-utils-" + offeredVersion + ".jar");
        Files.writeString(served, "new jar");
        HttpServer server = UpdateServer.start(0, "project", offeredVersion, served);
        try {
            // The URL takes the port the running server reports, not the 0 passed to `start`.
            System.setProperty("larkspur.update.url", "http://127.0.0.1:" + server.getAddress().getPort());
            UpdateTarget target = new UpdateTarget(Files.writeString(folder.resolve("larkspurs-utils-1.0.3.jar"), "old jar"));
            // `get()` blocks until the asynchronous check completes. A null result means no
            // update, and `launchUpdate` is then skipped.
            Update update = new UpdateContext("project", currentVersion, "release", "project", target).checkUpdate().get();
            if (update != null) update.launchUpdate();
            return update;
        } finally {
            // Stopping the server in `finally` releases it even when the check or the download
            // throws.
            server.stop(0);
        }
    }

    @Test
    void newerVersionIsSavedBesideTheTarget() throws Exception {
        Path leftover = Files.writeString(folder.resolve("larkspurs-utils-1.0.2.jar.part"), "cut short");
        // The target named here does not exist, yet `cleanup` must still delete the `.part` file
        // in the same folder.
        new UpdateContext("project", "1.0.3", "release", "project", new UpdateTarget(folder.resolve("x.jar"))).cleanup();
        assertFalse(Files.exists(leftover));

        assertNotNull(check("1.0.3", "1.0.4"));
        assertEquals("new jar", Files.readString(folder.resolve("larkspurs-utils-1.0.4.jar")));
        // Comparing 1.0.10 with 1.0.9 shows that versions are compared part by part as numbers;
        // compared as text, 1.0.10 would sort before 1.0.9.
        assertNotNull(check("1.0.9", "1.0.10"));
    }

    @Test
    void versionNotNewerIsNotOffered() throws Exception {
        assertNull(check("1.0.3", "1.0.3"));
        assertNull(check("1.0.3", "1.0.2"));
        // When nothing is offered, no jar for the older version may be written.
        assertFalse(Files.exists(folder.resolve("larkspurs-utils-1.0.2.jar")));
    }
}
