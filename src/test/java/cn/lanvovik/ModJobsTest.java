package cn.lanvovik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import launcher.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The jobs both mods share, run as the launcher starts a mod over the example backpack. Each loader's
 * subclass runs in a JVM of its own, since Mixin keeps one environment per JVM.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class ModJobsTest {
    static final List<String> ALL_ITEMS = List.of("背包", "绿宝石", "重生锚", "Diamond Sword", "堆叠升级");

    final ByteArrayOutputStream launcherOutput = new ByteArrayOutputStream();
    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private Object screen;

    abstract String loader();

    @BeforeAll
    void startMod() throws Exception {
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            Launcher launcher = Launcher.start(loader(), new PrintStream(launcherOutput, true, StandardCharsets.UTF_8));
            screen = launcher.openScreen(Launcher.readBackpack(Path.of("stubs/backpack.txt")));
        } finally {
            System.setErr(err);
        }
    }

    List<String> search(String phrase) throws ReflectiveOperationException {
        return Launcher.search(screen, phrase);
    }

    @Test
    void namesMatchByPinyin() throws Exception {
        assertEquals(List.of("背包"), search("eiba"));
        assertEquals(List.of("背包"), search("BB"));
        assertEquals(List.of("重生锚"), search("chongsheng"));
        assertEquals(List.of("绿宝石"), search("lv"));
        assertEquals(List.of("Diamond Sword"), search("mond"));
    }

    @Test
    void tooltipsMatchByPinyin() throws Exception {
        assertEquals(List.of("绿宝石"), search("#cunmin"));
        assertEquals(List.of("背包"), search("#装下"));
        assertEquals(ALL_ITEMS, search("#"));
    }

    @Test
    void phraseRules() throws Exception {
        assertEquals(List.of("背包", "绿宝石", "重生锚", "Diamond Sword", Launcher.EMPTY_SLOT, "堆叠升级"), search(" "));
        assertEquals(List.of("绿宝石"), search("lv  bs"));
        assertEquals(List.of(), search("lv bb"));
    }
}
