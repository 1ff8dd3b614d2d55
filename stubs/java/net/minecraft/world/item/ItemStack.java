// Stand-in for Minecraft's ItemStack: an item with its display name and tooltip lines. The m_...
// members are the SRG names the Forge mod calls at run time; they do what their named twins do.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, "", List.of());

    private final Item item;
    private final Component hoverName;
    private final List<Component> tooltipLines;

    public ItemStack(Item item, String hoverName, List<String> tooltipLines) {
        this.item = item;
        this.hoverName = Component.literal(hoverName);
        this.tooltipLines = tooltipLines.stream().map(Component::literal).toList();
    }

    public boolean isEmpty() {
        return item == null;
    }

    public Component getHoverName() {
        return hoverName;
    }

    public Item getItem() {
        return item;
    }

    public List<Component> getTooltipLines() {
        return tooltipLines;
    }

    public boolean m_41619_() {
        return isEmpty();
    }

    public Component m_41786_() {
        return getHoverName();
    }
}
