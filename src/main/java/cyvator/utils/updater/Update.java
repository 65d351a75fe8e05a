/*
 * Holds one release found by UpdateContext and installs it. launchUpdate downloads the file into
 * the target jar's folder under a temporary name and renames it only when the server answers 200.
 * Only after that does it arrange for the target jar to be removed when the JVM shuts down.
 */
package cyvator.utils.updater;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import cyvator.utils.logger.Logger;

/** A newer version found by UpdateContext.checkUpdate. */
@Environment(EnvType.CLIENT)
public class Update {
    /**
     * UpdateContext.cleanup deletes files by this suffix, so both classes rely on the same value.
     */
    static final String PARTIAL_SUFFIX = ".part";

    private final String version;
    private final String url;
    private final String fileName;
    private final UpdateTarget target;

    Update(String version, String url, String fileName, UpdateTarget target) {
        this.version = version;
        this.url = url;
        this.fileName = fileName;
        this.target = target;
    }

    /** Downloads the new jar beside the running one, and deletes the running jar when the program exits. */
    public void launchUpdate() {
        Path folder = target.folder();
        Path partial = folder.resolve(fileName + PARTIAL_SUFFIX);
        try {
            HttpResponse<Path> response = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()
                    .send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofFile(partial));
            // On any failure the method returns before registering the hook, so the running jar is
            // kept. Any .part file written stays until cleanup runs.
            if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode());
            Files.move(partial, folder.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
            Logger.info("Downloaded version " + version + " to " + folder.resolve(fileName));
        } catch (Exception e) {
            Logger.error("Failed to download the update: " + e.getMessage());
            return;
        }

        // Each successful call adds its own hook. The regular-file check skips a jar that is
        // already gone or a code source that is a folder.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                if (Files.isRegularFile(target.jar())) Files.delete(target.jar());
            } catch (Exception e) {
                System.err.println("Failed to delete the old jar: " + e.getMessage());
            }
        }));
    }
}
