// Stand-in for Minecraft 26.1 net.minecraft.core.Registry: values registered under ids, each id once.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<Identifier, T> values = new LinkedHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        if (registry.values.putIfAbsent(key.identifier(), value) != null) {
            throw new IllegalStateException("Duplicate registration for " + key.identifier());
        }
        return value;
    }

    /**
     * Unknown ids give null here, whereas Minecraft's item registry returns air.
     */
    public T getValue(Identifier id) {
        return values.get(id);
    }
}
