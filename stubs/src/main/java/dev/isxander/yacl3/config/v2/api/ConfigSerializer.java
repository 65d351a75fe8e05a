// Stand-in for YACL's ConfigSerializer: writes and reads a handler's config.
package dev.isxander.yacl3.config.v2.api;

public abstract class ConfigSerializer<T> {
    public abstract void serialize();

    public abstract void deserialize();
}
