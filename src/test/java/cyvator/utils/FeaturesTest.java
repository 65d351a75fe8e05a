/*
 * Drives the example host through text actions and checks the printed output for the respawn,
 * congrater, alarm and tab glow features. Each test switches its feature on through Main's static
 * fields and off again afterwards, because all tests share the one host started by Host.start.
 */
package cyvator.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FeaturesTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * Counts whole lines equal to the given text, so a line that only contains it is not counted.
     */
    private static long count(String output, String line) {
        return output.lines().filter(line::equals).count();
    }

    @Test
    void autoRespawnAfterDelayOnlyWhenEnabled() {
        Main.autoRespawnEnabled = false;
        // With the feature off, three ticks at zero health must not respawn, and the player stays
        // at zero for the next steps.
        String disabled = Host.act("health 0", "tick 3");
        Main.autoRespawnEnabled = true;
        Main.autoRespawnDelay = 200;
        String early = Host.act("tick 1");
        // AutoRespawn measures wall-clock time, so these five ticks must together span at least
        // the 200 millisecond delay in the host.
        String later = Host.act("tick 5");
        Main.autoRespawnEnabled = false;

        assertFalse(disabled.contains("[respawn]"));
        assertFalse(early.contains("[respawn]"));
        assertTrue(later.contains("[respawn] Alice"));
        // After respawning, the player's method_6032 is expected to read 20.
        assertEquals(20f, net.minecraft.class_310.method_1551().field_1724.method_6032());
    }

    @Test
    void congraterSendsDeathAndOwnKillMessagesAfterDelay() {
        Main.congraterEnabled = true;
        Main.congraterMessageDelay = 200;
        // The death message is queued when health drops to zero and must not appear before its 200
        // millisecond delay.
        String early = Host.act("health 20", "tick 1", "health 0", "tick 1");
        String death = Host.act("tick 5", "health 20");
        // Only a kill whose first name matches the local player Alice queues gg ez; Carol's kill
        // below must not.
        String kill = Host.act("kill Alice Bob", "tick 5");
        String otherKill = Host.act("kill Carol Bob", "tick 5");
        Main.congraterEnabled = false;
        // With congrater off, schedule drops the message before it is queued.
        String disabled = Host.act("kill Alice Bob", "tick 5");
        Main.congraterMessageDelay = 500;

        assertFalse(early.contains("[say]"));
        assertTrue(death.contains("[say] gg"));
        assertTrue(kill.contains("[say] gg ez"));
        assertFalse(otherKill.contains("[say]"));
        assertFalse(disabled.contains("[say]"));
    }

    @Test
    void healthAlarmSoundsAtTheThresholdEveryInterval() {
        Main.healthAlarmEnabled = true;
        Main.healthAlarmThreshold = 6;
        Main.healthAlarmSoundInterval = 5;
        // Health exactly at the threshold counts. Over six ticks with interval 5, the sound is
        // expected on the first and sixth tick.
        String at = Host.act("health 6", "tick 6");
        String above = Host.act("health 7", "tick 6");
        Main.healthAlarmEnabled = false;
        Host.act("health 20");

        assertEquals(2, count(at, "[sound] minecraft:block.note_block.pling"));
        assertEquals(0, count(above, "[sound] minecraft:block.note_block.pling"));
    }

    @Test
    void effectAlarmSoundsForEffectsRunningOut() {
        Main.effectAlarmEnabled = true;
        Main.effectAlarmThresholds = 15;
        String at = Host.act("effect speed 15", "tick 1");
        String above = Host.act("effect speed 16", "tick 1");
        // The -1 duration is expected to stay silent even though it is below the threshold.
        String infinite = Host.act("effect speed -1", "tick 1");
        Main.effectAlarmEnabled = false;

        assertEquals(1, count(at, "[sound] minecraft:entity.experience_orb.pickup"));
        assertEquals(0, count(above, "[sound] minecraft:entity.experience_orb.pickup"));
        assertEquals(0, count(infinite, "[sound] minecraft:entity.experience_orb.pickup"));
    }

    @Test
    void tabGlowOutlinesHeadsOfPlayersInTheWorld() {
        Main.playerTabGlowEnabled = true;
        Main.playerTabGlowColor = Color.RED;
        String enabled = Host.act("player Bob 3 64 3", "tab Bob Carol");
        Main.playerTabGlowEnabled = false;
        String disabled = Host.act("tab Bob");

        // Color.RED prints as #FFFF0000 with full alpha. Only Bob was placed in the world, so the
        // second checked fill must be absent.
        assertTrue(enabled.contains("[fill] 9 9 19 19 #FFFF0000"));
        assertFalse(enabled.contains("[fill] 9 19 19 29"));
        assertFalse(disabled.contains("[fill]"));
    }
}
