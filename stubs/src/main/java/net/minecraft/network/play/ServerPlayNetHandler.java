// Stand-in for Minecraft 1.16.5: a player's connection; titles reach the player's lines.
package net.minecraft.network.play;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.server.MinecraftServer;

import java.util.Locale;

public class ServerPlayNetHandler {
    private final ServerPlayerEntity player;

    public ServerPlayNetHandler(MinecraftServer server, NetworkManager networkManager, ServerPlayerEntity player) {
        this.player = player;
    }

    /** sendPacket: a title or subtitle is recorded on the player as "[title] ..." or "[subtitle] ...". */
    public void func_147359_a(IPacket<?> packet) {
        if (packet instanceof STitlePacket && ((STitlePacket) packet).getMessage() != null) {
            STitlePacket title = (STitlePacket) packet;
            player.receive(title.getType().name().toLowerCase(Locale.ROOT), title.getMessage());
        }
    }
}
