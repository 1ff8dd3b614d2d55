package cn.lanvovik.sophisticated_backpacks_pinyin_1787055374.pinyin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PinyinConverterTest {
    @Test
    void tonesAreStrippedAndReadingsDifferingByToneMerged() {
        // 好 is "hao3,hao4"; 中 is "zhong1,zhong4".
        assertEquals(List.of("haozhong"), PinyinConverter.convert("好中").candidates);
    }

    @Test
    void uColonUmlautAndVFoldToU() {
        assertEquals("lulululu", PinyinConverter.normalize("lu:LÜLvlu"));
        // 绿 is "lu:4,lu4": both fold to one reading.
        assertEquals(List.of("lu"), PinyinConverter.convert("绿").candidates);
    }

    @Test
    void onlyHanziAndAsciiLettersOrDigitsAreKept() {
        PinyinConverter.PinyinData data = PinyinConverter.convert("背-A 1!é");
        assertEquals("beia1", data.full);
        assertTrue(data.matches("ba1"));
    }

    @Test
    void combinationsFallBackToTheDefaultReadingAtTheCap() {
        // 行 has three readings: four of them make 81 combinations, past the cap of 64.
        PinyinConverter.PinyinData data = PinyinConverter.convert("行行行行");
        assertEquals(List.of("xingxingxingxing"), data.candidates);
        assertFalse(data.matches("hang"));
        // Its initials (x, h) make 16, under the cap.
        assertTrue(data.matches("hxhx"));
        assertTrue(PinyinConverter.convert("行行行").matches("hangheng"));
        // 家 is "jia1,gu1,jie5,jia5": its initials are j and g, once each, so four make 16.
        assertTrue(PinyinConverter.convert("家家家家").matches("gjgj"));
    }

    @Test
    void nameWithNothingConvertibleMatchesOnlyTheEmptyQuery() {
        PinyinConverter.PinyinData data = PinyinConverter.convert("?!");
        assertEquals("", data.full);
        assertTrue(data.matches(""));
        assertFalse(data.matches("a"));
    }
}
