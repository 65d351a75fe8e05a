// Stand-in for YACL's GsonConfigSerializerBuilder: the @SerialEntry static fields as a JSON file; a missing file keeps the defaults.
package dev.isxander.yacl3.config.v2.api.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.ConfigSerializer;
import dev.isxander.yacl3.config.v2.api.SerialEntry;
import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

public class GsonConfigSerializerBuilder<T> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting()
            .registerTypeAdapter(Color.class, (JsonSerializer<Color>) (color, type, context) -> new JsonPrimitive(color.getRGB()))
            .registerTypeAdapter(Color.class, (JsonDeserializer<Color>) (json, type, context) -> new Color(json.getAsInt(), true))
            .create();
    private final ConfigClassHandler<T> handler;
    private Path path;

    private GsonConfigSerializerBuilder(ConfigClassHandler<T> handler) { this.handler = handler; }

    public static <T> GsonConfigSerializerBuilder<T> create(ConfigClassHandler<T> handler) {
        return new GsonConfigSerializerBuilder<>(handler);
    }

    public GsonConfigSerializerBuilder<T> setPath(Path path) {
        this.path = path;
        return this;
    }

    public ConfigSerializer<T> build() {
        return new ConfigSerializer<>() {
            @Override
            public void serialize() {
                JsonObject json = new JsonObject();
                try {
                    // Static @SerialEntry fields are read with `get(null)` and keyed by their Java
                    // name, whereas YACL serializes the handler's config instance and can take a
                    // custom key from the annotation.
                    for (Field field : handler.configClass().getDeclaredFields()) {
                        if (field.isAnnotationPresent(SerialEntry.class)) {
                            json.add(field.getName(), GSON.toJsonTree(field.get(null), field.getGenericType()));
                        }
                    }
                    Files.createDirectories(path.toAbsolutePath().getParent());
                    Files.writeString(path, GSON.toJson(json));
                } catch (IOException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void deserialize() {
                if (!Files.exists(path)) return;
                try {
                    JsonObject json = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
                    for (Field field : handler.configClass().getDeclaredFields()) {
                        JsonElement value = json.get(field.getName());
                        if (value != null && field.isAnnotationPresent(SerialEntry.class)) {
                            field.set(null, GSON.fromJson(value, field.getGenericType()));
                        }
                    }
                } catch (IOException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
