// Stand-in for Minecraft's Entity (class_1297): name, position, and sounds printed as "[sound] <id>".
package net.minecraft;

public class class_1297 {
    public String name = "";
    public class_243 pos = new class_243(0, 64, 0);

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_243 method_19538() { return pos; }

    /**
     * Volume and pitch are ignored here; Minecraft plays the sound with them.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.method_14833());
    }
}
