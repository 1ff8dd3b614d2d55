package cn.lanvovik.sophisticated_backpacks_pinyin_1787051740;

import net.neoforged.fml.common.Mod;

/**
 * Entry point. The actual search enhancement is done entirely by mixins;
 * nothing needs to run here.
 */
@Mod(SophisticatedBackpacksPinyin.MOD_ID)
public final class SophisticatedBackpacksPinyin {

    public static final String MOD_ID = "sophisticated_backpacks_pinyin_1787051740";

}
