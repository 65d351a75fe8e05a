/*
 * Sets up the client side of the mod and holds all of its settings. At client start,
 * onInitializeClient configures Sentry error reporting and cleans up. It then starts an
 * asynchronous update check, loads stored settings and connects Discord Rich Presence. Last, it
 * starts seven feature modules and registers a client command. The settings are public static
 * fields marked @SerialEntry and stored by CONFIG in larkspur.json. The Mod Menu screen built by
 * getModConfigScreenFactory edits those same fields through getter and setter bindings and calls
 * CONFIG.save when saved. Within this file, only CONFIG.load and the screen's setters change the
 * fields after their initializers.
 */
package cyvator.utils;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.firstdark.rpc.DiscordRpc;
import dev.firstdark.rpc.enums.ActivityType;
import dev.firstdark.rpc.enums.ErrorCode;
import dev.firstdark.rpc.handlers.DiscordEventHandler;
import dev.firstdark.rpc.models.DiscordJoinRequest;
import dev.firstdark.rpc.models.DiscordRichPresence;
import dev.firstdark.rpc.models.User;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.SerialEntry;
import dev.isxander.yacl3.config.v2.api.serializer.GsonConfigSerializerBuilder;
import dev.isxander.yacl3.gui.controllers.BooleanController;
import dev.isxander.yacl3.gui.controllers.ColorController;
import dev.isxander.yacl3.gui.controllers.dropdown.EnumDropdownController;
import dev.isxander.yacl3.gui.controllers.slider.IntegerSliderController;
import dev.isxander.yacl3.gui.controllers.string.StringController;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.awt.Color;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

import cyvator.utils.alarm.Alarm;
import cyvator.utils.alarm.EffectAlarm;
import cyvator.utils.autorespawn.AutoRespawn;
import cyvator.utils.congrater.Congrater;
import cyvator.utils.connection.ConnectionManager;
import cyvator.utils.cosmetics.ParticleRenderer;
import cyvator.utils.logger.Logger;
import cyvator.utils.privatemsg.PrivateMessageCommand;
import cyvator.utils.privatemsg.PrivateMessageManager;
import cyvator.utils.updater.UpdateContext;
import cyvator.utils.updater.UpdateTarget;

@Environment(EnvType.CLIENT)
public class Main implements ModMenuApi, ClientModInitializer {
    /**
     * Built during class initialization, before onInitializeClient runs. The version string passed
     * here is the same one given to setRelease in the Sentry setup below, so both must change
     * together when the mod version changes.
     */
    private static final UpdateContext UPDATE_CONTEXT = new UpdateContext(
            "MODRINTH_PROJECT_ID",
            "1.0.3",
            "release",
            "MODRINTH_PROJECT_ID",
            UpdateTarget.deleteAndSaveInTheSameFolder(UpdateTarget.class));

    /**
     * Off by default. It is toggled from the Player Tab Glow category, which describes it as an
     * outline around player heads in the tab list.
     */
    @SerialEntry
    public static boolean playerTabGlowEnabled = false;

    /**
     * new Color(0xFFFFFF) is opaque white, because the int-RGB Color constructor sets alpha to
     * 255. It is edited with a ColorController in the Player Tab Glow category.
     */
    @SerialEntry
    public static Color playerTabGlowColor = new Color(0xFFFFFF);

    /**
     * Switch for customBrand in the Custom Client Brand category; false by default.
     */
    @SerialEntry
    public static boolean customBrandEnabled = false;

    /**
     * Free-text brand edited through a StringController. The screen applies no length or content
     * check, and the default is the string fabric.
     */
    @SerialEntry
    public static String customBrand = "fabric";

    /**
     * Auto respawn is off by default; autoRespawnDelay is its companion setting in the same
     * category.
     */
    @SerialEntry
    public static boolean autoRespawnEnabled = false;

    /**
     * Delay in milliseconds, so the default 1000 is one second. The screen slider spans 0 to 10000
     * in steps of 100, which means edits made there always land on multiples of 100.
     */
    @SerialEntry
    public static int autoRespawnDelay = 1000;

    /**
     * Off by default. The Congrater category pairs it with two per-event switches,
     * sendDeathMessage and sendKillMessage, which both default to true.
     */
    @SerialEntry
    public static boolean congraterEnabled = false;

