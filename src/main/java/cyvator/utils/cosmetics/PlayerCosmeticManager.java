/*
 * Spawns a few random particles around players whose name string matches an entry in a fixed
 * name-to-particle table built in the static block. ParticleRenderer calls renderParticles once
 * per player on its interval. Each call looks up the name, skips the local player in first person,
 * and emits one to three particles with random offsets and small velocities into the current
 * world.
 */
package cyvator.utils.cosmetics;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public class PlayerCosmeticManager {
    /**
     * Keyed by the exact string from method_5477().getString(), so the lookup is case-sensitive
     * and names that differ only in case get nothing.
     */
    private static final Map<String, CosmeticData> PLAYER_COSMETICS = new HashMap<>();
    private static final Random RANDOM = new Random();
    
    @Environment(EnvType.CLIENT)
    private static class CosmeticData {
        public final class_2394 particleType;
        
        public CosmeticData(class_2394 particleType) {
            this.particleType = particleType;
        }
    }
    
    static {
        // Only these three names receive cosmetics; adding a player means adding another put with
        // a particle constant.
        PLAYER_COSMETICS.put("PlayerOne", new CosmeticData(class_2398.field_11216));
        PLAYER_COSMETICS.put("PlayerTwo", new CosmeticData(class_2398.field_11211));
        PLAYER_COSMETICS.put("PlayerThree", new CosmeticData(class_2398.field_50250));
    }
    
    public static void renderParticles(class_1657 player) {
        CosmeticData data = PLAYER_COSMETICS.get(player.method_5477().getString());
        // Players absent from the table return here, before any client or world access.
        if (data == null) return;
        
        // Skip the local player while viewed in first person
        if (player == class_310.method_1551().field_1724 && class_310.method_1551().field_1690.method_31044().method_31034()) {
            return;
        }
        
        if (data.particleType == null) return;
        
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        if (world == null) return;
        
        // nextInt(3) yields 0 to 2, so each call spawns 1 to 3 particles.
        int particleCount = RANDOM.nextInt(3) + 1;
        for (int i = 0; i < particleCount; i++) {
            class_243 playerPos = player.method_19538();
            // X and Z offsets span -2.0 to +2.0 around the player and Y spans 0 to 2.0 upward. For
            // example, nextDouble 0.75 gives an X offset of (0.75-0.5)*4 = +1.0.
            double offsetX = (RANDOM.nextDouble() - 0.5) * 4.0;
            double offsetY = RANDOM.nextDouble() * 2.0;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 4.0;
            
            // Velocities are a small drift: horizontal -0.05 to +0.05 and vertical 0 to 0.1, so
            // particles never start moving downward.
            double velocityX = (RANDOM.nextDouble() - 0.5) * 0.1;
            double velocityY = RANDOM.nextDouble() * 0.1;
            double velocityZ = (RANDOM.nextDouble() - 0.5) * 0.1;
            
            world.method_8406(
                data.particleType,
                playerPos.field_1352 + offsetX,
                playerPos.field_1351 + offsetY,
                playerPos.field_1350 + offsetZ,
                velocityX,
                velocityY,
                velocityZ
            );
        }
    }
}
