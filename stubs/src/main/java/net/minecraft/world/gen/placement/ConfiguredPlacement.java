// Stand-in for Minecraft 1.16.5: a placement with its configuration.
package net.minecraft.world.gen.placement;

/**
 * Only holds the pair; the game's class also computes positions.
 */
public class ConfiguredPlacement<DC> {
    private final Placement<DC> placement;
    private final DC config;

    public ConfiguredPlacement(Placement<DC> placement, DC config) {
        this.placement = placement;
        this.config = config;
    }

    public Placement<DC> placement() {
        return placement;
    }

    public DC config() {
        return config;
    }
}
