// Stand-in for Minecraft 1.16.5: a player's connection; records the packets sent, and titles reach the player's lines.
package net.minecraft.network.play;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServerPlayNetHandler {
    private final ServerPlayerEntity player;
    private final List<IPacket<?>> sent = new ArrayList<>();

    public ServerPlayNetHandler(MinecraftServer server, NetworkManager networkManager, ServerPlayerEntity player) {
        this.player = player;
    }

    /** sendPacket: kept; a title, subtitle or action-bar text is recorded on the player as "[title] ..." etc. */
    public void func_147359_a(IPacket<?> packet) {
        sent.add(packet);
        if (packet instanceof STitlePacket && ((STitlePacket) packet).getMessage() != null) {
            STitlePacket title = (STitlePacket) packet;
            player.receive(title.getType().name().toLowerCase(Locale.ROOT), title.getMessage());
        }
    }

    public List<IPacket<?>> sentPackets() {
        return sent;
    }
}
