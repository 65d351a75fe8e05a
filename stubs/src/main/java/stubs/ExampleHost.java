// Example host: plays the game's part for the mod, nothing more. It loads the mod from fabric.mod.json, runs its
// `client` entry point and command registration, then takes one host action a line from standard input (README).
// Where the game would run a mixin's injected handler, it calls that handler.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.isxander.yacl3.gui.YACLScreen;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ExampleHost {
    private static final Map<Class<?>, Method> INJECTED = new HashMap<>(); // mixin target -> its injected handler
    private static JsonObject entrypoints;
    private static YACLScreen screen;
    private static class_310 client;
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "Player");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) act(line);
        System.exit(0);
    }

    public static void start(String playerName) throws Exception {
        client = new class_310(playerName);
        JsonObject mod = readJson("fabric.mod.json");
        entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement config : mod.getAsJsonArray("mixins")) loadMixins(readJson(config.getAsString()));
        ((ClientModInitializer) entrypoint("client")).onInitializeClient();
        ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(DISPATCHER, new class_7157()));
    }

    /** One host action, as typed on standard input. */
    public static void act(String line) {
        class_746 player = client.field_1724;
        String[] word = line.trim().split("\\s+");
        try {
            switch (word[0]) {
                case "tick" -> {
                    // Each tick waits 50 ms, the game's 20 ticks a second, but advances only
                    // effect timers and end-of-tick listeners; effects at -1 never count down, and
                    // others go once they reach 0.
                    for (int i = 0; i < Integer.parseInt(word[1]); i++) {
                        Thread.sleep(50);
                        player.effects.forEach(effect -> effect.duration -= effect.method_48559() ? 0 : 1);
                        player.effects.removeIf(effect -> effect.duration <= 0 && !effect.method_48559());
                        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
                    }
                }
                case "health" -> player.health = Float.parseFloat(word[1]);
                case "effect" -> {
                    player.effects.removeIf(effect -> effect.method_5586().endsWith("." + word[1]));
                    int seconds = Integer.parseInt(word[2]);
                    player.effects.add(new class_1293(word[1], seconds < 0 ? -1 : seconds * 20));
                }
                case "player" -> client.field_1687.players.add(new class_742(word[1], new class_243(
                        Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]))));
                case "view" -> client.field_1690.perspective = word[1].equals("first") ? class_5498.FIRST_PERSON : class_5498.THIRD_PERSON_BACK;
                case "kill" -> kill(word[1], word[2]);
                case "tab" -> {
                    class_332 context = new class_332();
                    for (int i = 1; i < word.length; i++) {
                        class_2960 skin = class_742.skinOf(word[i]);
                        invoke(handler(class_7532.class), null, context, skin, 10, i * 10, 8, true, false, new CallbackInfo("draw", false));
                        class_7532.method_44445(context, skin, 10, i * 10, 8, true, false);
                    }
                }
                case "brand" -> {
                    class_2540 buf = new class_2540();
                    CallbackInfo ci = new CallbackInfo("write", true);
                    Method handler = handler(class_8709.class);
                    // Here the handler runs on a new mixin object, not on the payload, and only
                    // its cancel decides whether the brand is written.
                    invoke(handler, construct(handler.getDeclaringClass()), buf, ci);
                    if (!ci.isCancelled()) new class_8709("fabric").method_56481(buf);
                }
                case "config" -> {
                    screen = null;
                    screen().list();
                }
                case "set" -> screen().set(line.trim().substring(4));
                case "save" -> screen().save();
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown action: " + line);
                    DISPATCHER.execute(line.substring(1), new FabricClientCommandSource());
                }
            }
        } catch (Exception e) {
            System.out.println("[host] " + e);
        }
    }

    private static YACLScreen screen() throws Exception {
        if (screen == null) screen = (YACLScreen) ((ModMenuApi) entrypoint("modmenu")).getModConfigScreenFactory().create(null);
        return screen;
    }

    /** A player kills another: the victim, a player, runs the kill mixin woven into LivingEntity.onDeath. */
    private static void kill(String killerName, String victimName) throws Exception {
        class_1297 killer = client.field_1687.players.stream().filter(p -> p.name.equals(killerName)).findFirst()
                .orElse(new class_742(killerName, new class_243(0, 64, 0)));
        Method handler = handler(class_1309.class);
        // The victim is a new object, not a player from the world, so only its name is set; the
        // own player's health drops to 0 only when it is the one named.
        class_742 victim = (class_742) weave(handler.getDeclaringClass(), class_742.class);
        victim.name = victimName;
        invoke(handler, victim, new class_1282(killer), new CallbackInfo("onDeath", false));
        if (victimName.equals(client.field_1724.name)) client.field_1724.health = 0;
    }

    private static Method handler(Class<?> target) {
        return INJECTED.get(target);
    }

    /** Calls a mixin's injected handler on self: null for a static one, else the mixin or the mixin woven onto the target. */
    private static void invoke(Method handler, Object self, Object... args) throws Exception {
        Method method = self == null ? handler : self.getClass().getDeclaredMethod(handler.getName(), handler.getParameterTypes());
        method.setAccessible(true);
        method.invoke(self, args);
    }

    /** The mixin with its superclass swapped for base, as mixin merges it into the target's hierarchy. */
    private static Object weave(Class<?> mixin, Class<?> base) throws Exception {
        // Unlike Mixin, which merges into the target class, this defines a subclass of base from
        // the mixin's bytes, in a new class loader on each call, and sends its super() calls on
        // Object to base's no-argument constructor.
        String superName = Type.getInternalName(base);
        ClassWriter writer = new ClassWriter(0);
        new ClassReader(classBytes(mixin)).accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public void visit(int version, int access, String name, String signature, String superclass, String[] interfaces) {
                super.visit(version, access, name, signature, superName, interfaces);
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String method, String desc, boolean itf) {
                        boolean superCall = opcode == Opcodes.INVOKESPECIAL && method.equals("<init>") && owner.equals("java/lang/Object");
                        super.visitMethodInsn(opcode, superCall ? superName : owner, method, desc, itf);
                    }
                };
            }
        }, 0);
        byte[] bytes = writer.toByteArray();
        Class<?> woven = new ClassLoader(mixin.getClassLoader()) {
            Class<?> define() { return defineClass(mixin.getName(), bytes, 0, bytes.length); }
        }.define();
        return construct(woven);
    }

    private static Object construct(Class<?> type) throws Exception {
        return type.getDeclaredConstructor().newInstance();
    }

    private static void loadMixins(JsonObject config) throws Exception {
        for (JsonElement name : config.getAsJsonArray("client")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            ClassNode node = new ClassNode();
            new ClassReader(classBytes(mixin)).accept(node, ClassReader.SKIP_CODE);
            // Only the first target in @Mixin counts, and each @Inject method is stored for it, a
            // later one replacing an earlier, so a target keeps one handler where Mixin applies
            // all.
            for (AnnotationNode annotation : node.invisibleAnnotations) {
                if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
                Type target = (Type) ((java.util.List<?>) annotation.values.get(1)).get(0);
                for (Method method : mixin.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Inject.class)) INJECTED.put(Class.forName(target.getClassName()), method);
                }
            }
        }
    }

    private static byte[] classBytes(Class<?> type) throws Exception {
        try (InputStream in = type.getClassLoader().getResourceAsStream(type.getName().replace('.', '/') + ".class")) {
            return in.readAllBytes();
        }
    }

    private static Object entrypoint(String name) throws Exception {
        // Only the first class listed is built, by its no-argument constructor; Fabric runs every
        // listed entrypoint.
        return construct(Class.forName(entrypoints.getAsJsonArray(name).get(0).getAsString()));
    }

    private static JsonObject readJson(String resource) throws Exception {
        try (InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
    }
}
