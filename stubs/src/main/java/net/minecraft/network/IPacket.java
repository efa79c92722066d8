// Stand-in for Minecraft 1.16.5: a packet sent to a client (nothing is encoded here).
package net.minecraft.network;

public interface IPacket<T> {
}
