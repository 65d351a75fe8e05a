// Stand-in for YACL's BooleanController: reads true or false.
package dev.isxander.yacl3.gui.controllers;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;

public class BooleanController implements Controller<Boolean> {
    /**
     * The `coloured` flag is ignored in this stub, whereas YACL uses it to colour the shown true
     * or false text.
     */
    public BooleanController(Option<Boolean> option, boolean coloured) {}

    @Override
    public Boolean parse(String text) {
        if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException("Not true or false: " + text);
        return Boolean.valueOf(text);
    }
}
