// Stand-in for Minecraft's ResourceLocation: an id written "namespace:path", of which the mods read
// the namespace.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;

    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
    }

    public String getNamespace() {
        return namespace;
    }
}
