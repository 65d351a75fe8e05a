// Stand-in for Minecraft's DrawContext (class_332): fills printed as "[fill] x1 y1 x2 y2 #AARRGGBB".
package net.minecraft;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("[fill] %d %d %d %d #%08X%n", x1, y1, x2, y2, color);
    }
}
