// Stand-in for YACL's YetAnotherConfigLib: the categories, the save action, and the screen built from them.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.gui.YACLScreen;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class YetAnotherConfigLib {
    public final class_2561 title;
    public final List<ConfigCategory> categories;
    public final Runnable saveFunction;

    private YetAnotherConfigLib(Builder builder) {
        title = builder.title;
        categories = builder.categories;
        saveFunction = builder.saveFunction;
    }

    /** The config class keeps its values in static fields, so no instances are made: defaults and config are null. */
    public static <T> YetAnotherConfigLib create(ConfigClassHandler<T> handler, ConfigBackedBuilder<T> builder) {
        // YACL passes the handler's defaults and live instance here instead of nulls.
        return builder.build(null, null, new Builder()).build();
    }

    public class_437 generateScreen(class_437 parent) { return new YACLScreen(this, parent); }

    public interface ConfigBackedBuilder<T> {
        Builder build(T defaults, T config, Builder builder);
    }

    public static class Builder {
        private class_2561 title;
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable saveFunction = () -> {};

        public Builder title(class_2561 title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public Builder save(Runnable saveFunction) {
            this.saveFunction = saveFunction;
            return this;
        }

        public YetAnotherConfigLib build() { return new YetAnotherConfigLib(this); }
    }
}
