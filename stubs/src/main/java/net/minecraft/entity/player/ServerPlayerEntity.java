// Stand-in for Minecraft 1.16.5: a player on the server; records every message, action-bar text and title it gets.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
    /** connection: set by the host when the player joins. */
    public ServerPlayNetHandler field_71135_a;
    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final List<ITextComponent> received = new ArrayList<>();
    private final List<String> receivedLines = new ArrayList<>();
    private int permissionLevel;
    @Nullable
    private BlockPos respawnPosition;
    private RegistryKey<World> respawnDimension = World.field_234918_g_;

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    /** getServerWorld */
    public ServerWorld func_71121_q() {
        return (ServerWorld) field_70170_p;
    }

    @Override
    public MinecraftServer func_184102_h() {
        return server;
    }

    /** teleport: moves the player, into another world when it differs. */
    public void func_200619_a(ServerWorld world, double x, double y, double z, float yaw, float pitch) {
        ServerWorld from = func_71121_q();
        // The game also dismounts the player and sends the new position to the client; this stub
        // does neither.
        func_70012_b(x, y, z, yaw, pitch);
        if (from != world) {
            from.removeEntity(this);
            field_70170_p = world;
            world.func_217376_c(this);
        }
    }

    /** getRespawnPosition: null when no bed or anchor is set. */
    @Nullable
    public BlockPos func_241140_K_() {
        return respawnPosition;
    }

    /** getRespawnDimension: the world of the respawn position, the overworld by default. */
    public RegistryKey<World> func_241141_L_() {
        return respawnDimension;
    }

    public void setRespawnPosition(RegistryKey<World> dimension, @Nullable BlockPos pos) {
        this.respawnDimension = dimension;
        this.respawnPosition = pos;
    }

    /** getAdvancements */
    public PlayerAdvancements func_192039_O() {
        return advancements;
    }

    @Override
    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** sendMessage: recorded as chat. */
    @Override
    public void func_145747_a(ITextComponent message, UUID sender) {
        // Only recorded; the game sends a chat packet over the connection.
        receive("chat", message);
    }

    /** sendStatusMessage: recorded as chat or action bar. */
    @Override
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        receive(actionBar ? "actionbar" : "chat", message);
    }

    /** Records what reached the player on a channel ("chat", "actionbar", "title", "subtitle"). */
    public void receive(String channel, ITextComponent message) {
        received.add(message);
        receivedLines.add("[" + channel + "] " + message.getString());
    }

    /** Everything received, in order. */
    public List<ITextComponent> received() {
        return received;
    }

    /** Everything received, in order, as "[channel] text". */
    public List<String> receivedLines() {
        return receivedLines;
    }
}
