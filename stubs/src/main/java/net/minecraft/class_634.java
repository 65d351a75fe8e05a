// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): what it would send to the server, printed.
package net.minecraft;

public class class_634 {
    public void method_45729(String message) { System.out.println("[say] " + message); }

    public void method_45730(String command) { System.out.println("[command] " + command); }
}
