/*
 * Hooks the start of onDeath on class_1309. When the dying entity is a class_1657 and the damage
 * source's method_5529 result is also a class_1657, it passes the killer's profile name to
 * Congrater.onPlayerKilled. Other deaths, and deaths with no player behind the source, are
 * ignored.
 */
package cyvator.utils.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import cyvator.utils.congrater.Congrater;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public class PlayerKillTrackerMixin {
    
    @Inject(method = "onDeath", at = @At("HEAD"))
    private void onPlayerKilled(class_1282 source, CallbackInfo ci) {
        // Casting through Object lets the instanceof test compile, since the mixin class itself is
        // not declared as a class_1657 subtype.
        if ((Object)this instanceof class_1657) {
            if (source.method_5529() instanceof class_1657 killer) {
                Congrater.onPlayerKilled(killer.method_7334().getName());
            }
        }
    }
}
