// Stand-in for Minecraft's client: the one instance that tooltips are built for. m_91087_ is the
// SRG name of getInstance.
package net.minecraft.client;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public static Minecraft m_91087_() {
        return getInstance();
    }
}
