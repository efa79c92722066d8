/*
 * Drives the shrine structure on one shared host with three dungeons: shrine spawns in plains,
 * buried spawns embedded in desert with one room, and vault's instance uses the datapack dimension
 * test:vault. generate runs a chunk the way world generation does: it asks the configured
 * structure for a start, then places its pieces. The tests check three things. A plains shrine
 * yields a bound portal that cd locate reports. Instance dimensions get no shrine. An embedded
 * start queues a job that a tick places, that survives an EmbedQueue save and load, and that is
 * revived after a simulated restart.
 */
package fr.renvano.customdungeon.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;
import fr.renvano.customdungeon.registry.ModStructures;
import fr.renvano.customdungeon.runtime.DungeonInstance;
import fr.renvano.customdungeon.runtime.DungeonManager;
import fr.renvano.customdungeon.tile.DungeonPortalTile;

import java.nio.file.Path;
import java.util.Random;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.WorldGenRegion;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraft.world.gen.feature.structure.StructureStart;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J19: natural shrines from the shrine structure, and embedded dungeons through the embed queue. */
class ShrineStructureTest {
    @TempDir
    static Path dir;
    static DedicatedServer server;
    static ServerWorld overworld;

    @BeforeAll
    static void start() {
        // Shared natural_spawn prefix. Each dungeon appends its own biome list and closes the
        // objects.
        String spawn = "'rarity':1,'min_chunk_distance':1,'biomes':";
        // Host.start takes path and content pairs. The last pair adds an empty dimension file, so
        // test:vault exists as a world.
        server = Host.start(dir,
                Host.DUNGEONS + "shrine/dungeon.json", "{'natural_spawn':{'enabled':true," + spawn + "['plains']}}",
                Host.DUNGEONS + "buried/dungeon.json",
                "{'natural_spawn':{'enabled':true,'embed':true," + spawn + "['desert']},'layout':{'rooms':[{'id':'a'}]}}",
                Host.DUNGEONS + "vault/dungeon.json", "{'instance':{'dimension':'test:vault'}}",
                "world/datapacks/test/data/test/dimension/vault.json", "{}");
        overworld = server.func_241755_D_();
    }

    static Biome biome(String path) {
        return ForgeRegistries.BIOMES.getValue(new ResourceLocation("minecraft", path));
    }

    /** Chunk (x, z) of the world as the game generates it: the structure start, then the chunk's pieces. */
    static StructureStart<NoFeatureConfig> generate(ServerWorld world, Biome biome, int x, int z) {
        ChunkGenerator gen = world.func_72863_F().field_186029_c;
        // startAt is given the world seed and chunk coordinates. It returns null when no start is
        // made, which the instance dimension test expects.
        StructureStart<NoFeatureConfig> start = ModStructures.CONFIGURED.structure.startAt(null, gen, null,
                world.func_72905_C(), x, z, biome, ModStructures.CONFIGURED.config);
        // Pieces are placed only when a start exists. new Random(x) seeds placement from the chunk
        // x, so a rerun of the same chunk builds the same thing.
        if (start != null) start.placeInChunk(new WorldGenRegion(world), gen, new Random(x), x, z);
        return start;
    }

