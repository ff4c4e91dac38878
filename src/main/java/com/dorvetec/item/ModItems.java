/*
 * Creates the wand's registry key and its single item instance. register then puts the item into
 * the item registry and appends it to the Combat creative tab. Calling register a second time
 * would register the same key twice.
 */
package com.dorvetec.item;

import com.dorvetec.DorveTecMod;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

public class ModItems {
    public static final ResourceKey<Item> BATTLE_WAND_KEY = ResourceKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("dorvetec", "battle_wand")
    );

    /**
     * setId has to use the same key as Registry.register. stacksTo(1) keeps each wand's stored
     * selection on its own stack.
     */
    public static final Item BATTLE_WAND = new BattleWandItem(
            new Item.Properties()
                    .setId(BATTLE_WAND_KEY)
                    .stacksTo(1)
    );

    public static void register() {
        Registry.register(BuiltInRegistries.ITEM, BATTLE_WAND_KEY, BATTLE_WAND);

        // The listener adds the wand to the Combat tab's output each time that tab's contents are
        // built.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).register(output -> {
            output.accept(BATTLE_WAND);
        });

        DorveTecMod.LOGGER.info("Items registered");
    }
}
