package cn.lanvovik.sophisticated_backpacks_pinyin_1787055374.mixin;

import cn.lanvovik.sophisticated_backpacks_pinyin_1787055374.client.PinyinSearchFilter;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the storage screen's search filter with the pinyin-aware one.
 */
@Mixin(value = StorageScreenBase.class, remap = false)
public abstract class StorageScreenBaseMixin {
    /**
     * The field name must match the target class exactly, and remap is off, so it is bound as
     * written.
     */
    @Shadow
    private Predicate<ItemStack> stackFilter;

    /**
     * Replaces the body of {@code updateSearchFilter} entirely: the filter is set from
     * {@link PinyinSearchFilter} and the original method is cancelled at HEAD.
     */
    @Inject(method = "updateSearchFilter", at = @At("HEAD"), cancellable = true, remap = false)
    private void pinyin$replaceUpdateSearchFilter(String searchPhrase, CallbackInfo ci) {
        // Cancelling at HEAD means the target's own filter construction never runs. The predicate
        // is rebuilt on each call.
        stackFilter = PinyinSearchFilter.buildFilter(searchPhrase);
        ci.cancel();
    }
}
