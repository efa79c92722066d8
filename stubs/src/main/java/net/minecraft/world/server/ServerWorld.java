// Stand-in for Minecraft 1.16.5: a server world: blocks by position over its generator, tile entities, entities, time, data.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.feature.template.TemplateManager;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

/**
 * A whole dimension held in memory with no chunks: set blocks sit in a map keyed by packed
 * position over the generator's per-height layer, entities sit in one list, and particles and
 * sounds are only recorded for reading back, whereas the game's world loads chunks and sends
 * effects to clients.
 */
public class ServerWorld extends World implements ISeedReader {
    /** Every chunk counts as generated; there is nothing to read from it here. */
    private static final IChunk CHUNK = new IChunk() { };

    private final MinecraftServer server;
    private final RegistryKey<World> key;
    private final ChunkGenerator generator;
    private final ServerChunkProvider chunkProvider;
    private final TemplateManager templates;
    private final DimensionSavedDataManager savedData = new DimensionSavedDataManager();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, TileEntity> tileEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private long gameTime;
    private long seed;
    private Difficulty difficulty = Difficulty.NORMAL;
    private BlockPos spawnPoint;

    public ServerWorld(MinecraftServer server, RegistryKey<World> key, ChunkGenerator generator) {
        this.server = server;
        this.key = key;
        this.generator = generator;
        this.chunkProvider = new ServerChunkProvider(generator);
        this.templates = new TemplateManager(() -> server == null || server.getDataPackRegistries() == null
                ? null : server.getDataPackRegistries().func_240970_h_());
        this.spawnPoint = new BlockPos(0, func_201676_a(Heightmap.Type.WORLD_SURFACE, 0, 0), 0);
    }

    // ------------------------------------------------------------------ blocks

    /** getBlockState: what was set there, else the generator's layer (air outside y 0..255). */
    @Override
    public BlockState func_180495_p(BlockPos pos) {
        int y = pos.func_177956_o();
        if (y < 0 || y > 255) return generator.layerAt(-1);
        BlockState set = blocks.get(pos.func_218275_a());
        return set != null ? set : generator.layerAt(y);
    }

