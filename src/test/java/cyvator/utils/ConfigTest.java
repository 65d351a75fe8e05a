/*
 * Checks configuration through the host's command actions and through Main.CONFIG directly. Edits
 * made with set stay out of the Main fields until save, and values written by save come back
 * through load. The tests change shared static fields and restore them at the end.
 */
package cyvator.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cyvator.utils.logger.Logger;

class ConfigTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void screenChangesReachFieldsAndFileOnlyWhenSaved() throws Exception {
        String listed = Host.act("config");
        for (String category : new String[] {"General", "Player Tab Glow", "Custom Client Brand", "Auto Respawn", "Congrater", "Alarm", "Private Messaging"}) {
            assertTrue(listed.contains("[config] " + category + "/"), category);
        }
        int delay = Main.autoRespawnDelay;
        // The first value is over the allowed range and the output is expected to show 10000, so
        // out-of-range input is clamped rather than rejected.
        String set = Host.act("set Auto Respawn/Respawn Delay 99999", "set Auto Respawn/Respawn Delay 2500", "set Player Tab Glow/Glow Color #FF0000");
        assertTrue(set.contains("[config] Auto Respawn/Respawn Delay = 10000"));
        // Before save the live field still holds the value it had at the start of the test.
        assertEquals(delay, Main.autoRespawnDelay);

        Host.act("save");
        assertEquals(2500, Main.autoRespawnDelay);
        assertEquals(Color.RED, Main.playerTabGlowColor);
        // The saved file is expected at config/larkspur.json relative to the working directory.
        assertTrue(Files.readString(Path.of("config/larkspur.json")).contains("\"autoRespawnDelay\": 2500"));
        Main.autoRespawnDelay = 1000;
    }

    @Test
    void savedValuesLoadAgain() {
        // An alpha of 0x80 checks that transparency survives the save and load.
        Main.playerTabGlowColor = new Color(0x80FF8800, true);
        Main.logLevel = Logger.LogLevel.ERROR;
        Main.fallbackVanillaCommand = "tell";
        Main.CONFIG.save();
        Main.playerTabGlowColor = Color.WHITE;
        Main.logLevel = Logger.LogLevel.INFO;
        Main.fallbackVanillaCommand = "msg";

        Main.CONFIG.load();
        assertEquals(new Color(0x80FF8800, true), Main.playerTabGlowColor);
        assertEquals(Logger.LogLevel.ERROR, Main.logLevel);
        assertEquals("tell", Main.fallbackVanillaCommand);
        Main.logLevel = Logger.LogLevel.INFO;
        Main.fallbackVanillaCommand = "msg";
    }
}
