// Stand-in for YACL's ConfigClassHandler: the config class and the serializer that loads and saves it.
package dev.isxander.yacl3.config.v2.api;

import java.util.function.Function;

/**
 * Unlike YACL's handler, this one makes no instance or defaults of the config class; its
 * serializer works on the class's static fields.
 */
public class ConfigClassHandler<T> {
    private final Class<T> configClass;
    private ConfigSerializer<T> serializer;

    private ConfigClassHandler(Class<T> configClass) { this.configClass = configClass; }

    public static <T> Builder<T> createBuilder(Class<T> configClass) { return new Builder<>(configClass); }

    public Class<T> configClass() { return configClass; }

    public void load() { serializer.deserialize(); }

    public void save() { serializer.serialize(); }

    public static class Builder<T> {
        private final ConfigClassHandler<T> handler;
        private Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer;

        private Builder(Class<T> configClass) { handler = new ConfigClassHandler<>(configClass); }

        public Builder<T> serializer(Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
            this.serializer = serializer;
            return this;
        }

        public ConfigClassHandler<T> build() {
            handler.serializer = serializer.apply(handler);
            return handler;
        }
    }
}
