/*
 * Plays a warning sound at the end of each client tick while the health alarm is on, a player
 * exists, method_29504 reports false and the player's method_6032 value is at or below
 * Main.healthAlarmThreshold.
 */
package cyvator.utils.alarm;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_3417;
import net.minecraft.class_746;

import cyvator.utils.Main;

@Environment(EnvType.CLIENT)
public class Alarm {
    private static int tickCounter = 0;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_746 player = client.field_1724;
            if (!Main.healthAlarmEnabled || player == null || player.method_29504()
                    || player.method_6032() > Main.healthAlarmThreshold) {
                tickCounter = 0;
                return;
            }

            // The counter restarts whenever the condition fails. The sound therefore plays on the
            // first qualifying tick and then every healthAlarmSoundInterval ticks; with interval 5
            // over six ticks it plays at counts 0 and 5.
            if (tickCounter++ % Main.healthAlarmSoundInterval == 0) {
                player.method_5783(class_3417.field_14622.comp_349(), 1.0f, 1.0f);
            }
        });
    }
}
