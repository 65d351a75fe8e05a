/*
 * Calls method_7331 on the player once method_29504 has reported true for at least
 * Main.autoRespawnDelay milliseconds of wall-clock time, checked at the end of every client tick.
 */
package cyvator.utils.autorespawn;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_746;

import cyvator.utils.Main;
import cyvator.utils.logger.Logger;

@Environment(EnvType.CLIENT)
public class AutoRespawn {
    private static long deathTime = -1;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_746 player = client.field_1724;
            if (!Main.autoRespawnEnabled || player == null || !player.method_29504()) {
                deathTime = -1;
                return;
            }

            long now = System.currentTimeMillis();
            // The first qualifying tick stamps the start time. Any tick where the feature is off,
            // no player exists or method_29504 is false resets the stamp to -1.
            if (deathTime < 0) deathTime = now;
            if (now - deathTime >= Main.autoRespawnDelay) {
                // Clearing the stamp before the call restarts the wait, so a player still
                // reporting true on later ticks gets another call only after a full delay.
                deathTime = -1;
                player.method_7331();
                Logger.debug("Respawned automatically");
            }
        });
    }
}
