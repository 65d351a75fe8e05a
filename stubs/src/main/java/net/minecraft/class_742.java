// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player in the world, its skin named after it.
package net.minecraft;

public class class_742 extends class_1657 {
    public class_742() {}

    public class_742(String name, class_243 pos) {
        this.name = name;
        this.pos = pos;
    }

    public static class_2960 skinOf(String name) { return new class_2960("minecraft", "skins/" + name.toLowerCase()); }

    public class_8685 method_52814() { return new class_8685(skinOf(name)); }
}
