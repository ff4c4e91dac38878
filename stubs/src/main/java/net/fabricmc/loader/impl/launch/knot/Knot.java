// Stand-in for Fabric Loader's launcher (net.fabricmc.loader.impl.launch.knot.Knot): weaves the mixins, calls the entrypoints, starts the game.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Knot {
    /** Game and mod packages: loaded by the game class loader, through the Mixin transformer. */
    private static final List<String> GAME_AND_MOD = List.of("net.minecraft.", "com.mojang.", "net.fabricmc.api.",
            "net.fabricmc.fabric.", "net.fabricmc.loader.api.", "com.dorvetec.");
    private static final Map<String, String> ENTRYPOINT_METHODS =
            Map.of("main", "onInitialize", "client", "onInitializeClient", "server", "onInitializeServer");
    /** Mixin allows one transformer a process, so every start here shares it. */
    private static IMixinTransformer transformer;

    /** args: the side (client or server), then the game directory (run if left out). */
    public static void main(String[] args) throws Exception {
        String side = args[0];
        Path gameDir = Path.of(args.length > 1 ? args[1] : "run").toAbsolutePath();
        JsonObject mod;
        try (Reader reader = new InputStreamReader(Knot.class.getClassLoader().getResourceAsStream("fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        ClassLoader loader = new GameClassLoader(Knot.class.getClassLoader(), transformer(mod));
        Thread.currentThread().setContextClassLoader(loader);
        Field gameDirField = loader.loadClass("net.fabricmc.loader.api.FabricLoader").getDeclaredField("gameDir");
        gameDirField.setAccessible(true);
        gameDirField.set(null, gameDir);

        // Fabric's order: main for everyone, then the side's own entrypoint; the client of a dedicated server last.
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // With side server this also runs the client entrypoints, after main and server; Fabric
        // Loader never runs client entrypoints on a dedicated server.
        for (String kind : side.equals("server") ? List.of("main", "server", "client") : List.of("main", "client")) {
            if (!entrypoints.has(kind)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                // Each entry must be a plain class name with a no-argument constructor; Fabric
                // Loader's default adapter also accepts Class::member references and objects that
                // name an adapter.
                Object entrypoint = loader.loadClass(name.getAsString()).getDeclaredConstructor().newInstance();
                entrypoint.getClass().getMethod(ENTRYPOINT_METHODS.get(kind)).invoke(entrypoint);
            }
        }
        // This always starts net.minecraft.server.Main with the game folder and side as arguments;
        // Fabric's Knot starts the client's own main class on a client and passes the launch
        // arguments on.
        loader.loadClass("net.minecraft.server.Main").getMethod("main", String[].class)
                .invoke(null, (Object) new String[] {gameDir.toString(), side});
    }

    private static synchronized IMixinTransformer transformer(JsonObject mod) {
        if (transformer == null) {
            MixinBootstrap.init();
            for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
            MixinServiceKnot.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
            transformer = MixinServiceKnot.transformerFactory.createTransformer();
        }
        return transformer;
    }

    /** A class's bytes from the class path, or null; names come as a.b.C or a/b/C. */
    static byte[] classBytes(String name) throws IOException {
        try (InputStream in = Knot.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static final class GameClassLoader extends ClassLoader {
        private final IMixinTransformer transformer;

        GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
            super("knot", parent);
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (GAME_AND_MOD.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try {
                        bytes = classBytes(name);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    if (bytes == null) throw new ClassNotFoundException(name);
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(loaded);
                return loaded;
            }
        }
    }
}
