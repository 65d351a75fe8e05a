/*
 * Hooks the start of a draw method of class_7532 so that PlayerTabGlow.drawOutlineIfNeeded runs
 * before that method's own drawing. It receives the same context, texture, position and size.
 */
package cyvator.utils.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import cyvator.utils.playertabglow.PlayerTabGlow;

@Environment(EnvType.CLIENT)
@Mixin(class_7532.class)
public class PlayerTabGlowMixin {
    // The outline is filled before the head is drawn, so the head covers all but its one-pixel border.
    @Inject(method = "draw(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/util/Identifier;IIIZZ)V", at = @At("HEAD"))
    private static void drawTabGlow(class_332 context, class_2960 texture, int x, int y, int size, boolean hatVisible,
            boolean upsideDown, CallbackInfo ci) {
        // The descriptor and the handler's parameters must match the target method in order,
        // followed by CallbackInfo. ci is never cancelled, so the original drawing always
        // continues.
        PlayerTabGlow.drawOutlineIfNeeded(context, texture, x, y, size);
    }
}
