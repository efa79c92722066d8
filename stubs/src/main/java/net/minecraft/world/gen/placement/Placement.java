// Stand-in for Minecraft 1.16.5: a named placement kind (configure gives a ConfiguredPlacement).
package net.minecraft.world.gen.placement;

public class Placement<DC> {
    /** "minecraft:chance". */
    public static final Placement<ChanceConfig> field_242898_b = new Placement<>("minecraft:chance");
    /** "minecraft:heightmap_world_surface". */
    public static final Placement<NoPlacementConfig> field_242906_k = new Placement<>("minecraft:heightmap_world_surface");
    /** "minecraft:square" (used by IDecoratable.square). */
    public static final Placement<NoPlacementConfig> SQUARE = new Placement<>("minecraft:square");

    private final String name;

    public Placement(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    /** configure. */
    public ConfiguredPlacement<DC> func_227446_a_(DC config) {
        return new ConfiguredPlacement<>(this, config);
    }
}
