// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its player, world and options.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    private final class_320 session;
    public final class_746 field_1724;
    public final class_638 field_1687 = new class_638();
    public final class_315 field_1690 = new class_315();

    public class_310(String username) {
        session = new class_320(username);
        field_1724 = new class_746(username);
        field_1687.players.add(field_1724);
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_320 method_1548() { return session; }
}
