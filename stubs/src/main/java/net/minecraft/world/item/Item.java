// Stand-in for Minecraft 26.1 net.minecraft.world.item.Item: an item type, named from its en_us.json.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class Item {
    private final ResourceKey<Item> key;
    private final int maxStackSize;

    public Item(Properties properties) {
        // Unlike Minecraft, which throws when no id was set, this stub keeps a null key that then
        // fails in getName.
        this.key = properties.id;
        this.maxStackSize = properties.maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity entity, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
    }

    /** "item.<namespace>.<path>" from assets/<namespace>/lang/en_us.json, else the path. */
    public Component getName(ItemStack stack) {
        // This stub reads a literal English name from the language file itself, whereas
        // Minecraft's item name is a translatable text.
        Identifier id = key.identifier();
        String langKey = "item." + id.namespace() + "." + id.path();
        String file = "assets/" + id.namespace() + "/lang/en_us.json";
        try (InputStream in = Item.class.getClassLoader().getResourceAsStream(file)) {
            if (in != null) {
                JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (lang.has(langKey)) return Component.literal(lang.get(langKey).getAsString());
            }
        } catch (IOException e) {
            // An unreadable language file leaves the plain path.
        }
        return Component.literal(id.path());
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
