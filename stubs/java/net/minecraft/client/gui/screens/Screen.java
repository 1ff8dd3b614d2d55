// Stand-in for Minecraft's Screen: builds an item's tooltip, its name first, then its tooltip lines.
// m_280152_ is the SRG name of getTooltipFromItem.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Screen {
    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(stack.getHoverName());
        tooltip.addAll(stack.getTooltipLines());
        return tooltip;
    }

    public static List<Component> m_280152_(Minecraft minecraft, ItemStack stack) {
        return getTooltipFromItem(minecraft, stack);
    }
}
