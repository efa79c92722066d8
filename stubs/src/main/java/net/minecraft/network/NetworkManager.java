// Stand-in for Minecraft 1.16.5: a client connection; the stand-in has no wire.
package net.minecraft.network;

public class NetworkManager {
}
