// Stand-in for Minecraft 1.16.5: the loot parameter sets the mod uses.
package net.minecraft.loot;

public final class LootParameterSets {
    /** CHEST: requires origin. */
    public static final LootParameterSet field_216261_b = new LootParameterSet(LootParameters.field_237457_g_);
}
