/*
 * Checks what the mod does at startup and in a few behaviours driven through a host shared by all
 * tests. Covered are the initialization and Discord presence lines, the brand shown with a custom
 * brand on or off, which players get particles in first and third person, and log-level filtering.
 * Tests read `Host.output()` and the text that `Host.act` returns. Each test that changes static
 * settings on `Main`, or the player's name, sets them back before asserting, so a failed assertion
 * cannot leave them changed for later tests.
 */
package cyvator.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cyvator.utils.logger.Logger;

class StartupTest {
    /**
     * Runs once for the whole class, so every test sees the output of a single startup.
     */
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void initializesAndSetsDiscordPresence() {
        assertTrue(Host.output().contains("Larkspur's Utils initialization complete"));
        // The whole presence line must match, so any change to the details, activity, image key or
        // button text fails this test.
        assertTrue(Host.output().contains("[discord] details=Playing Minecraft with Larkspur's Utils activity=PLAYING"
                + " largeImage=flower buttons=[Download mod -> https://mods.example/mod/larkspurs-utils]"));
    }

    @Test
    void customBrandReplacesTheDefaultUnlessEmpty() {
        Main.customBrandEnabled = true;
        Main.customBrand = "mybrand";
        String custom = Host.act("brand");
        // With the feature still enabled, an empty brand must fall back to the default brand, as
        // the assertion on `empty` requires.
        Main.customBrand = "";
        String empty = Host.act("brand");
        Main.customBrandEnabled = false;

        assertTrue(custom.contains("[brand] mybrand"));
        assertFalse(custom.contains("[brand] fabric"));
        assertTrue(empty.contains("[brand] fabric"));
    }

    @Test
    void particlesOnlyForCosmeticPlayersAndNotOwnInFirstPerson() {
        // This interval is shorter than the 10 restored below, so the four ticks run here can emit
        // particles.
        Main.particleTickInterval = 2;
        Host.act("player PlayerOne 5 64 5", "player Bob 3 64 3");
        var player = net.minecraft.class_310.method_1551().field_1724;
        // Renaming the local player makes PlayerTwo the viewer, with PlayerOne at 5 64 5 and Bob
        // at 3 64 3 nearby.
        player.name = "PlayerTwo";
        String firstPerson = Host.act("view first", "tick 4");
        String thirdPerson = Host.act("view third", "tick 4");
        player.name = "Alice";
        Main.particleTickInterval = 10;

        // In first person a field_11216 particle must appear with x and z from 3 to 7 and y from
        // 64 to 66, which covers both players' positions, and no field_11211 may appear; third
        // person must add field_11211.
        assertTrue(firstPerson.matches("(?s).*\\[particle] field_11216 [3-7]\\.\\d\\d 6[4-6]\\.\\d\\d [3-7]\\.\\d\\d.*"));
        assertFalse(firstPerson.contains("field_11211"));
        assertTrue(thirdPerson.contains("[particle] field_11211"));
    }

    @Test
    void logLevelHidesLowerLevels() {
        // With WARN set, the debug and info calls below must print nothing, while the warn line
        // keeps its level and mod prefix.
        Main.logLevel = Logger.LogLevel.WARN;
        Logger.debug("a debug line");
        Logger.info("an info line");
        Logger.warn("a warn line");
        Main.logLevel = Logger.LogLevel.INFO;

        assertFalse(Host.output().contains("a debug line"));
        assertFalse(Host.output().contains("an info line"));
        assertTrue(Host.output().contains("[WARN] [Larkspur's Utils] a warn line"));
    }
}
