package cn.lanvovik.sophisticated_backpacks_pinyin_1787055374.client;

import cn.lanvovik.sophisticated_backpacks_pinyin_1787055374.pinyin.PinyinConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The runtime half of the pinyin search.
 *
 * <p>{@link #buildFilter(String)} builds the storage screen's stack filter: every name or
 * tooltip string that fails a literal {@code contains} check also gets a pinyin match via
 * {@link PinyinConverter}.</p>
 */
public final class PinyinSearchFilter {
    // Pinyin match cache: map lowercase display name -> precomputed pinyin forms, so a name is
    // converted only once; the cache is reset when it grows too large.
    private static final Map<String, PinyinConverter.PinyinData> NAME_CACHE = new HashMap<>();
    private static final int MAX_CACHE_ENTRIES = 4096;

    private PinyinSearchFilter() {
    }

    /**
     * Builds the stack predicate for a search phrase:
     * <ul>
     *   <li>{@code "#<text>"} matches the tooltip lines;</li>
     *   <li>anything else matches the item display name;</li>
     *   <li>terms are split on spaces and ALL must match;</li>
     *   <li>empty stacks never match a non-blank phrase.</li>
     * </ul>
     * The lowercased literal match is tried first, then a pinyin fallback.
     */
    public static Predicate<ItemStack> buildFilter(String searchPhrase) {
        // A blank phrase accepts every stack, empty ones included, unlike the non-blank filter.
        if (searchPhrase.trim().isEmpty()) {
            return stack -> true;
        }

        // Runs of spaces yield empty terms, and an empty term always matches because every string
        // contains "".
        String[] searchTerms = searchPhrase.trim().split(" ");
        List<Predicate<ItemStack>> filters = new ArrayList<>();

        for (String searchTerm : searchTerms) {
            filters.add(termFilter(searchTerm));
        }

        // Empty stacks are rejected before any term runs, and every term must match, so one
        // failing term rejects the stack.
        return stack -> !stack.m_41619_() && filters.stream().allMatch(f -> f.test(stack));
    }

    private static Predicate<ItemStack> termFilter(String searchTerm) {
        if (searchTerm.startsWith("#")) {
            // Tooltip search: literal lowercase match, plus a pinyin fallback.
            String tooltipKeyword = searchTerm.substring(1).toLowerCase(Locale.ROOT);
            String normalizedTerm = PinyinConverter.normalize(searchTerm.substring(1));
            return stack -> {
                // Tooltip lines share the name cache, so each distinct lowercased line becomes its
                // own entry.
                for (Component line : Screen.m_280152_(Minecraft.m_91087_(), stack)) {
                    String lowerLine = line.getString().toLowerCase(Locale.ROOT);
                    if (lowerLine.contains(tooltipKeyword)) {
                        return true;
                    }
                    if (getPinyinData(lowerLine).matches(normalizedTerm)) {
                        return true;
                    }
                }
                return false;
            };
        }
        // Plain name search: literal lowercase match, plus a pinyin fallback.
        String lowerTerm = searchTerm.toLowerCase(Locale.ROOT);
        // The normalized form folds v, ü and u: to u, so a query like "lv" reaches readings stored
        // as "lu".
        String normalizedTerm = PinyinConverter.normalize(searchTerm);
        return stack -> {
            String lowerName = stack.m_41786_().getString().toLowerCase(Locale.ROOT);
            // The literal check runs first, so ASCII names and exact Hanzi substrings skip pinyin
            // conversion.
            if (lowerName.contains(lowerTerm)) {
                return true;
            }
            return getPinyinData(lowerName).matches(normalizedTerm);
        };
    }

    /**
     * Returns cached pinyin forms for a (lowercased) name. A short name can produce many candidate
     * strings, so they are generated once and reused instead of rebuilt each call.
     */
    private static PinyinConverter.PinyinData getPinyinData(String lowerName) {
        PinyinConverter.PinyinData cached = NAME_CACHE.get(lowerName);
        if (cached != null) {
            return cached;
        }
        PinyinConverter.PinyinData converted = PinyinConverter.convert(lowerName);
        // The cache is cleared wholesale at 4096 entries instead of evicting one, so it never
        // holds more than that.
        if (NAME_CACHE.size() >= MAX_CACHE_ENTRIES) {
            NAME_CACHE.clear();
        }
        NAME_CACHE.put(lowerName, converted);
        return converted;
    }

}
