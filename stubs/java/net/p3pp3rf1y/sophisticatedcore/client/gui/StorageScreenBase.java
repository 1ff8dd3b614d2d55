// Stand-in for the storage mod's StorageScreenBase: a screen over a storage's slots whose search box
// sets stackFilter through updateSearchFilter. Its own filter is a case-insensitive literal match of
// the name; the mods' mixins replace it.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public class StorageScreenBase {
    private final List<ItemStack> slots;
    private Predicate<ItemStack> stackFilter = stack -> true;

    public StorageScreenBase(List<ItemStack> slots) {
        this.slots = slots;
    }

    public void updateSearchFilter(String searchPhrase) {
        String term = searchPhrase.toLowerCase(Locale.ROOT);
        stackFilter = stack -> stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(term);
    }

    /** The stacks the screen shows, in slot order. */
    public List<ItemStack> getShownStacks() {
        return slots.stream().filter(stackFilter).toList();
    }
}
