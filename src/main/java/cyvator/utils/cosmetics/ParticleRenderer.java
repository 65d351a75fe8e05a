/*
 * Counts end-of-tick events from Fabric's client tick hook. While cosmetics are on, it calls
 * PlayerCosmeticManager for every player in the loaded world once every Main.particleTickInterval
 * ticks. The counter is shared static state and only advances while cosmetics are enabled.
 */
package cyvator.utils.cosmetics;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_638;

import cyvator.utils.Main;

@Environment(EnvType.CLIENT)
public class ParticleRenderer {
    private static int tickCounter = 0;
    
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!Main.cosmeticsEnabled) return;
            
            tickCounter++;
            // Uses >= rather than ==, so lowering the interval below the current count still fires
            // on the next tick. For example, interval 5 fires on ticks 5, 10 and 15, and an
            // interval of 0 or less fires on every tick.
            if (tickCounter >= Main.particleTickInterval) {
                tickCounter = 0;
                renderParticlesForAllPlayers(client);
            }
        });
    }
    
    private static void renderParticlesForAllPlayers(class_310 client) {
        class_638 world = client.field_1687;
        // When field_1687 is null there are no players to read, so this pass does nothing; the
        // counter has already been reset.
        if (world == null) return;
        
        for (class_1657 player : world.method_18456()) {
            PlayerCosmeticManager.renderParticles(player);
        }
    }
}
