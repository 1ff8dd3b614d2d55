package cn.lanvovik.sophisticated_backpacks_pinyin_1787051740;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Converts Chinese text into pinyin forms and matches a search term against the
 * original text, its full pinyin, and its initials, so the user can type
 * Chinese, full pinyin, or abbreviations interchangeably.
 */
public final class PinyinSearchHelper {

    /**
     * Shared format gives lowercase readings without tone digits, so they compare directly with
     * typed letters; any u: form is folded to v by normalize.
     */
    private static final HanyuPinyinOutputFormat PINYIN_FORMAT = new HanyuPinyinOutputFormat();

    static {
        PINYIN_FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        PINYIN_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** Cap pinyin pronunciation variants so the search filter stays fast. */
    private static final int MAX_VARIANTS = 16;
    /** Soft cap on memoized entries before the caches reset. */
    private static final int CACHE_LIMIT = 2048;

    /** Caches shared across items and filter keystrokes to avoid re-converting text. */
    private static final Map<Character, String[]> CHAR_PINYIN_CACHE = new HashMap<>();
    private static final Map<String, List<String>> FULL_PINYIN_CACHE = new HashMap<>();
    private static final Map<String, List<String>> INITIALS_CACHE = new HashMap<>();

    private PinyinSearchHelper() {
    }

    /**
     * Whether {@code text} contains {@code term} via literal, full-pinyin, or
     * initials matching. An empty term matches everything.
     */
    public static boolean matches(String text, String term) {
        // The empty-term check comes first, so an empty term matches even empty text.
        if (term.isEmpty()) {
            return true;
        }
        if (text.isEmpty()) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the user's locale. The literal check runs
        // first, so a plainly typed name needs no pinyin conversion.
        String termLower = term.toLowerCase(Locale.ROOT);
        String textLower = text.toLowerCase(Locale.ROOT);
        if (textLower.contains(termLower)) {
            return true;
        }
        // Normalized the same way as readings, so "lu:", "lü" and "lv" all search as "lv". A term
        // made only of ':' ends up empty and matches nothing here.
        String normalizedTerm = normalize(termLower);
        if (normalizedTerm.isEmpty()) {
            return false;
        }
        // Variants join the whole text, so a term may span characters: 背包 gives "beibao", which
        // "eiba" matches.
        for (String fullPinyin : getFullPinyinVariants(textLower)) {
            if (fullPinyin.contains(normalizedTerm)) {
                return true;
            }
        }
        // Initials give one letter per character, e.g. "bb" for 背包.
        for (String initials : getInitialsVariants(textLower)) {
            if (initials.contains(normalizedTerm)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getFullPinyinVariants(String textLower) {
        // Cached lists are returned shared, so callers must not modify them.
        List<String> cached = FULL_PINYIN_CACHE.get(textLower);
        if (cached != null) {
            return cached;
        }
        List<String> variants = buildVariants(textLower, false);
        // The whole map is cleared rather than evicted, so it can reach CACHE_LIMIT + 1 entries
        // before the reset.
        if (FULL_PINYIN_CACHE.size() > CACHE_LIMIT) {
            FULL_PINYIN_CACHE.clear();
        }
        FULL_PINYIN_CACHE.put(textLower, variants);
        return variants;
    }

    private static List<String> getInitialsVariants(String textLower) {
        List<String> cached = INITIALS_CACHE.get(textLower);
        if (cached != null) {
            return cached;
        }
        List<String> variants = buildVariants(textLower, true);
        if (INITIALS_CACHE.size() > CACHE_LIMIT) {
            INITIALS_CACHE.clear();
        }
        INITIALS_CACHE.put(textLower, variants);
        return variants;
    }

    /**
     * Builds up to {@link #MAX_VARIANTS} concatenated reading combinations for
     * {@code textLower}. Each entry is either full pinyin or its first letter.
     * Characters without readings are kept verbatim.
     */
    private static List<String> buildVariants(String textLower, boolean initialsOnly) {
        // One options array per character, so the combination count is the product of the option
        // counts. Characters without readings contribute a single verbatim option.
        List<String[]> perCharOptions = new ArrayList<>();
        for (int i = 0; i < textLower.length(); i++) {
            char c = textLower.charAt(i);
            String[] readings = readingsOf(c);
            if (readings == null || readings.length == 0) {
                perCharOptions.add(new String[] { String.valueOf(c) });
                continue;
            }
            if (initialsOnly) {
                Set<String> initials = new LinkedHashSet<>();
                for (String reading : readings) {
                    // Relies on each reading being non-empty. The set merges readings that share
                    // an initial, which cuts down the combinations.
                    initials.add(reading.substring(0, 1));
                }
                perCharOptions.add(initials.toArray(new String[0]));
            } else {
                perCharOptions.add(readings);
            }
        }
        List<String> variants = new ArrayList<>();
        // Depth-first with first options tried first, so the first variant always uses every
        // character's primary reading.
        buildCombinations(perCharOptions, 0, new StringBuilder(), variants);
        return variants;
    }

    /** Recursively enumerates reading combinations, stopping at {@link #MAX_VARIANTS}. */
    private static void buildCombinations(List<String[]> perCharOptions, int index, StringBuilder current,
            List<String> out) {
        // Checked on entry and after each branch, so recursion stops at the cap. With 5
        // two-reading characters (32 combinations), only the 16 using the first character's first
        // reading are kept.
        if (out.size() >= MAX_VARIANTS) {
            return;
        }
        if (index == perCharOptions.size()) {
            out.add(current.toString());
            return;
        }
        for (String option : perCharOptions.get(index)) {
            int start = current.length();
            current.append(option);
            buildCombinations(perCharOptions, index + 1, current, out);
            // Trims the builder back to the prefix before the next option is tried.
            current.setLength(start);
            if (out.size() >= MAX_VARIANTS) {
                return;
            }
        }
    }

    /**
     * Distinct readings for one character, or {@code null} if it has none
     * (not an ideographic character, or unknown to the converter). Memoized,
     * including negative results so each glyph is only looked up once.
     */
    private static String[] readingsOf(char c) {
        // Non-ideographic characters bypass the cache entirely.
        if (!Character.isIdeographic(c)) {
            return null;
        }
        String[] cached = CHAR_PINYIN_CACHE.get(c);
        if (cached != null) {
            return cached;
        }
        // HashMap stores null for characters known to have no readings; containsKey tells those
        // apart from characters not yet looked up.
        if (CHAR_PINYIN_CACHE.containsKey(c)) {
            return null;
        }
        String[] readings;
        try {
            String[] raw = PinyinHelper.toHanyuPinyinStringArray(c, PINYIN_FORMAT);
            if (raw == null || raw.length == 0) {
                readings = null;
            } else {
                Set<String> unique = new LinkedHashSet<>();
                for (String r : raw) {
                    if (r != null && !r.isEmpty()) {
                        // Normalizing before adding lets readings that differ only in ü spelling
                        // collapse into one.
                        unique.add(normalize(r));
                    }
                }
                readings = unique.toArray(new String[0]);
            }
        } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            readings = null;
        }
        CHAR_PINYIN_CACHE.put(c, readings);
        return readings;
    }

    /** Normalizes pinyin4j output and search input alike so both use {@code v}, with no ':' or tone marks on ü. */
    private static String normalize(String s) {
        // "u:" must become v before lone ':' is stripped, or "lu:" would turn into "lu".
        String normalized = s.toLowerCase(Locale.ROOT).replace("u:", "v");
        normalized = normalized.replace('ü', 'v').replace('ǖ', 'v').replace('ǘ', 'v').replace('ǚ', 'v').replace('ǜ', 'v');
        return normalized.replace(":", "");
    }
}
