/*
 * Finds a newer release of a project by listing its versions from a web API and building an Update
 * for the best match. checkUpdate keeps, among entries whose version_type equals the channel, the
 * highest version_number above currentVersion by compareVersions, and toUpdate then picks the file
 * to download. Any error in the request or parsing completes the future with null rather than
 * failing it, so callers see the same result as having no update. cleanup works on the target
 * jar's folder, the same place Update downloads into.
 */
package cyvator.utils.updater;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import cyvator.utils.logger.Logger;

/** Looks for a newer version of the project on its channel and replaces the target jar with it. */
@Environment(EnvType.CLIENT)
public class UpdateContext {
    private final String projectId;
    private final String currentVersion;
    private final String channel;
    private final UpdateTarget target;

    /** projectSlug names the same project as projectId; the versions are listed by the id. */
    public UpdateContext(String projectId, String currentVersion, String channel, String projectSlug, UpdateTarget target) {
        this.projectId = projectId;
        this.currentVersion = currentVersion;
        this.channel = channel;
        this.target = target;
    }

    /** Removes downloads that an earlier update left unfinished. */
    public void cleanup() {
        Path folder = target.folder();
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Only names ending in .part are removed. A delete that fails stops the loop and
                // is logged as a warning.
                if (file.getFileName().toString().endsWith(Update.PARTIAL_SUFFIX)) Files.delete(file);
            }
        } catch (IOException e) {
            Logger.warn("Update cleanup failed: " + e.getMessage());
        }
    }

    /** Completes with the newest version above the current one on the channel, or null when there is none. */
    public CompletableFuture<Update> checkUpdate() {
        // The larkspur.update.url system property overrides the base address when set, and the
        // project id goes into the path.
        String api = System.getProperty("larkspur.update.url", "https://api.mods.example/v2");
        HttpRequest request = HttpRequest.newBuilder(URI.create(api + "/project/" + projectId + "/version")).build();
        return HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode());
                    JsonObject newest = null;
                    for (JsonElement element : JsonParser.parseString(response.body()).getAsJsonArray()) {
                        JsonObject version = element.getAsJsonObject();
                        String number = version.get("version_number").getAsString();
                        // Until a candidate is found, each version is compared with
                        // currentVersion; after that, with the best so far. With current 1.0.9 and
                        // release entries 1.0.10 then 1.0.12, 1.0.10 is kept and then replaced.
                        // Equal numbers do not replace, so the first listed wins a tie.
                        if (channel.equals(version.get("version_type").getAsString())
                                && compareVersions(number, newest == null ? currentVersion : newest.get("version_number").getAsString()) > 0) {
                            newest = version;
                        }
                    }
                    return newest == null ? null : toUpdate(newest);
                })
                .exceptionally(error -> {
                    Logger.error("Update check failed: " + error.getMessage());
                    return null;
                });
    }

    private Update toUpdate(JsonObject version) {
        JsonObject file = null;
        for (JsonElement element : version.getAsJsonArray("files")) {
            // The first file is the default, and any file marked primary replaces it, so the last
            // primary one wins. An empty files array leaves file null, which makes the next line
            // throw and ends checkUpdate with null.
            if (file == null || element.getAsJsonObject().get("primary").getAsBoolean()) file = element.getAsJsonObject();
        }
        return new Update(version.get("version_number").getAsString(), file.get("url").getAsString(),
                file.get("filename").getAsString(), target);
    }

    /** Compares version numbers part by part, so 1.0.10 is newer than 1.0.9. */
    static int compareVersions(String a, String b) {
        // Leading non-digits are stripped so v1.2 reads as 1.2, then each run of non-digits
        // separates parts; 1.2-beta3 gives 1, 2 and 3.
        String[] left = a.replaceAll("^\\D+", "").split("\\D+");
        String[] right = b.replaceAll("^\\D+", "").split("\\D+");
        // Missing parts count as zero, so 1.0 equals 1.0.0. A part too large for an int makes
        // parseInt throw.
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = Integer.compare(part(left, i), part(right, i));
            if (difference != 0) return difference;
        }
        return 0;
    }

    private static int part(String[] parts, int index) {
        // An empty part, as an empty input string gives, also counts as zero.
        return index < parts.length && !parts[index].isEmpty() ? Integer.parseInt(parts[index]) : 0;
    }
}
