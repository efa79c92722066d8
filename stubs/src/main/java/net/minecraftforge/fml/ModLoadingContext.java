// Stand-in for Forge 36: the loading context of the mod being constructed or set up; remembers its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current;

    private final String modId;
    private final Object extension;
    private final List<ModConfig> configs = new ArrayList<>();

    ModLoadingContext(String modId, Object extension) {
        this.modId = modId;
        this.extension = extension;
    }

    public static ModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being loaded");
        return current;
    }

    static void setCurrent(ModLoadingContext context) {
        current = context;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    public String getActiveNamespace() {
        return modId;
    }

    /** The language-specific context (here always an FMLJavaModLoadingContext). */
    @SuppressWarnings("unchecked")
    public <T> T extension() {
        return (T) extension;
    }

    /** The configs registered so far, in order. */
    public List<ModConfig> configs() {
        return Collections.unmodifiableList(configs);
    }
}