    /**
     * Text for the death event, edited as free text; the default is gg.
     */
    @SerialEntry
    public static String deathMessage = "gg";

    /**
     * Text for the kill event, default gg ez; the screen sets no limit on its length or content.
     */
    @SerialEntry
    public static String killMessage = "gg ez";

    /**
     * Per-event switch for the death message, on by default.
     */
    @SerialEntry
    public static boolean sendDeathMessage = true;

    /**
     * Per-event switch for the kill message, on by default.
     */
    @SerialEntry
    public static boolean sendKillMessage = true;

    /**
     * Delay in milliseconds, 500 by default (half a second), with a slider from 0 to 5000 in steps
     * of 100. The screen description for this option mentions only the death message.
     */
    @SerialEntry
    public static int congraterMessageDelay = 500;

    /**
     * Low-health alarm switch, off by default.
     */
    @SerialEntry
    public static boolean healthAlarmEnabled = false;

    /**
     * Threshold in half hearts according to the screen text, so the default 6 means three full
     * hearts. The slider spans 1 to 20, which is half a heart up to ten hearts.
     */
    @SerialEntry
    public static int healthAlarmThreshold = 6;

    /**
     * Ticks between alarm sounds. At 20 ticks per second the default 5 is a quarter second, and
     * the slider spans 1 to 20 ticks, up to one second.
     */
    @SerialEntry
    public static int healthAlarmSoundInterval = 5;

    /**
     * Potion-effect expiry alarm switch, off by default.
     */
    @SerialEntry
    public static boolean effectAlarmEnabled = false;

    /**
     * Seconds before an effect runs out at which the alarm triggers, default 15, slider 1 to 60.
     * Despite the plural name, it holds a single int.
     */
    @SerialEntry
    public static int effectAlarmThresholds = 15;

    /**
     * Ticks between effect-alarm sounds, default 5 (0.25 s). The slider spans 1 to 60, up to three
     * seconds, which is wider than the health alarm's 1 to 20.
     */
    @SerialEntry
    public static int effectAlarmSoundInterval = 5;

    /**
     * On by default, unlike most switches here; the screen labels the feature as encrypted private
     * messaging. Neither PrivateMessageManager.init nor the command registration in
     * onInitializeClient checks this flag.
     */
    @SerialEntry
    public static boolean privateMessagingEnabled = true;

    /**
     * According to the screen text, setting this to true makes vanilla messaging replace the
     * encrypted path; false by default.
     */
    @SerialEntry
    public static boolean alwaysFallbackToVanilla = false;

    /**
     * Vanilla command that the screen text says fills {command}. The default msg has no leading
     * slash.
     */
    @SerialEntry
    public static String fallbackVanillaCommand = "msg";

    /**
     * Template for the fallback. The screen lists {command}, {player} and {message} as its
     * placeholders, and the default places them in that order separated by single spaces.
     */
    @SerialEntry
    public static String fallbackCommandSyntax = "{command} {player} {message}";

    @SerialEntry
    public static String privateMessageIncomingFormat = "{sender} whispers to you: \u00a7r{message}";

    /**
     * Outgoing counterpart that uses {recipient} in place of {sender}, with the same reset code
     * ahead of {message}.
     */
    @SerialEntry
    public static String privateMessageOutgoingFormat = "You whisper to {recipient}: \u00a7r{message}";

    /**
     * Minimum severity for Logger, INFO by default. The dropdown offers the Logger.LogLevel
     * constants, each labelled with its name().
     */
    @SerialEntry
    public static Logger.LogLevel logLevel = Logger.LogLevel.INFO;

    /**
     * Cosmetics switch in the General category, on by default.
     */
    @SerialEntry
    public static boolean cosmeticsEnabled = true;

    /**
     * Ticks between particle renders, default 10 (half a second at 20 ticks per second), with a
     * slider from 1 to 60.
     */
    @SerialEntry
    public static int particleTickInterval = 10;

    public static final ConfigClassHandler<Main> CONFIG = ConfigClassHandler.createBuilder(Main.class)
            .serializer(
                    config -> GsonConfigSerializerBuilder
                            .create(config)
                            .setPath(
                                    FabricLoader.getInstance().getConfigDir().resolve("larkspur.json"))
                            .build())
            .build();

