// Stand-in for Minecraft 1.16.5: who runs a command (a player, an entity or the console), with a permission level.
package net.minecraft.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import javax.annotation.Nullable;

/**
 * World and position are read from the entity on each call, or taken from the server's overworld
 * and the origin when there is none, whereas the game's source stores its own.
 */
public class CommandSource implements ISuggestionProvider {
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;
    private final int permissionLevel;
    private final boolean feedbackDisabled;

    public CommandSource(MinecraftServer server, @Nullable Entity entity, int permissionLevel) {
        this(server, entity, permissionLevel, false);
    }

    private CommandSource(MinecraftServer server, @Nullable Entity entity, int permissionLevel, boolean feedbackDisabled) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.feedbackDisabled = feedbackDisabled;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    @Override
    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }

    public CommandSource func_197033_a(int level) {
        return new CommandSource(server, entity, level, feedbackDisabled);
    }

    public CommandSource func_197031_a() {
        return new CommandSource(server, entity, permissionLevel, true);
    }

    public ServerWorld func_197023_e() {
        return entity != null ? (ServerWorld) entity.field_70170_p : server.func_241755_D_();
    }

    public Vector3d func_197036_d() {
        return entity != null ? new Vector3d(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_())
                : new Vector3d(0, 0, 0);
    }

    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (entity instanceof ServerPlayerEntity) return (ServerPlayerEntity) entity;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * The logging flag is ignored here; the game also relays such feedback to other operators.
     */
    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        deliver(message);
    }

    /**
     * Sent as given here; the game colours error messages red first.
     */
    public void func_197021_a(ITextComponent message) {
        deliver(message);
    }

    /** A player or entity gets the message in chat; the console prints it. Nothing when feedback is disabled. */
    private void deliver(ITextComponent message) {
        if (feedbackDisabled) return;
        if (entity != null) entity.func_145747_a(message, Util.field_240973_b_);
        else System.out.println("[console] " + message.getString());
    }
}
