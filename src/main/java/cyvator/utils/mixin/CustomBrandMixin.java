/*
 * Injects at the start of class_8709's write method. When Main.customBrandEnabled is set and
 * Main.customBrand is non-empty, it writes that string into the buffer and cancels the rest of the
 * method, so the configured text replaces what the method would have written. Otherwise the method
 * runs unchanged.
 */
package cyvator.utils.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2540;
import net.minecraft.class_8709;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import cyvator.utils.Main;

@Environment(EnvType.CLIENT)
@Mixin(class_8709.class)
public class CustomBrandMixin {
    @Inject(method = "write(Lnet/minecraft/network/PacketByteBuf;)V", at = @At("HEAD"), cancellable = true)
    public void changeClientBrand(class_2540 buf, CallbackInfo ci) {
        if (!Main.customBrandEnabled) return;
        String customBrand = Main.customBrand;
        
        // A null or empty brand leaves the original write untouched rather than writing an empty
        // string.
        if (customBrand == null || customBrand.isEmpty()) return;


        buf.method_10814(customBrand);
        
        // Cancelling at HEAD skips the original body; without it, the original contents would be
        // written after the custom string.
        ci.cancel();
    }
}
