// Stand-in for Minecraft 1.16.5: reads structure templates from data/<ns>/structures/<path>.nbt in the server's resources.
package net.minecraft.world.gen.feature.template;

import java.io.InputStream;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class TemplateManager {
    private final Supplier<IResourceManager> resources;

    /** resources: the server's current resource manager (asked again on every lookup, so reloads count). */
    public TemplateManager(Supplier<IResourceManager> resources) {
        this.resources = resources;
    }

    /** getTemplate: the template at data/<ns>/structures/<path>.nbt, or null when absent or unreadable. */
    public Template func_200219_b(ResourceLocation id) {
        IResourceManager manager = resources.get();
        if (manager == null || id == null) {
            return null;
        }
        ResourceLocation file = new ResourceLocation(id.func_110624_b(), "structures/" + id.func_110623_a() + ".nbt");
        try (InputStream in = manager.func_199002_a(file).func_199027_b()) {
            CompoundNBT nbt = CompressedStreamTools.func_74796_a(in);
            Template template = new Template();
            template.func_186256_b(nbt);
            return template;
        } catch (Exception e) {
            return null;
        }
    }
}
