package cn.lanvovik.sophisticated_backpacks_pinyin_1787055374.pinyin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Converts item display names to lowercase pinyin, using the bundled
 * {@code unicode_to_hanyu_pinyin.txt} database.
 *
 * <p>For each name we precompute, once:</p>
 * <ul>
 *   <li>the <b>full pinyin</b> form – every Hanzi rendered as its default (first) reading,
 *       concatenated together with ASCII letters and digits; other characters are dropped;</li>
 *   <li>a list of <b>spelling candidates</b> – every combination of one reading per character;</li>
 *   <li>a list of <b>initials candidates</b> – concatenations of the initial letters of each
 *       character, where each character contributes the distinct first letters of its readings.</li>
 * </ul>
 * The number of combinations is bounded by {@link #MAX_CANDIDATES} to prevent blowup on long names.
 */
public final class PinyinConverter {
    private static final String DB_PATH = "/pinyin/unicode_to_hanyu_pinyin.txt";
    private static final int MAX_CANDIDATES = 64;

    /** Lazy-loaded codepoint → all unique pinyin readings (tones stripped, lowercase). */
    private static volatile Map<Integer, List<String>> readingsByCodePoint;

    private PinyinConverter() {
    }

    /** Result of precomputing a name's pinyin representations. */
    public static final class PinyinData {
        /** The full pinyin form (default reading per Hanzi; ASCII letters and digits pass through). */
        public final String full;
        /** Combinations of per-character <b>first-letter</b> initials. */
        public final List<String> initialCandidates;
        /** All spelling combinations of the per-character readings. */
        public final List<String> candidates;

        PinyinData(String full, List<String> initialCandidates, List<String> candidates) {
            this.full = full;
            this.initialCandidates = initialCandidates;
            this.candidates = candidates;
        }

        /** True if any precomputed pinyin form contains the given (already-lowercase, toneless) query. */
        public boolean matches(String normalizedQuery) {
            for (String candidate : candidates) {
                if (candidate.contains(normalizedQuery)) {
                    return true;
                }
            }
            for (String candidate : initialCandidates) {
                if (candidate.contains(normalizedQuery)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Builds the pinyin representations for a (lowercased) name.
     *
     * <p>The {@code candidates} list combines every reading of each character, and
     * {@code initialCandidates} combines their distinct first letters. If a list would reach
     * {@link #MAX_CANDIDATES} entries, it falls back to just the default-reading form.</p>
     */
    public static PinyinData convert(String text) {
        Map<Integer, List<String>> readings = getReadings();

        // Collect the ordered list of Hanzi readings; ASCII letters/digits contribute a single candidate.
        List<List<String>> perChar = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            // Supplementary code points span two chars, so the index advances by two to stay on
            // code point boundaries.
            if (Character.isSupplementaryCodePoint(codePoint)) {
                i += 2;
            } else {
                i++;
            }
            List<String> charReadings = readings.get(codePoint);
            if (charReadings != null) {
                perChar.add(charReadings);
            } else if (isAsciiLetterOrDigit(codePoint)) {
                // Each ASCII letter or digit counts as one character with a single option, so it
                // never multiplies the candidate count.
                perChar.add(List.of(Character.toString(Character.toLowerCase(codePoint))));
            }
            // any other character is dropped (whitespace, punctuation, emoji, ...)
        }

        if (perChar.isEmpty()) {
            // With nothing convertible, every list is [""], which matches only an empty query.
            return new PinyinData("", List.of(""), List.of(""));
        }

        // Build the "full" form (default reading of each Hanzi) and initials per character.
        StringBuilder fullBuilder = new StringBuilder();
        StringBuilder primaryInitialsBuilder = new StringBuilder();
        List<List<String>> perCharInitials = new ArrayList<>(perChar.size());
        for (List<String> charReadings : perChar) {
            fullBuilder.append(charReadings.get(0));
            // Index 0 is safe because loaded reading lists are never empty and ASCII entries hold
            // one character.
            primaryInitialsBuilder.append(charReadings.get(0).charAt(0));
            // For initials: distinct first letters.
            List<String> initials = new ArrayList<>(charReadings.size());
            // Every repeat is skipped: readings [zhong, chong, zhuo] yield initials z, c.
            for (String reading : charReadings) {
                if (reading.isEmpty()) {
                    continue;
                }
                String initial = String.valueOf(reading.charAt(0));
                if (!initials.contains(initial)) {
                    initials.add(initial);
                }
            }
            perCharInitials.add(initials);
        }
        String full = fullBuilder.toString();
        String primaryInitials = primaryInitialsBuilder.toString();

        // When not capped, candidates.get(0) equals full, because the first reading of every
        // character is combined first. That is why matches needs no separate check of full.
        List<String> candidates = buildCandidates(perChar, MAX_CANDIDATES, full);
        List<String> initialCandidates = buildCandidates(perCharInitials, MAX_CANDIDATES, primaryInitials);

        return new PinyinData(full, initialCandidates, candidates);
    }

    /**
     * Builds combinations of "one option per character". The <b>total count</b> is bounded by
     * {@code maxCandidates}: if it would reach the cap, we fall back to just {@code [primary]}.
     */
    private static List<String> buildCandidates(List<List<String>> perChar, int maxCandidates, String primary) {
        List<String> candidates = new ArrayList<>();
        candidates.add("");
        for (List<String> charReadings : perChar) {
            List<String> next = new ArrayList<>();
            boolean capped = false;
            outer:
            for (String prefix : candidates) {
                for (String reading : charReadings) {
                    next.add(prefix + reading);
                    // The cap trips on reaching maxCandidates, so a kept list holds at most 63
                    // entries. Example: three characters with four readings each give 4, then 16,
                    // then 64, so only [primary] survives.
                    if (next.size() >= maxCandidates) {
                        capped = true;
                        break outer;
                    }
                }
            }
            if (capped) {
                // Fall back to just the default-reading form.
                return List.of(primary);
            }
            candidates = next;
        }
        return candidates;
    }

    /**
     * Normalises a pinyin string (query or stored form) so that {@code u:} / {@code ü}
     * / {@code v} are treated identically. Lowercases and converts all of them to {@code u}.
     */
    public static String normalize(String text) {
        // Lowercasing comes first, so an uppercase V or Ü is folded too. lü, lu: and lv all become
        // lu.
        return text.toLowerCase(Locale.ROOT)
                .replace("u:", "u")
                .replace('\u00fc', 'u')
                .replace('v', 'u');
    }

    private static boolean isAsciiLetterOrDigit(int codePoint) {
        return (codePoint >= 'a' && codePoint <= 'z')
                || (codePoint >= 'A' && codePoint <= 'Z')
                || (codePoint >= '0' && codePoint <= '9');
    }

    /**
     * Double-checked locking over the volatile field loads the file once. If loading throws, the
     * field stays null and the next call tries again.
     */
    private static Map<Integer, List<String>> getReadings() {
        Map<Integer, List<String>> result = readingsByCodePoint;
        if (result == null) {
            synchronized (PinyinConverter.class) {
                result = readingsByCodePoint;
                if (result == null) {
                    result = loadReadings();
                    readingsByCodePoint = result;
                }
            }
        }
        return result;
    }

    private static Map<Integer, List<String>> loadReadings() {
        Map<Integer, List<String>> result = new HashMap<>();

        try (InputStream in = PinyinConverter.class.getResourceAsStream(DB_PATH)) {
            if (in == null) {
                throw new IllegalStateException("Pinyin database not found: " + DB_PATH);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;

            while ((line = reader.readLine()) != null) {
                if (line.isBlank()) {
                    continue;
                }

                int openParen = line.indexOf('(');
                int closeParen = line.indexOf(')');
                // A line needs a hex code point before '(' and a ')' after it, as in
                // "HEX(reading,reading)". Other lines are skipped.
                if (openParen <= 0 || closeParen <= openParen) {
                    continue;
                }

                int codePoint;
                try {
                    codePoint = Integer.parseInt(line.substring(0, openParen).trim(), 16);
                } catch (NumberFormatException e) {
                    continue;
                }

                String[] rawReadings = line.substring(openParen + 1, closeParen).split(",");
                List<String> readings = new ArrayList<>(rawReadings.length);
                for (String raw : rawReadings) {
                    String reading = stripTone(raw);
                    // Tones are stripped before deduplication, so readings that differ only by
                    // tone collapse: "hao3,hao4" becomes [hao]. File order is kept, which makes
                    // the first reading the default.
                    if (!reading.isEmpty() && !readings.contains(reading)) {
                        readings.add(reading);
                    }
                }
                // Code points whose readings all strip to empty get no entry, so convert drops
                // those characters.
                if (!readings.isEmpty()) {
                    result.put(codePoint, List.copyOf(readings));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to load pinyin database: " + DB_PATH, e);
        }

        return result;
    }

    private static String stripTone(String raw) {
        String s = raw.trim();
        if (s.isEmpty()) {
            return "";
        }
        char last = s.charAt(s.length() - 1);
        // Only one trailing digit from 1 to 5 is removed. Normalizing afterwards maps both "lu:3"
        // and "lv3" to "lu".
        if (last >= '1' && last <= '5') {
            s = s.substring(0, s.length() - 1);
        }
        return normalize(s);
    }

}
