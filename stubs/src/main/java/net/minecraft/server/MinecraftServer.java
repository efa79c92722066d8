// Stand-in for Minecraft 1.16.5: the server: worlds, players, commands, data-pack content, queued tasks and ticks.
package net.minecraft.server;

import net.minecraft.advancements.AdvancementManager;
import net.minecraft.command.Commands;
import net.minecraft.loot.LootTableManager;
import net.minecraft.resources.DataPackRegistries;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.concurrent.ThreadTaskExecutor;
import net.minecraft.util.concurrent.TickDelayedTask;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import javax.annotation.Nullable;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MinecraftServer extends ThreadTaskExecutor<TickDelayedTask> {
    private final File dataDirectory;
    protected final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    /**
     * These managers are made once with the server and are kept apart from dataPackRegistries,
     * whereas in the game the command, advancement and loot table getters read them from the
     * current data pack registries.
     */
    private final Commands commands = new Commands();
    private final Scoreboard scoreboard = new Scoreboard();
    private final AdvancementManager advancements = new AdvancementManager();
    private final LootTableManager lootTables = new LootTableManager();
    protected DataPackRegistries dataPackRegistries;

    protected MinecraftServer(File dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    /** getDataDirectory: the server folder. */
    public File func_71238_n() {
        return dataDirectory;
    }

    /** getWorld: null for an unknown dimension. */
    @Nullable
    public ServerWorld func_71218_a(RegistryKey<World> key) {
        return worlds.get(key);
    }

    /** overworld. */
    public ServerWorld func_241755_D_() {
        return worlds.get(World.field_234918_g_);
    }

    /** getWorlds. */
    public Iterable<ServerWorld> func_212370_w() {
        return worlds.values();
    }

    /** getPlayerList. */
    public PlayerList func_184103_al() {
        return playerList;
    }

    /** getCommandManager. */
    public Commands func_195571_aL() {
        return commands;
    }

    /** getAdvancementManager. */
    public AdvancementManager func_191949_aK() {
        return advancements;
    }

    /** getLootTableManager. */
    public LootTableManager func_200249_aQ() {
        return lootTables;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public DataPackRegistries getDataPackRegistries() {
        return dataPackRegistries;
    }

    /** One server tick: ServerTickEvent START, the tasks queued before it, game time + 1 in every world, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        runQueuedTasks();
        // Only game time advances here, while the game's world tick also runs entities, chunks and
        // weather.
        for (ServerWorld world : worlds.values()) world.tickTime();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
