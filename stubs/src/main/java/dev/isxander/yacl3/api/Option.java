// Stand-in for YACL's Option: a bound value with a pending change that saving applies.
package dev.isxander.yacl3.api;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.class_2561;

public class Option<T> {
    private class_2561 name;
    private Consumer<T> setter;
    private Controller<T> controller;
    private T pendingValue;

    public static <T> Builder<T> createBuilder() { return new Builder<>(); }

    public class_2561 name() { return name; }

    public Controller<T> controller() { return controller; }

    public T pendingValue() { return pendingValue; }

    public void requestSet(T value) { pendingValue = value; }

    public void applyValue() { setter.accept(pendingValue); }

    public static class Builder<T> {
        private final Option<T> option = new Option<>();
        private Supplier<T> getter;
        private Function<Option<T>, Controller<T>> controller;

        public Builder<T> name(class_2561 name) {
            option.name = name;
            return this;
        }

        /**
         * The description is dropped in this stub, so no tooltip text is kept, unlike in YACL.
         */
        public Builder<T> description(OptionDescription description) { return this; }

        /**
         * The default value is ignored in this stub, so nothing can reset to it as it can in YACL.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            option.setter = setter;
            return this;
        }

        public Builder<T> customController(Function<Option<T>, Controller<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            option.pendingValue = getter.get();
            option.controller = controller.apply(option);
            return option;
        }
    }
}
