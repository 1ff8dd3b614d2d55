/*
 * Rebuilds the storage screen's stack filter from the search phrase at the head of
 * updateSearchFilter, then cancels the original body so only this filter takes effect. Each
 * space-separated term becomes one predicate, and a stack passes only if it is non-empty and every
 * predicate accepts it. Plain terms are checked with PinyinSearchHelper against the hover name,
 * "#" terms against each tooltip line, and "@" terms as a substring of the item's registry
 * namespace.
 */
package cn.lanvovik.sophisticated_backpacks_pinyin_1787051740.mixin.client;

import cn.lanvovik.sophisticated_backpacks_pinyin_1787051740.PinyinSearchHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the storage screen's item search filter with a version that also
 * matches pinyin (full form and initials) against item names and, for
 * {@code #tooltip} terms, tooltip lines. {@code @mod} terms match the item's
 * registry namespace.
 */
@Mixin(value = StorageScreenBase.class, remap = false)
public abstract class StorageScreenBaseMixin {

    @Shadow
    private Predicate<ItemStack> stackFilter;

    @Inject(method = "updateSearchFilter", at = @At("HEAD"), cancellable = true)
    private void pinyin$overrideSearchFilter(String searchPhrase, CallbackInfo ci) {
        // A blank phrase accepts every stack, including empty ones.
        if (searchPhrase.trim().isEmpty()) {
            this.stackFilter = stack -> true;
        } else {
            // Doubled spaces leave empty terms, which fall to the plain branch where an empty term
            // matches everything, so they do not narrow results.
            String[] searchTerms = searchPhrase.trim().split(" ");
            List<Predicate<ItemStack>> filters = new ArrayList<>();
            for (String searchTerm : searchTerms) {
                String term = searchTerm.trim();
                if (term.startsWith("@")) {
                    String modTerm = term.substring(1).toLowerCase(Locale.ROOT);
                    filters.add(stack -> pinyin$matchesModNamespace(modTerm, stack));
                } else if (term.startsWith("#")) {
                    String tooltipTerm = term.substring(1).toLowerCase(Locale.ROOT);
                    filters.add(stack -> pinyin$matchesTooltip(tooltipTerm, stack));
                } else {
                    filters.add(stack -> PinyinSearchHelper.matches(stack.getHoverName().getString(), term));
                }
            }
            // For "@x #y z", a stack must pass all three predicates.
            this.stackFilter = stack -> !stack.isEmpty() && filters.stream().allMatch(f -> f.test(stack));
        }
        // Cancelling at HEAD skips the original body, leaving this filter in effect.
        ci.cancel();
    }

    private static boolean pinyin$matchesModNamespace(String modTerm, ItemStack stack) {
        // A bare "@" leaves an empty term that accepts every stack; "#" behaves the same below.
        if (modTerm.isEmpty()) {
            return true;
        }
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().toLowerCase(Locale.ROOT).contains(modTerm);
    }

    private boolean pinyin$matchesTooltip(String tooltipTerm, ItemStack stack) {
        if (tooltipTerm.isEmpty()) {
            return true;
        }
        // Tooltip lines are rebuilt for the stack on every test.
        return Screen.getTooltipFromItem(Minecraft.getInstance(), stack).stream()
                .anyMatch(line -> PinyinSearchHelper.matches(line.getString(), tooltipTerm));
    }
}
