package cn.lanvovik;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ForgeModTest extends ModJobsTest {
    @Override
    String loader() {
        return "forge";
    }

    @Test
    void modLoadsAndLogs() {
        assertTrue(launcherOutput.toString().startsWith("Loaded mod sophisticated_backpacks_pinyin_1787055374 "));
        assertTrue(log.toString().contains("sophisticated_backpacks_pinyin_1787055374 loaded: "));
    }
}
