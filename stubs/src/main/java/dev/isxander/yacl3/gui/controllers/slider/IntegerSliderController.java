// Stand-in for YACL's IntegerSliderController: a value is kept within the range and on a step.
package dev.isxander.yacl3.gui.controllers.slider;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;

public class IntegerSliderController implements Controller<Integer> {
    private final int min, max, step;

    public IntegerSliderController(Option<Integer> option, int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    @Override
    public Integer parse(String text) {
        int value = Math.max(min, Math.min(max, Integer.parseInt(text.trim())));
        return min + Math.round((value - min) / (float) step) * step;
    }
}
