/*
 * Sounds a repeating warning at the end of each client tick while any active effect on the player
 * is running out. An effect counts when method_48559 reports false and its method_5584 ticks are
 * within the threshold.
 */
package cyvator.utils.alarm;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_3417;
import net.minecraft.class_746;

import cyvator.utils.Main;

@Environment(EnvType.CLIENT)
public class EffectAlarm {
    private static int tickCounter = 0;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_746 player = client.field_1724;
            // Effect durations are in ticks, the threshold in seconds.
            if (!Main.effectAlarmEnabled || player == null || player.method_6026().stream().noneMatch(
                    effect -> !effect.method_48559() && effect.method_5584() <= Main.effectAlarmThresholds * 20)) {
                tickCounter = 0;
                return;
            }

            // With a threshold of 15 the limit is 300 ticks, so an effect at 15 seconds sounds and
            // one at 16 does not. A duration of -1 would pass the duration check, so it is the
            // method_48559 test that keeps it silent.
            if (tickCounter++ % Main.effectAlarmSoundInterval == 0) {
                player.method_5783(class_3417.field_14627, 1.0f, 1.0f);
            }
        });
    }
}
