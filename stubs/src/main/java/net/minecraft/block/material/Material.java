// Stand-in for Minecraft 1.16.5: what a block is made of; only solidity and liquidity matter here.
package net.minecraft.block.material;

public final class Material {
    public static final Material AIR = new Material(false, false);
    public static final Material WATER = new Material(false, true);
    public static final Material LAVA = new Material(false, true);
    /** Thin or decorative blocks: vines, ladders, carpets, skulls, cobwebs, rods. */
    public static final Material MISCELLANEOUS = new Material(false, false);
    /** ROCK (Mojang STONE) */
    public static final Material field_151576_e = new Material(true, false);
    public static final Material WOOD = new Material(true, false);
    public static final Material IRON = new Material(true, false);
    public static final Material GLASS = new Material(true, false);
    public static final Material EARTH = new Material(true, false);

    private final boolean solid;
    private final boolean liquid;

    private Material(boolean solid, boolean liquid) {
        this.solid = solid;
        this.liquid = liquid;
    }

    /** isSolid */
    public boolean func_76220_a() {
        return solid;
    }

    public boolean isLiquid() {
        return liquid;
    }
}
