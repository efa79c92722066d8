// Stand-in for Minecraft 1.16.5: the dispatcher handed to tile entity renderers when they are made.
package net.minecraft.client.renderer.tileentity;

public class TileEntityRendererDispatcher {
}
