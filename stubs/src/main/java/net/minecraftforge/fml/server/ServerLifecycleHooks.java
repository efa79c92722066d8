// Stand-in for Forge 36: the running server, set by the host.
package net.minecraftforge.fml.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Set by the host once the server has started; null when it stops. */
    public static void setCurrentServer(@Nullable MinecraftServer server) {
        // Forge has no public setter.
        currentServer = server;
    }
}
