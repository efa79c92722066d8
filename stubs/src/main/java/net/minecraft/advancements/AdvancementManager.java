// Stand-in for Minecraft 1.16.5: the server's advancements by id (from data/<ns>/advancements/<path>.json, or added).
package net.minecraft.advancements;

import net.minecraft.util.ResourceLocation;

import javax.annotation.Nullable;
import java.util.HashMap;
import java.util.Map;

public class AdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /** getAdvancement. */
    @Nullable
    public Advancement func_192778_a(ResourceLocation id) {
        return advancements.get(id);
    }

    public Advancement add(ResourceLocation id) {
        return advancements.computeIfAbsent(id, Advancement::new);
    }
}
