// Stand-in for Minecraft 1.16.5: the players online, looked up by UUID; broadcasts chat to them all.
package net.minecraft.server.management;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private final List<ServerPlayerEntity> players = new ArrayList<>();

    /** getPlayers. */
    public List<ServerPlayerEntity> func_181057_v() {
        return players;
    }

    /** getPlayerByUUID. */
    @Nullable
    public ServerPlayerEntity func_177451_a(UUID id) {
        for (ServerPlayerEntity p : players) {
            if (p.func_110124_au().equals(id)) return p;
        }
        return null;
    }

    /** broadcastMessage: every online player gets it in chat. */
    public void func_232641_a_(ITextComponent message, ChatType type, UUID sender) {
        // Ignores the chat type, which the game sends with the message.
        for (ServerPlayerEntity p : new ArrayList<>(players)) p.func_145747_a(message, sender);
    }

    public void addPlayer(ServerPlayerEntity player) {
        players.add(player);
    }

    public void removePlayer(ServerPlayerEntity player) {
        players.remove(player);
    }
}
