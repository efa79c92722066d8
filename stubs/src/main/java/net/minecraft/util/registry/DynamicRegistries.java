// Stand-in for Minecraft 1.16.5: the world's dynamic registries, only handed to generatePieces (holds nothing here).
package net.minecraft.util.registry;

public class DynamicRegistries {
}
