package cn.lanvovik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class NeoForgeModTest extends ModJobsTest {
    @Override
    String loader() {
        return "neoforge";
    }

    @Test
    void modLoads() {
        assertTrue(launcherOutput.toString().startsWith("Loaded mod sophisticated_backpacks_pinyin_1787051740 "));
    }

    @Test
    void namespaceTermsMatchTheRegistryNamespace() throws Exception {
        assertEquals(List.of("背包", "堆叠升级"), search("@Sophisticated"));
        assertEquals(List.of("背包"), search("@sophis beibao"));
        assertEquals(ALL_ITEMS, search("@"));
    }
}
