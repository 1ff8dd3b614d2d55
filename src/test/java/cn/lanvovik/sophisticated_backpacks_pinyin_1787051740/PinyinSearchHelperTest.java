package cn.lanvovik.sophisticated_backpacks_pinyin_1787051740;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PinyinSearchHelperTest {
    @Test
    void emptyTermMatchesEvenEmptyText() {
        assertTrue(PinyinSearchHelper.matches("", ""));
        assertFalse(PinyinSearchHelper.matches("", "a"));
    }

    @Test
    void literalMatchComesBeforePinyinAndAColonOnlyTermMatchesNothingElse() {
        assertTrue(PinyinSearchHelper.matches("Lu:", "LU:"));
        assertFalse(PinyinSearchHelper.matches("驴", "::"));
    }

    @Test
    void umlautIsSearchedAsV() {
        assertTrue(PinyinSearchHelper.matches("驴", "lv"));
        assertTrue(PinyinSearchHelper.matches("驴", "lü"));
        assertTrue(PinyinSearchHelper.matches("驴", "lu:"));
        assertFalse(PinyinSearchHelper.matches("驴", "lu"));
    }

    @Test
    void variantsStopAtTheCap() {
        // 重 reads zhong or chong: five of them make 32 variants, and only the first 16, all starting
        // with zhong, are kept.
        assertTrue(PinyinSearchHelper.matches("重重重重重", "zhongchongchongchongchong"));
        assertFalse(PinyinSearchHelper.matches("重重重重重", "chongzhongzhongzhongzhong"));
        assertFalse(PinyinSearchHelper.matches("重重重重重", "czzzz"));
    }
}
