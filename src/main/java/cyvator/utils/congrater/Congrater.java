/*
 * Queues configured chat messages after this player's death or kill, and sends each one once its
 * delay has passed. The tick handler notices the change into the method_29504 state and drains due
 * entries from pendingMessages. onPlayerKilled adds kill messages from outside the tick. schedule
 * is the only place entries are created, and it applies the enable flag and the delay.
 */
package cyvator.utils.congrater;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_746;

import cyvator.utils.Main;
import cyvator.utils.logger.Logger;

@Environment(EnvType.CLIENT)
public class Congrater {
    // Messages waiting for their delay, each with the time it is due.
    private static final List<Map.Entry<Long, String>> pendingMessages = new ArrayList<>();
    private static boolean wasDead = false;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_746 player = client.field_1724;
            if (player == null) return;

            boolean dead = player.method_29504();
            // Comparing with wasDead queues the death message once per death, not on every tick
            // spent in that state.
            if (dead && !wasDead && Main.sendDeathMessage) schedule(Main.deathMessage);
            wasDead = dead;

            long now = System.currentTimeMillis();
            // Due entries are sent and removed in one pass; entries not yet due stay for a later
            // tick.
            pendingMessages.removeIf(message -> {
                if (message.getKey() > now) return false;
                player.field_3944.method_45729(message.getValue());
                Logger.debug("Sent congrater message: " + message.getValue());
                return true;
            });
        });
    }

    public static void onPlayerKilled(String killerName) {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null && Main.sendKillMessage && killerName.equals(player.method_7334().getName())) {
            schedule(Main.killMessage);
        }
    }

    private static void schedule(String message) {
        // congraterEnabled is checked when a message is queued, so switching it off does not
        // cancel messages already pending.
        if (!Main.congraterEnabled || message == null || message.isEmpty()) return;
        pendingMessages.add(Map.entry(System.currentTimeMillis() + Main.congraterMessageDelay, message));
    }
}
