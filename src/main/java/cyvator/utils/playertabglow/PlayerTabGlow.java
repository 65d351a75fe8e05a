/*
 * Draws an outline around a square when the given texture's path equals the skin texture path of
 * some player in the loaded world. The caller supplies the draw context and square position, and
 * the boolean result says whether the outline was drawn.
 */
package cyvator.utils.playertabglow;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import cyvator.utils.Main;

@Environment(EnvType.CLIENT)
public class PlayerTabGlow {
    
    public static boolean drawOutlineIfNeeded(class_332 context, class_2960 texture, int x, int y, int size) {
        if (!Main.playerTabGlowEnabled) return false;
        
        if (shouldDrawOutline(texture.method_12832())) {
            // The area extends one pixel past each edge: x=10, y=20, size=8 gives corners (9,19)
            // and (19,29), a 10x10 area around the 8x8 square.
            context.method_25294(x - 1, y - 1, x + size + 1, y + size + 1, Main.playerTabGlowColor.getRGB());
            return true;
        }
        
        return false;
    }
    
    private static boolean shouldDrawOutline(String skinPath) {
        // With no world loaded, nothing matches and no outline is drawn.
        if (class_310.method_1551().field_1687 == null) return false;
        
        // Compares only the path part of each identifier, by exact string equality, scanning every
        // player on each call.
        return class_310.method_1551().field_1687.method_18456().stream()
            .map(class_742::method_52814)
            .map(class_8685::comp_1626)
            .map(class_2960::method_12832)
            .anyMatch(skinPath::equals);
    }
}
