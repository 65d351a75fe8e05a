// Stand-in for Minecraft's PacketByteBuf (class_2540): a written string printed as "[brand] <text>".
package net.minecraft;

public class class_2540 {
    public class_2540 method_10814(String text) {
        System.out.println("[brand] " + text);
        return this;
    }
}
