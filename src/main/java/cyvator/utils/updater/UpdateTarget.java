package cyvator.utils.updater;

import java.net.URISyntaxException;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The running jar that an update replaces: the new jar is saved in its folder, and it is deleted on exit. */
@Environment(EnvType.CLIENT)
public record UpdateTarget(Path jar) {
    public static UpdateTarget deleteAndSaveInTheSameFolder(Class<?> classInJar) {
        try {
            // The location comes from the given class's code source. It must be a file URI, or
            // Path.of throws.
            return new UpdateTarget(Path.of(classInJar.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public Path folder() {
        // toAbsolutePath ensures that a relative path still has a parent.
        return jar.toAbsolutePath().getParent();
    }
}
