// Stand-in for Minecraft's PlayerEntity (class_1657): its profile, and chat shown as "[chat] <text>".
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    public GameProfile method_7334() { return new GameProfile(name); }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[chat] " + message.getString());
    }
}
