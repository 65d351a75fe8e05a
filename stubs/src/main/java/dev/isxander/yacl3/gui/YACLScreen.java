// Stand-in for YACL's config screen: the host lists it, sets options through their controllers and saves it.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.minecraft.class_437;

public class YACLScreen extends class_437 {
    private final YetAnotherConfigLib config;
    public final class_437 parent;

    public YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        super(config.title);
        this.config = config;
        this.parent = parent;
    }

    /**
     * Listing, setting options by typed text and `save` exist only in this stub; YACL's screen
     * takes these actions through its widgets.
     */
    public void list() {
        System.out.println("[config] " + title.getString());
        for (ConfigCategory category : config.categories) {
            category.options().forEach(option -> print(category, option));
        }
    }

    /** Sets "Category/Option value" as typed into the option's controller; nothing changes until save. */
    public void set(String line) {
        for (ConfigCategory category : config.categories) {
            for (Option<?> option : category.options()) {
                String path = category.name().getString() + "/" + option.name().getString() + " ";
                if (line.startsWith(path)) {
                    set(option, line.substring(path.length()));
                    print(category, option);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No option " + line);
    }

    public void save() {
        config.categories.forEach(category -> category.options().forEach(Option::applyValue));
        config.saveFunction.run();
        System.out.println("[config] saved");
    }

    private static <T> void set(Option<T> option, String text) { option.requestSet(option.controller().parse(text)); }

    private static <T> void print(ConfigCategory category, Option<T> option) {
        System.out.println("[config] " + category.name().getString() + "/" + option.name().getString() + " = "
                + option.controller().format(option.pendingValue()));
    }
}
