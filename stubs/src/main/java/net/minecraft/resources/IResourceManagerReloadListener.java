// Stand-in for Minecraft 1.16.5: a listener run on the resource manager when data packs (re)load.
package net.minecraft.resources;

public interface IResourceManagerReloadListener {
    void func_195410_a(IResourceManager manager);
}
