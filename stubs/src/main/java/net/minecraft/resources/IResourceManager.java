// Stand-in for Minecraft 1.16.5: looks up and lists data resources by id.
package net.minecraft.resources;

import net.minecraft.util.ResourceLocation;

import java.io.IOException;
import java.util.Collection;
import java.util.function.Predicate;

public interface IResourceManager {
    /** getResource: throws a FileNotFoundException when no pack has it. */
    IResource func_199002_a(ResourceLocation id) throws IOException;

    /** getAllResourceLocations: every resource under {@code path}/ whose file name passes the filter. */
    Collection<ResourceLocation> func_199003_a(String path, Predicate<String> filter);
}
