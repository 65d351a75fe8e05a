/*
 * Prints tagged log lines to standard output, keeping only levels at or above Main.logLevel.
 */
package cyvator.utils.logger;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import cyvator.utils.Main;

@Environment(EnvType.CLIENT)
public class Logger {
    public enum LogLevel { DEBUG, INFO, WARN, ERROR }

    public static void debug(String message) { log(LogLevel.DEBUG, message); }

    public static void info(String message) { log(LogLevel.INFO, message); }

    public static void warn(String message) { log(LogLevel.WARN, message); }

    public static void error(String message) { log(LogLevel.ERROR, message); }

    // Prints only what is at or above the level set in the config.
    private static void log(LogLevel level, String message) {
        // compareTo follows declaration order, so the constants must stay ordered from least to
        // most severe. With logLevel WARN, only warn and error lines print.
        if (level.compareTo(Main.logLevel) >= 0) {
            System.out.println("[" + level + "] [Larkspur's Utils] " + message);
        }
    }
}