    /** setBlockState: replaces the tile entity when the block changes (made via hasTileEntity/createTileEntity). */
    @Override
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        int y = pos.func_177956_o();
        if (y < 0 || y > 255) return false;
        // The flags are ignored. Unlike the game, a change brings no neighbour updates, no
        // onReplaced or onBlockAdded calls, no lighting and no client updates; only the tile
        // entity swap below follows it.
        BlockState old = func_180495_p(pos);
        if (old.equals(state)) return false;
        long key = pos.func_218275_a();
        blocks.put(key, state);
        Block block = state.func_177230_c();
        if (old.func_177230_c() != block || !block.hasTileEntity(state)) tileEntities.remove(key);
        if (block.hasTileEntity(state) && !tileEntities.containsKey(key)) {
            TileEntity te = block.createTileEntity(state, this);
            if (te != null) {
                te.setWorldAndPos(this, pos.func_185334_h());
                tileEntities.put(key, te);
            }
        }
        return true;
    }

    @Override
    @Nullable
    public TileEntity func_175625_s(BlockPos pos) {
        return tileEntities.get(pos.func_218275_a());
    }

    @Override
    public void func_175713_t(BlockPos pos) {
        tileEntities.remove(pos.func_218275_a());
    }

    @Override
    public FluidState func_204610_c(BlockPos pos) {
        return func_180495_p(pos).getFluidState();
    }

    /** notifyBlockUpdate: there are no clients to tell. */
    @Override
    public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** getHeight: one above the highest non-air block of the column, 0 for an empty column. */
    @Override
    public int func_201676_a(Heightmap.Type type, int x, int z) {
        // The heightmap type is ignored, so every type counts any non-air block. In the game the
        // types differ; for example, motion blocking skips blocks that do not block motion.
        BlockPos.Mutable pos = new BlockPos.Mutable();
        for (int y = 255; y >= 0; y--) {
            if (!func_180495_p(pos.func_181079_c(x, y, z)).func_196958_f()) return y + 1;
        }
        return 0;
    }

    @Override
    public Biome func_226691_t_(BlockPos pos) {
        // Every position gets the one biome of the generator's biome source, where the game looks
        // the biome up by coordinates.
        return generator.func_202090_b().getBiome();
    }

    @Override
    public Biome func_225526_b_(int x, int y, int z) {
        return generator.func_202090_b().getBiome();
    }

    @Override
    public IChunk func_217353_a(int chunkX, int chunkZ, ChunkStatus status, boolean nonnull) {
        return CHUNK;
    }

    // ---------------------------------------------------------------- entities

    /** addEntity: posts EntityJoinWorldEvent; a canceled event adds nothing. */
    @Override
    public boolean func_217376_c(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
        entity.field_70170_p = this;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Takes an entity out of this world (a player leaving for another world). */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** The entities in this world, players included, without the removed ones. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> clazz, AxisAlignedBB box,
                                                    @Nullable Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (!clazz.isInstance(e) || !e.func_174813_aQ().func_72326_a(box)) continue;
            T t = (T) e;
            if (filter == null || filter.test(t)) found.add(t);
        }
        return found;
    }

    @Override
    public List<ServerPlayerEntity> func_217369_A() {
        List<ServerPlayerEntity> players = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (e instanceof ServerPlayerEntity) players.add((ServerPlayerEntity) e);
        }
        return players;
    }

    // ------------------------------------------------------------------ world

    @Override
    public MinecraftServer func_73046_m() {
        return server;
    }

    @Override
    public RegistryKey<World> func_234923_W_() {
        return key;
    }

    @Override
    public long func_82737_E() {
        return gameTime;
    }

    /** One tick of game time. */
    public void tickTime() {
        gameTime++;
    }

    @Override
    public long func_72905_C() {
        return seed;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    @Override
    public Difficulty func_175659_aa() {
        return difficulty;
    }

    @Override
    public DifficultyInstance func_175649_E(BlockPos pos) {
        // Only the difficulty goes in. The game's local difficulty also grows with day time, chunk
        // inhabited time and moon phase.
        return new DifficultyInstance(difficulty);
    }

    /** getSpawnPoint: by default on top of the column at x 0, z 0. */
    public BlockPos func_241135_u_() {
        return spawnPoint;
    }

    /** getChunkProvider */
    public ServerChunkProvider func_72863_F() {
        return chunkProvider;
    }

    /** getSavedData */
    public DimensionSavedDataManager func_217481_x() {
        return savedData;
    }

    /** getStructureTemplateManager */
    public TemplateManager func_184163_y() {
        return templates;
    }

    @Override
    public ServerWorld func_201672_e() {
        return this;
    }

    // ------------------------------------------------------- particles, sounds

    /** addParticle: recorded (see {@link #particles()}). */
    @Override
    public void func_195594_a(IParticleData particle, double x, double y, double z,
                              double xSpeed, double ySpeed, double zSpeed) {
        // The game's server world does nothing in addParticle and shows particles through
        // spawnParticle instead.
        particles.add(new Particle(particle, x, y, z, xSpeed, ySpeed, zSpeed));
    }

    /** playSound: recorded (see {@link #sounds()}). */
    @Override
    public void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {
        sounds.add(new Sound(player, pos, sound, category, volume, pitch));
    }

    public List<Particle> particles() {
        return particles;
    }

    public List<Sound> sounds() {
        return sounds;
    }

    /** A particle shown in the world. */
    public static final class Particle {
        public final IParticleData type;
        public final double x, y, z, xSpeed, ySpeed, zSpeed;

        Particle(IParticleData type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.z = z;
            this.xSpeed = xSpeed;
            this.ySpeed = ySpeed;
            this.zSpeed = zSpeed;
        }
    }

    /** A sound played in the world. */
    public static final class Sound {
        @Nullable
        public final PlayerEntity player;
        public final BlockPos pos;
        public final SoundEvent sound;
        public final SoundCategory category;
        public final float volume, pitch;

        Sound(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category,
              float volume, float pitch) {
            this.player = player;
            this.pos = pos;
            this.sound = sound;
            this.category = category;
            this.volume = volume;
            this.pitch = pitch;
        }
    }
}
