// Stand-in for Minecraft's ClientPlayerEntity (class_746): the own player; respawning restores its health.
package net.minecraft;

public class class_746 extends class_742 {
    public final class_634 field_3944 = new class_634();

    public class_746(String name) { this.name = name; }

    public void method_7331() {
        health = method_6063();
        System.out.println("[respawn] " + name);
    }
}
