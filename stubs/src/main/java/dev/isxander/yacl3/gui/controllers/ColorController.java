// Stand-in for YACL's ColorController: reads #RRGGBB, or #AARRGGBB when alpha is allowed.
package dev.isxander.yacl3.gui.controllers;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import java.awt.Color;

public class ColorController implements Controller<Color> {
    private final boolean allowAlpha;

    public ColorController(Option<Color> option, boolean allowAlpha) { this.allowAlpha = allowAlpha; }

    @Override
    public Color parse(String text) {
        String hex = text.startsWith("#") ? text.substring(1) : text;
        return new Color((int) Long.parseLong(hex, 16), allowAlpha && hex.length() == 8);
    }

    @Override
    public String format(Color value) { return String.format("#%08X", value.getRGB()); }
}
