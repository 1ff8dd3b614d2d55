// Stand-in for Minecraft's Item: only its identity is used, as the key of BuiltInRegistries.ITEM.
package net.minecraft.world.item;

public class Item {
}
