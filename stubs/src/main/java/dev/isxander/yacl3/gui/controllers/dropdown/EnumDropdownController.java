// Stand-in for YACL's EnumDropdownController: reads a constant's name, shows the formatter's text.
package dev.isxander.yacl3.gui.controllers.dropdown;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import java.util.function.Function;
import net.minecraft.class_2561;

public class EnumDropdownController<E extends Enum<E>> implements Controller<E> {
    private final Option<E> option;
    private final Function<E, class_2561> formatter;

    public EnumDropdownController(Option<E> option, Function<E, class_2561> formatter) {
        this.option = option;
        this.formatter = formatter;
    }

    @Override
    public E parse(String text) { return Enum.valueOf(option.pendingValue().getDeclaringClass(), text.toUpperCase()); }

    @Override
    public String format(E value) { return formatter.apply(value).getString(); }
}