    static ServerWorld world(String id) {
        return server.func_71218_a(RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation(id)));
    }

    @Test
    void shrineChunkBuildsBoundPortalThatLocateFinds() {
        // The configured structure must be listed in plains' generation settings, or the shrine
        // could never start there.
        assertTrue(biome("plains").getGenerationSettings().getStructures().contains(ModStructures.CONFIGURED));
        StructureStart<NoFeatureConfig> start = generate(overworld, biome("plains"), 0, 0);
        MutableBoundingBox box = start.pieces().get(0).func_74874_b();
        // One block in from the box's minimum x, one up from its minimum y, at minimum z. The cast
        // is made directly, so a missing portal tile fails the test.
        BlockPos inner = new BlockPos(box.field_78897_a + 1, box.field_78895_b + 1, box.field_78896_c);
        DungeonPortalTile portal = (DungeonPortalTile) overworld.func_175625_s(inner);
        assertEquals(new ResourceLocation("customdungeon", "shrine"), portal.getDungeonId());

        ServerPlayerEntity player = server.joinPlayer("Finder", 4);
        server.runCommand(player, "cd locate customdungeon:shrine");
        BlockPos at = start.func_204294_a();
        // The reply must begin with the start's position, so locate reports the structure start
        // rather than the portal block.
        assertTrue(Host.last(player).startsWith("[chat] Nearest customdungeon:shrine entrance: ["
                + at.func_177958_n() + ", " + at.func_177956_o() + ", " + at.func_177952_p() + "] ("), Host.last(player));
    }

    @Test
    void instanceOnlyDimensionsGetNoShrine() {
        // The overworld generator's structure settings must contain the shrine. The loop then
        // checks that both instance dimensions lack it and that generate returns null there.
        assertTrue(overworld.func_72863_F().field_186029_c.func_235957_b_().func_236195_a_()
                .containsKey(ModStructures.DUNGEON_SHRINE.get()));
        for (String id : new String[]{"customdungeon:dungeon", "test:vault"}) {
            assertFalse(world(id).func_72863_F().field_186029_c.func_235957_b_().func_236195_a_()
                    .containsKey(ModStructures.DUNGEON_SHRINE.get()), id);
            assertNull(generate(world(id), biome("plains"), 0, 0), id);
        }
    }

    @Test
    void embeddedDungeonIsQueuedPlacedJoinedSavedAndRevived() {
        BlockPos origin = generate(overworld, biome("desert"), 5, 5).func_204294_a();
        // The id of an embedded instance: world, then the dungeon id, then the start's x, y, z
        // after an @.
        String id = "world:customdungeon:buried@" + origin.func_177958_n() + "," + origin.func_177956_o() + ","
                + origin.func_177952_p();
        // Generating only queues the embed job. The instance exists only after the next server
        // tick.
        assertNull(DungeonManager.byId(id), "queued, placed on a later tick");
        server.tick();
        DungeonInstance placed = DungeonManager.byId(id);
        assertTrue(placed.worldBound);
        // A non-air block at the first room's origin shows that the room was actually built.
        assertFalse(overworld.func_180495_p(placed.rooms.get(0).origin).func_196958_f(), "room built");

        ServerPlayerEntity player = server.joinPlayer("Walker", 0);
        BlockPos in = placed.rooms.get(0).spawn;
        // Puts the player in the middle of the room's spawn block. The next tick must then attach
        // the player to the placed instance.
        player.func_70634_a(in.func_177958_n() + 0.5, in.func_177956_o(), in.func_177952_p() + 0.5);
        server.tick();
        assertSame(placed, DungeonManager.instanceOf(player.func_110124_au()));

        // One more job still queued, then save and load the queue.
        generate(overworld, biome("desert"), 9, 9);
        CompoundNBT saved = EmbedQueue.of(overworld).func_189551_b(new CompoundNBT());
        assertEquals(1, saved.func_150295_c("Jobs", 10).size());
        assertEquals(1, saved.func_150295_c("Done", 8).size());
        EmbedQueue loaded = new EmbedQueue();
        loaded.func_76184_a(saved);
        // A queue loaded from the tag must write back an equal tag, so the round trip loses
        // nothing.
        assertEquals(saved, loaded.func_189551_b(new CompoundNBT()));

        // Restart: the mod forgets its instances; the world loads with its saved queue, then the server starts.
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppingEvent(server));
        // A fresh world object built with the same generator acts as the reloaded overworld. Its
        // data storage is handed the loaded queue under customdungeon_embeds before the load event
        // fires.
        ServerWorld reloaded = new ServerWorld(server, World.field_234918_g_, overworld.func_72863_F().field_186029_c);
        reloaded.func_217481_x().func_215752_a(() -> loaded, "customdungeon_embeds");
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(reloaded));
        // The server start event comes after the world load event. The revived instance must still
        // be registered once both have run.
        MinecraftForge.EVENT_BUS.post(new FMLServerStartingEvent(server));
        DungeonInstance revived = DungeonManager.byId(id);
        assertNotNull(revived, "revived at world load and still registered once the server has started");
        // The revived instance must point at the new world object, not the old one.
        assertSame(reloaded, revived.world);
    }
}
