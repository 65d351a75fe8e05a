// Stand-in for YACL's StringController.
package dev.isxander.yacl3.gui.controllers.string;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;

public class StringController implements Controller<String> {
    public StringController(Option<String> option) {}

    @Override
    public String parse(String text) { return text; }
}
