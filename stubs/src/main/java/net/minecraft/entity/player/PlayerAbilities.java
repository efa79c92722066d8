// Stand-in for Minecraft 1.16.5: a player's ability flags.
package net.minecraft.entity.player;

public class PlayerAbilities {
    /** isCreativeMode */
    public boolean field_75098_d;
}
