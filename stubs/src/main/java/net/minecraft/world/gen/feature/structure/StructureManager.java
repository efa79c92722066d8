// Stand-in for Minecraft 1.16.5: the structure lookup handed to pieces while they are placed (holds nothing here).
package net.minecraft.world.gen.feature.structure;

public class StructureManager {
}