    /**
     * Sentry is set up first and outside the try. That way, exceptions from every later step can
     * be handed to Sentry.captureException in the catch.
     */
    @Override
    public void onInitializeClient() {
        // Initialize Sentry for error tracking
        Sentry.init(options -> {
            // The DSN selects where captured events are sent. The setRelease call below tags each
            // event with the same version string that UPDATE_CONTEXT uses.
            options.setDsn("https://SENTRY_PUBLIC_KEY@errors.example/42");
            // Set the release version to match the mod version
            options.setRelease("1.0.3");
            // Disable SDK debug output
            options.setDebug(false);
            // Set the minimum diagnostic level to error
            options.setDiagnosticLevel(SentryLevel.ERROR);
        });

        // A single try wraps every step, so an exception in any one step, such as loading the
        // config or starting Discord RPC, skips every step after it, including the feature inits
        // and command registration; the exception is logged and sent to Sentry.
        try {
            // cleanup runs synchronously and finishes before checkUpdate is called.
            UPDATE_CONTEXT.cleanup();
            // The thenAccept callback runs whenever the check completes, possibly after
            // onInitializeClient has returned and on another thread. For that reason the catch
            // below never sees exceptions thrown inside it. If the check itself fails, the
            // callback is skipped and nothing is logged here.
            UPDATE_CONTEXT.checkUpdate().thenAccept(potentialUpdate -> {
                // A null result means no update was found. Otherwise launchUpdate is called, and
                // the log states that the update applies once the application closes.
                if (potentialUpdate != null) {
                    potentialUpdate.launchUpdate();
                    Logger.info("Update will be applied after application closes");
                } else {
                    Logger.info("No updates available");
                }
            });

            // load fills the static fields from larkspur.json; until this line, the field
            // initializer defaults are in effect. It runs before the feature inits below, so any
            // of them that read settings during init see the stored values.
            CONFIG.load();

            // Held in a local that the handler's ready callback captures in order to push the
            // presence.
            DiscordRpc rpc = new DiscordRpc();
            rpc.setDebugMode(false);

            // Callbacks for the Discord connection. ready publishes the presence, while
            // disconnected and errored only log.
            DiscordEventHandler handler = new DiscordEventHandler() {
                @Override
                public void ready(final User user) {
                    // The presence is built inside ready rather than before init, so it is sent
                    // only after Discord reports the connection as ready.
                    DiscordRichPresence presence = DiscordRichPresence.builder()
                            .details("Playing Minecraft with Larkspur's Utils")
                            .activityType(ActivityType.PLAYING)
                            .largeImageKey("flower")
                            .button(DiscordRichPresence.RPCButton.of("Download mod", "https://mods.example/mod/larkspurs-utils"))
                            .build();

                    // rpc can be captured here because the local is never reassigned, making it
                    // effectively final.
                    rpc.updatePresence(presence);
                }

                @Override
                public void disconnected(final ErrorCode errorCode, final String message) {
                    // Disconnects are only logged. Nothing is rethrown, so they never reach the
                    // catch block or Sentry.
                    Logger.error("Discord RPC disconnected: " + errorCode + " - " + message);
                }

                @Override
                public void errored(final ErrorCode errorCode, final String message) {
                    // Errors are treated the same way: logged at error level, not sent to Sentry,
                    // with no retry attempted here.
                    Logger.error("Discord RPC error: " + errorCode + " - " + message);
                }

                // The join, spectate and join-request events are overridden with empty bodies, so
                // they have no effect.
                @Override
                public void joinGame(final String joinSecret) {}

                @Override
                public void spectateGame(final String spectateSecret) {}

                @Override
                public void joinRequest(final DiscordJoinRequest joinRequest) {}
            };

            // Starts the connection with the application ID and handler, after which events arrive
            // through the handler. An exception thrown by init itself still stops the feature
            // inits that follow.
            rpc.init("DISCORD_APPLICATION_ID", handler, false);

            Logger.info("Initializing Larkspur's Utils");
            // Seven module inits follow, each a static call with no arguments, so no settings are
            // passed in; CONFIG.load has already filled the static fields by this point. No enable
            // flag is checked before any of them, so each init runs even when its feature is
            // switched off in the settings.
            ConnectionManager.init();
            AutoRespawn.init();
            PrivateMessageManager.init();
            Congrater.init();
            Alarm.init();
            EffectAlarm.init();
            ParticleRenderer.init();

            // Registers a listener rather than the command itself. PrivateMessageCommand.register
            // runs each time Fabric fires the client command registration event and passes in a
            // dispatcher.
            ClientCommandRegistrationCallback.EVENT.register(
                    (dispatcher, registryAccess) -> PrivateMessageCommand.register(dispatcher));
            // Logged only when every step above completed without throwing. The asynchronous
            // update callback and the Discord callbacks may still run after this point.
            Logger.info("Larkspur's Utils initialization complete");
        } catch (Exception e) {
            // Only the message is logged; the stack trace goes to Sentry.
            Logger.error("Error during initialization: " + e.getMessage());
            // Relies on the Sentry.init call at the top of the method having run. The method then
            // returns normally, so the client keeps starting without the steps that were skipped.
            Sentry.captureException(e);
        }
    }

