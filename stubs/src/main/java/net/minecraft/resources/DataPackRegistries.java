// Stand-in for Minecraft 1.16.5: what the server loaded from data packs; here the resource manager.
package net.minecraft.resources;

public class DataPackRegistries {
    private final IResourceManager resourceManager;

    public DataPackRegistries(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** getResourceManager. */
    public IResourceManager func_240970_h_() {
        return resourceManager;
    }
}
