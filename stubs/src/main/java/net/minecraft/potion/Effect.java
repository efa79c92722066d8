// Stand-in for Minecraft 1.16.5: a status effect kind, known by its registry id.
package net.minecraft.potion;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Effect extends ForgeRegistryEntry<Effect> {
    @Override
    public String toString() {
        return "Effect{" + getRegistryName() + "}";
    }
}