    /**
     * Mod Menu calls this to get a factory. The returned lambda builds a fresh screen each time it
     * is invoked with the parent screen to return to.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // YetAnotherConfigLib.create supplies defaults, config and a builder; this lambda uses
        // only the builder and reads the static fields directly. Each binding passes the field's
        // current value as its default, so resetting an option restores the value held when the
        // screen was built, not the initializer value. Setters write the static fields, and the
        // save action calls CONFIG.save to write them to larkspur.json. Seven categories are
        // built, and the integer sliders enforce their ranges only inside this screen.
        return parent -> YetAnotherConfigLib.create(
                CONFIG,
                (defaults, config, builder) -> builder
                        .save(CONFIG::save)
                        .title(class_2561.method_43470("Larkspur's Utils"))
                        .category(ConfigCategory.createBuilder().name(class_2561.method_43470("General"))
                                .option(Option.<Logger.LogLevel>createBuilder()
                                        .name(class_2561.method_43470("Log Level"))
                                        .description(
                                                OptionDescription.of(
                                                        class_2561.method_43470("Set the minimum severity level for log messages")))
                                        .binding(logLevel, () -> logLevel, value -> logLevel = value)
                                        .customController(opt -> new EnumDropdownController<>(opt,
                                                level -> class_2561.method_43470(level.name())))
                                        .build())
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Cosmetics Enabled"))
                                        .description(OptionDescription.of(class_2561.method_43470("Enable cosmetics for cool players")))
                                        .binding(cosmeticsEnabled, () -> cosmeticsEnabled, value -> cosmeticsEnabled = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<Integer>createBuilder()
                                        .name(class_2561.method_43470("Particle Tick Interval"))
                                        .description(OptionDescription.of(class_2561.method_43470("How often to render particles (in ticks, 20 ticks = 1 second)")))
                                        .binding(particleTickInterval, () -> particleTickInterval, value -> particleTickInterval = value)
                                        .customController(option -> new IntegerSliderController(option, 1, 60, 1))
                                        .build())
                                .build())
                        .category(ConfigCategory.createBuilder()
                                .name(class_2561.method_43470("Player Tab Glow"))
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Enabled"))
                                        .description(OptionDescription.of(class_2561.method_43470("Enable the player head outline feature")))
                                        .binding(playerTabGlowEnabled, () -> playerTabGlowEnabled, value -> playerTabGlowEnabled = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<Color>createBuilder()
                                        .name(class_2561.method_43470("Glow Color"))
                                        .description(OptionDescription.of(class_2561.method_43470("Change the color shown around players' heads in the tab list")))
                                        .binding(playerTabGlowColor, () -> playerTabGlowColor, value -> playerTabGlowColor = value)
                                        .customController(opt -> new ColorController(opt, true))
                                        .build())
                                .build())
                        .category(ConfigCategory.createBuilder()
                                .name(class_2561.method_43470("Custom Client Brand"))
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Enabled"))
                                        .description(OptionDescription.of(class_2561.method_43470("Enable custom client brand feature")))
                                        .binding(customBrandEnabled, () -> customBrandEnabled, value -> customBrandEnabled = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<String>createBuilder()
                                        .name(class_2561.method_43470("Custom Brand"))
                                        .description(OptionDescription.of(class_2561.method_43470("The custom client brand to use")))
                                        .binding(customBrand, () -> customBrand, value -> customBrand = value)
                                        .customController(StringController::new)
                                        .build())
                                .build())
                        .category(ConfigCategory.createBuilder()
                                .name(class_2561.method_43470("Auto Respawn"))
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Enabled"))
                                        .description(OptionDescription.of(class_2561.method_43470("Enable the auto respawn feature")))
                                        .binding(autoRespawnEnabled, () -> autoRespawnEnabled, value -> autoRespawnEnabled = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<Integer>createBuilder()
                                        .name(class_2561.method_43470("Respawn Delay"))
                                        .description(OptionDescription.of(class_2561.method_43470("How long to wait before respawning (in milliseconds)")))
                                        .binding(autoRespawnDelay, () -> autoRespawnDelay, value -> autoRespawnDelay = value)
                                        .customController(option -> new IntegerSliderController(option, 0, 10000, 100))
                                        .build())
                                .build())
                        .category(ConfigCategory.createBuilder()
                                .name(class_2561.method_43470("Congrater"))
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Enabled"))
                                        .description(OptionDescription.of(class_2561.method_43470("Enable automatic messages on death/kill")))
                                        .binding(congraterEnabled, () -> congraterEnabled, value -> congraterEnabled = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Send Death Message"))
                                        .description(OptionDescription.of(class_2561.method_43470("Send custom message when you die")))
                                        .binding(sendDeathMessage, () -> sendDeathMessage, value -> sendDeathMessage = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<String>createBuilder()
                                        .name(class_2561.method_43470("Death Message"))
                                        .description(OptionDescription.of(class_2561.method_43470("Message to send when you die")))
                                        .binding(deathMessage, () -> deathMessage, value -> deathMessage = value)
                                        .customController(StringController::new)
                                        .build())
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Send Kill Message"))
                                        .description(OptionDescription.of(class_2561.method_43470("Send custom message when you kill someone")))
                                        .binding(sendKillMessage, () -> sendKillMessage, value -> sendKillMessage = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<String>createBuilder()
                                        .name(class_2561.method_43470("Kill Message"))
                                        .description(OptionDescription.of(class_2561.method_43470("Message to send when you kill someone")))
                                        .binding(killMessage, () -> killMessage, value -> killMessage = value)
                                        .customController(StringController::new)
                                        .build())
                                .option(Option.<Integer>createBuilder()
                                        .name(class_2561.method_43470("Message Delay"))
                                        .description(OptionDescription.of(class_2561.method_43470("How long to wait before sending death message (in milliseconds)")))
                                        .binding(congraterMessageDelay, () -> congraterMessageDelay,
                                                value -> congraterMessageDelay = value)
                                        .customController(option -> new IntegerSliderController(option, 0, 5000, 100))
                                        .build())
                                .build())
                        .category(ConfigCategory.createBuilder()
                                .name(class_2561.method_43470("Alarm"))
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Enable Health Alarm"))
                                        .description(OptionDescription.of(class_2561.method_43470("Enable low health alarm")))
                                        .binding(healthAlarmEnabled, () -> healthAlarmEnabled, value -> healthAlarmEnabled = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<Integer>createBuilder()
                                        .name(class_2561.method_43470("Health Alarm Threshold"))
                                        .description(
                                                OptionDescription.of(
                                                        class_2561.method_43470("Health threshold to trigger alarm (in half hearts)")))
                                        .binding(healthAlarmThreshold, () -> healthAlarmThreshold, value -> healthAlarmThreshold = value)
                                        .customController(option -> new IntegerSliderController(option, 1, 20, 1))
                                        .build())
                                .option(Option.<Integer>createBuilder()
                                        .name(class_2561.method_43470("Health Alarm Sound Interval"))
                                        .description(OptionDescription.of(
                                                class_2561.method_43470("How often to play alarm sound (in ticks, 20 ticks = 1 second)")))
                                        .binding(healthAlarmSoundInterval, () -> healthAlarmSoundInterval,
                                                value -> healthAlarmSoundInterval = value)
                                        .customController(option -> new IntegerSliderController(option, 1, 20, 1))
                                        .build())
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Enable Effect Alarm"))
                                        .description(OptionDescription.of(class_2561.method_43470("Enable potion effect expiration alarms")))
                                        .binding(effectAlarmEnabled, () -> effectAlarmEnabled, value -> effectAlarmEnabled = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<Integer>createBuilder()
                                        .name(class_2561.method_43470("Effect Alarm Thresholds"))
                                        .description(
                                                OptionDescription.of(
                                                        class_2561.method_43470(
                                                                        "How many seconds before potion effect expires to trigger alarm (in seconds)")))
                                        .binding(effectAlarmThresholds, () -> effectAlarmThresholds,
                                                value -> effectAlarmThresholds = value)
                                        .customController(opt -> new IntegerSliderController(opt, 1, 60, 1))
                                        .build())
                                .option(Option.<Integer>createBuilder()
                                        .name(class_2561.method_43470("Effect Alarm Sound Interval"))
                                        .description(OptionDescription.of(
                                                class_2561.method_43470("How often to play effect alarm sound (in ticks, 20 ticks = 1 second)")))
                                        .binding(effectAlarmSoundInterval, () -> effectAlarmSoundInterval,
                                                value -> effectAlarmSoundInterval = value)
                                        .customController(option -> new IntegerSliderController(option, 1, 60, 1))
                                        .build())
                                .build())
                        .category(ConfigCategory.createBuilder()
                                .name(class_2561.method_43470("Private Messaging"))
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Enabled"))
                                        .description(OptionDescription.of(class_2561.method_43470("Enable encrypted private messaging")))
                                        .binding(privateMessagingEnabled, () -> privateMessagingEnabled,
                                                value -> privateMessagingEnabled = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<Boolean>createBuilder()
                                        .name(class_2561.method_43470("Always Fallback to Vanilla"))
                                        .description(OptionDescription.of(class_2561.method_43470("Always use vanilla messaging instead of encrypted messaging")))
                                        .binding(alwaysFallbackToVanilla, () -> alwaysFallbackToVanilla,
                                                value -> alwaysFallbackToVanilla = value)
                                        .customController(opt -> new BooleanController(opt, true))
                                        .build())
                                .option(Option.<String>createBuilder()
                                        .name(class_2561.method_43470("Fallback Vanilla Command"))
                                        .description(OptionDescription.of(class_2561.method_43470("The vanilla command to use for messaging")))
                                        .binding(fallbackVanillaCommand, () -> fallbackVanillaCommand,
                                                value -> fallbackVanillaCommand = value)
                                        .customController(StringController::new)
                                        .build())
                                .option(Option.<String>createBuilder()
                                        .name(class_2561.method_43470("Fallback Command Syntax"))
                                        .description(OptionDescription.of(class_2561.method_43470(
                                                "Syntax for fallback command. Use {command}, {player}, and {message} as placeholders")))
                                        .binding(fallbackCommandSyntax, () -> fallbackCommandSyntax, value -> fallbackCommandSyntax = value)
                                        .customController(StringController::new)
                                        .build())
                                .option(Option.<String>createBuilder()
                                        .name(class_2561.method_43470("Incoming Message Format"))
                                        .description(OptionDescription.of(class_2561.method_43470(
                                                "Format for incoming messages. Use {sender} and {message} as placeholders")))
                                        .binding(privateMessageIncomingFormat, () -> privateMessageIncomingFormat,
                                                value -> privateMessageIncomingFormat = value)
                                        .customController(StringController::new)
                                        .build())
                                .option(Option.<String>createBuilder()
                                        .name(class_2561.method_43470("Outgoing Message Format"))
                                        .description(OptionDescription.of(class_2561.method_43470(
                                                "Format for outgoing messages. Use {recipient} and {message} as placeholders")))
                                        .binding(privateMessageOutgoingFormat, () -> privateMessageOutgoingFormat,
                                                value -> privateMessageOutgoingFormat = value)
                                        .customController(StringController::new)
                                        .build())
                                .build()))
                .generateScreen(parent);
    }
}
