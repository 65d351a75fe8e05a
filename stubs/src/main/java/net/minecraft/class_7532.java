// Stand-in for Minecraft's PlayerSkinDrawer (class_7532): a drawn head printed as "[head] <texture> x y size".
package net.minecraft;

public class class_7532 {
    public static void method_44445(class_332 context, class_2960 texture, int x, int y, int size, boolean hatVisible, boolean upsideDown) {
        System.out.printf("[head] %s %d %d %d%n", texture, x, y, size);
    }
}
