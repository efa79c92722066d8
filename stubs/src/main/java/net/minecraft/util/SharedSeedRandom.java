// Stand-in for Minecraft 1.16.5: the seeded random used by world generation.
package net.minecraft.util;

import java.util.Random;

public class SharedSeedRandom extends Random {
    public SharedSeedRandom() {
    }
}
