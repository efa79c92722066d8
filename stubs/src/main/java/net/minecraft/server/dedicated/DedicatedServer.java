// Stand-in for Minecraft 1.16.5: the host: loads the mods, starts the server in Forge's order, joins players, runs commands.
package net.minecraft.server.dedicated;

import com.mojang.authlib.GameProfile;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.resources.DataPackRegistries;
import net.minecraft.resources.IResourceManager;
import net.minecraft.resources.IResourceManagerReloadListener;
import net.minecraft.resources.SimpleReloadableResourceManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.registry.Bootstrap;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DedicatedServer extends MinecraftServer {
    private final Path folder;

    private DedicatedServer(Path folder) {
        super(folder.toFile());
        this.folder = folder;
    }

    /** Loads the mods (Forge's order) and starts a server on {@code folder} (holding world/datapacks and config). */
    public static DedicatedServer start(Path folder, boolean client, Class<?>... modClasses) {
        Bootstrap.register();
        ModLoader.constructMods(modClasses);
        ModLoader.registryStep();
        ModLoader.loadConfigs(folder.resolve("config"));
        ModLoader.commonSetup();
        if (client) ModLoader.clientSetup();
        DedicatedServer server = new DedicatedServer(folder);
        server.startServer();
        return server;
    }

    private void startServer() {
        // Set first (Forge sets it at "about to start"): the reload listeners find the server folder through it.
        ServerLifecycleHooks.setCurrentServer(this);
        IResourceManager resources = new SimpleReloadableResourceManager(getClass().getClassLoader(),
                datapacks(folder.resolve("world").resolve("datapacks")));
        dataPackRegistries = new DataPackRegistries(resources);
        func_200249_aQ().load(resources);
        for (ResourceLocation file : resources.func_199003_a("advancements", n -> n.endsWith(".json"))) {
            func_191949_aK().add(strip(file, "advancements/"));
        }
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        for (IResourceManagerReloadListener listener : reload.getListeners()) listener.func_195410_a(resources);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(func_195571_aL().getDispatcher()));
        for (Biome biome : ForgeRegistries.BIOMES.getValues()) {
            BiomeGenerationSettingsBuilder generation = new BiomeGenerationSettingsBuilder(biome.getGenerationSettings());
            MinecraftForge.EVENT_BUS.post(new BiomeLoadingEvent(biome.getRegistryName(), biome.func_201856_r(), generation));
            biome.setGenerationSettings(generation.build());
        }

        addWorld(World.field_234918_g_, "plains", flatLayers());
        addWorld(World.field_234919_h_, "nether_wastes", new BlockState[0]);
        addWorld(World.field_234920_i_, "the_end", new BlockState[0]);
        for (ResourceLocation file : resources.func_199003_a("dimension", n -> n.endsWith(".json"))) {
            RegistryKey<World> key = RegistryKey.func_240903_a_(Registry.field_239699_ae_, strip(file, "dimension/"));
            if (!worlds.containsKey(key)) addWorld(key, "the_void", new BlockState[0]);
        }
        for (ServerWorld world : worlds.values()) MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        MinecraftForge.EVENT_BUS.post(new FMLServerStartingEvent(this));
    }

    /** Pack folders (with a pack.mcmeta) in name order; a later one wins. */
    private static List<Path> datapacks(Path dir) {
        // The game also loads zip packs and orders packs by the world's enabled list; here only
        // folders count, in name order.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> list = Files.list(dir)) {
            return list.filter(p -> Files.isRegularFile(p.resolve("pack.mcmeta"))).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** data/ns/<root>/path.json -> ns:path. */
    private static ResourceLocation strip(ResourceLocation file, String root) {
        String path = file.func_110623_a();
        return new ResourceLocation(file.func_110624_b(), path.substring(root.length(), path.length() - ".json".length()));
    }

    private void addWorld(RegistryKey<World> key, String biome, BlockState[] layers) {
        Biome b = ForgeRegistries.BIOMES.getValue(new ResourceLocation("minecraft", biome));
        worlds.put(key, new ServerWorld(this, key, new ChunkGenerator(new BiomeProvider(b), layers)));
    }

    /** Bedrock at y 0, stone up to 59, dirt 60-62, grass at 63. */
    private static BlockState[] flatLayers() {
        Block dirt = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", "dirt"));
        Block grass = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", "grass_block"));
        BlockState[] layers = new BlockState[64];
        for (int y = 0; y < layers.length; y++) {
            layers[y] = (y == 0 ? Blocks.field_150357_h : y < 60 ? Blocks.field_150348_b : y < 63 ? dirt : grass)
                    .func_176223_P();
        }
        return layers;
    }

    /** Joins a player (offline UUID) at the overworld spawn with that permission level. */
    public ServerPlayerEntity joinPlayer(String name, int permissionLevel) {
        // Unlike the game's login, no saved player data is loaded and no PlayerLoggedInEvent is
        // posted.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return addToOverworld(newPlayer(new GameProfile(id, name), permissionLevel), func_241755_D_().func_241135_u_());
    }

    /** A player in the overworld with its connection and permission level, not yet placed. */
    private ServerPlayerEntity newPlayer(GameProfile profile, int permissionLevel) {
        ServerPlayerEntity player = new ServerPlayerEntity(this, func_241755_D_(), profile);
        player.field_71135_a = new ServerPlayNetHandler(this, new NetworkManager(), player);
        player.setPermissionLevel(permissionLevel);
        return player;
    }

    /** Puts the player at the block's centre in the overworld and in the player list. */
    private ServerPlayerEntity addToOverworld(ServerPlayerEntity player, BlockPos spawn) {
        player.func_70634_a(spawn.func_177958_n() + 0.5, spawn.func_177956_o(), spawn.func_177952_p() + 0.5);
        func_241755_D_().func_217376_c(player);
        func_184103_al().addPlayer(player);
        return player;
    }

    /**
     * A player's death as the game runs it: LivingDeathEvent (canceled: the player lives), health 0, the inventory
     * emptied into drops at the feet (keepInventory game rule off), LivingDropsEvent, and the drops added to the
     * world unless it was canceled.
     */
    public void killPlayer(ServerPlayerEntity player, DamageSource source) {
        // Unlike the game, Curse of Vanishing stacks drop too, nothing is scattered, and no
        // experience or loot-table drops are made.
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player, source))) return;
        player.func_70606_j(0f);
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_190926_b()) continue;
            drops.add(new ItemEntity(player.field_70170_p, player.func_226277_ct_(), player.func_226278_cu_(),
                    player.func_226281_cx_(), stack));
            player.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
        }
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(player, source, drops, 0, false))) {
            for (ItemEntity drop : drops) player.func_71121_q().func_217376_c(drop);
        }
    }

    /**
     * Respawn after death (PlayerList.respawn): a new player with the same profile takes the dead one's place in
     * the world and the list, at its respawn position or the overworld spawn; PlayerEvent.Clone is posted as
     * copyFrom does (the inventory is not copied: keepInventory game rule off).
     */
    public ServerPlayerEntity respawnPlayer(ServerPlayerEntity dead) {
        // Unlike PlayerList.respawn, no PlayerRespawnEvent is posted, the respawn dimension is
        // ignored, and the stored position is used as is, with no check of the bed or anchor
        // there.
        dead.func_71121_q().removeEntity(dead);
        func_184103_al().removePlayer(dead);
        ServerPlayerEntity player = newPlayer(dead.func_146103_bH(), dead.getPermissionLevel());
        player.setRespawnPosition(dead.func_241141_L_(), dead.func_241140_K_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        BlockPos bed = dead.func_241140_K_();
        return addToOverworld(player, bed != null ? bed : func_241755_D_().func_241135_u_());
    }

    /** Logout (PlayerList.playerLoggedOut): PlayerLoggedOutEvent, then the player leaves its world and the list. */
    public void disconnect(ServerPlayerEntity player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.func_71121_q().removeEntity(player);
        func_184103_al().removePlayer(player);
    }

    /** Runs a command line (without the slash) as the player. */
    public int runCommand(ServerPlayerEntity player, String command) {
        return func_195571_aL().func_197059_a(player.func_195051_bN(), command);
    }

    /** Right-click with the main-hand item (the game's processRightClick); the resulting stack goes back in the hand. */
    public ActionResultType useItem(ServerPlayerEntity player) {
        // Unlike the game, no RightClickItem event is posted and no item cooldown is checked.
        ItemStack held = player.func_184586_b(Hand.MAIN_HAND);
        if (held.func_190926_b()) return ActionResultType.PASS;
        ActionResult<ItemStack> result = held.func_77973_b().func_77659_a(player.field_70170_p, player, Hand.MAIN_HAND);
        if (result.getResult() != held) player.func_184201_a(EquipmentSlotType.MAINHAND, result.getResult());
        return result.getType();
    }

    /**
     * Right-click on a block (processRightClickBlock): RightClickBlock is posted (canceled: FAIL), then the block's
     * onBlockActivated; when that passes, the held item is used as the client would do next.
     */
    public ActionResultType clickBlock(ServerPlayerEntity player, BlockPos pos) {
        BlockRayTraceResult hit = new BlockRayTraceResult(Vector3d.func_237489_a_(pos), Direction.UP, pos, false);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, Hand.MAIN_HAND, pos, hit))) {
            return ActionResultType.FAIL;
        }
        BlockState state = player.func_71121_q().func_180495_p(pos);
        ActionResultType result = state.func_177230_c().func_225533_a_(state, player.field_70170_p, pos, player, Hand.MAIN_HAND, hit);
        // The game first tries the held item on the block (onItemUse) and honours the event's
        // useBlock and useItem results; this stub does neither.
        return result == ActionResultType.PASS ? useItem(player) : result;
    }

    /** FMLServerStoppingEvent, then no current server. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppingEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
