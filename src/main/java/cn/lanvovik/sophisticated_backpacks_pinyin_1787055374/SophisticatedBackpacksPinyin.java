package cn.lanvovik.sophisticated_backpacks_pinyin_1787055374;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod entry. All pinyin logic lives in the Mixin + helper classes.
 * This class exists to register the mod with Forge and emit a load message.
 */
@Mod(SophisticatedBackpacksPinyin.MOD_ID)
public final class SophisticatedBackpacksPinyin {
    public static final String MOD_ID = "sophisticated_backpacks_pinyin_1787055374";
    private static final Logger LOGGER = LoggerFactory.getLogger(SophisticatedBackpacksPinyin.class);

    public SophisticatedBackpacksPinyin() {
        LOGGER.info("{} loaded: pinyin search addon for Sophisticated Backpacks", MOD_ID);
    }
}
