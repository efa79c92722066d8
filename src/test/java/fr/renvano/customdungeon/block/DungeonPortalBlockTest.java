/*
 * Drives the portal block on one server started for the class with a single dungeon, gate. Gate's
 * portal names an iron block catalyst, the colour #FF8000 and a gold block texture. Players
 * right-click the block through server.clickBlock holding a key, nothing or the catalyst, and each
 * outcome is read from the last action bar line or the player's dimension. Other tests call the
 * display tick directly and round-trip the tile's data through its save compound and its update
 * packet. The tests share the server and the overworld, so each one uses its own player and its
 * own block position.
 */
package fr.renvano.customdungeon.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;
import fr.renvano.customdungeon.registry.ModBlocks;
import fr.renvano.customdungeon.registry.ModItems;
import fr.renvano.customdungeon.tile.DungeonPortalTile;

import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J14: right-clicks on the portal block, its display tick and its tile data, through the host. */
class DungeonPortalBlockTest {
    @TempDir
    static Path dir;
    /**
     * Shared by every test in the class and set once in start.
     */
    static DedicatedServer server;
    static ServerWorld overworld;
    /**
     * The id the dungeon gets from its folder name, gate, under the pack's customdungeon dungeons
     * folder.
     */
    static final ResourceLocation GATE = new ResourceLocation("customdungeon", "gate");

    @BeforeAll
    static void start() {
        // Host.write turns the single quotes into double quotes. #FF8000 is checked as 0xFF8000 on
        // the tile and as dust colour 1.00 0.50 0.00: 255/255, 128/255 and 0/255.
        server = Host.start(dir, Host.DUNGEONS + "gate/dungeon.json", "{'portal':{'catalyst':'minecraft:iron_block',"
                + "'color':'#FF8000','texture':'minecraft:block/gold_block'}}");
        overworld = server.func_241755_D_();
    }

    /**
     * The cast assumes a DungeonPortalTile is present at pos once the portal block's state is
     * there. Callers pass positions no other test uses.
     */
    static DungeonPortalTile portal(ServerWorld world, BlockPos pos) {
        world.func_180501_a(pos, ModBlocks.DUNGEON_PORTAL.get().func_176223_P(), 3);
        return (DungeonPortalTile) world.func_175625_s(pos);
    }

    static void hold(ServerPlayerEntity player, ItemStack stack) {
        player.func_184201_a(EquipmentSlotType.MAINHAND, stack);
    }

    /**
     * A key whose tag holds Dungeon set to the given text. With null the key gets no tag at all,
     * which the bound-portal test uses as an unbound key.
     */
    static ItemStack key(String dungeon) {
        ItemStack key = new ItemStack(ModItems.DUNGEON_KEY.get());
        if (dungeon != null) key.func_196082_o().func_74778_a("Dungeon", dungeon);
        return key;
    }

    /**
     * The dimension id as text, such as minecraft:overworld or customdungeon:dungeon.
     */
    static String dimension(ServerPlayerEntity player) {
        return player.field_70170_p.func_234923_W_().func_240901_a_().toString();
    }

    /**
     * The values gate's portal section puts on a tile once it is bound. Exit is passed in because
     * it does not come from the JSON.
     */
    static void assertGateData(DungeonPortalTile tile, boolean exit) {
        assertEquals(GATE, tile.getDungeonId());
        assertEquals(exit, tile.isExit());
        assertEquals(new ResourceLocation("minecraft", "block/gold_block"), tile.getTexture());
        assertEquals(0xFF8000, tile.getColor());
    }

    @Test
    void portalBindsFromATaggedKeyThenEntersWithTheCatalystAndLetsOut() {
        // Ann is set at 20.5, 64, 20.5, and the last check expects her back at block 20, 64, 20.
        ServerPlayerEntity ann = server.joinPlayer("Ann", 0);
        ann.func_70634_a(20.5, 64, 20.5);
        BlockPos at = new BlockPos(20, 64, 22);
        DungeonPortalTile tile = portal(overworld, at);
        // A key naming a dungeon that does not exist is refused and leaves the portal unbound.
        hold(ann, key("customdungeon:nowhere"));
        server.clickBlock(ann, at);
        assertEquals("[actionbar] This portal is not bound to any dungeon.", Host.last(ann));
        hold(ann, key("customdungeon:gate"));
        server.clickBlock(ann, at);
        assertEquals("[actionbar] Portal bound to customdungeon:gate.", Host.last(ann));
        // Binding from the key gives the tile the dungeon's colour and texture as well as its id.
        assertGateData(tile, false);

        // An empty hand on a bound portal only asks for the catalyst; the player stays in the
        // overworld.
        hold(ann, ItemStack.field_190927_a);
        server.clickBlock(ann, at);
        assertEquals("[actionbar] This portal needs a catalyst: minecraft:iron_block.", Host.last(ann));
        assertEquals("minecraft:overworld", dimension(ann));
        // A stack of three iron blocks: entering uses one, which leaves two in the hand.
        hold(ann, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:iron_block")), 3));
        server.clickBlock(ann, at);
        assertEquals("customdungeon:dungeon", dimension(ann));
        assertEquals(2, ann.func_184614_ca().func_190916_E());

        // The instance's exit portal sends the player back where they stood.
        ServerWorld dungeon = ann.func_71121_q();
        // Scans a 17 by 17 by 17 cube around the player, i from 0 to 4912, and the last exit tile
        // found wins. For example, i = 290 gives offsets 290 % 17 - 8 = -7, 290 / 17 % 17 - 8 = -8
        // and 290 / 289 - 8 = -7.
        BlockPos exit = null;
        for (int i = 0; i < 17 * 17 * 17; i++) {
            BlockPos p = ann.func_233580_cy_().func_177982_a(i % 17 - 8, i / 17 % 17 - 8, i / 289 - 8);
            TileEntity te = dungeon.func_175625_s(p);
            if (te instanceof DungeonPortalTile && ((DungeonPortalTile) te).isExit()) exit = p;
        }
        assertNotNull(exit);
        server.clickBlock(ann, exit);
        assertEquals("[actionbar] You left the dungeon.", Host.last(ann));
        assertEquals("minecraft:overworld", dimension(ann));
        // She returns to the block she stood on before entering, not to the portal at 20, 64, 22.
        assertEquals(new BlockPos(20, 64, 20), ann.func_233580_cy_());
    }

    @Test
    void boundPortalBindsAnUnboundHeldKey() {
        ServerPlayerEntity bob = server.joinPlayer("Bob", 0);
        BlockPos at = new BlockPos(30, 64, 22);
        // Here the portal is bound directly, so the binding flows the other way, from the portal
        // onto the held key.
        portal(overworld, at).setDungeonId(GATE);
        hold(bob, key(null));
        server.clickBlock(bob, at);
        assertEquals("[actionbar] Item bound to customdungeon:gate.", Host.last(bob));
        // The key gains a Dungeon tag with the portal's id, and using the portal this way does not
        // teleport.
        assertEquals("customdungeon:gate", bob.func_184614_ca().func_77978_p().func_74779_i("Dungeon"));
        assertEquals("minecraft:overworld", dimension(bob));
    }

    @Test
    void displayTickShowsPortalParticlesInTheTileColour() {
        BlockPos at = new BlockPos(40, 64, 22);
        // The portal is bound so that its tile has gate's colour.
        portal(overworld, at).setDungeonId(GATE);
        // The world's live particle list; only the entries after index before belong to this test.
        List<ServerWorld.Particle> particles = overworld.particles();
        int before = particles.size();
        // Twelve seeds give the random display tick several chances to emit, and the test needs
        // only that some particles appear.
        for (int i = 0; i < 12; i++) {
            ModBlocks.DUNGEON_PORTAL.get().func_180655_c(overworld.func_180495_p(at), overworld, at, new Random(i));
        }
        assertTrue(particles.size() > before);
        // Every new particle must be dust in the tile's colour, at a position that falls inside
        // the portal block.
        for (ServerWorld.Particle p : particles.subList(before, particles.size())) {
            assertEquals("minecraft:dust 1.00 0.50 0.00 1.00", p.type.toString());
            assertEquals(at, new BlockPos(p.x, p.y, p.z));
        }
    }

    @Test
    void tileDataSurvivesSaveLoadAndTheUpdatePacket() {
        // Saves the tile, then loads the compound into a new tile with the same block state; every
        // gate value and the exit flag must come through.
        DungeonPortalTile tile = portal(overworld, new BlockPos(50, 64, 22));
        tile.setDungeonId(GATE);
        tile.setExit(true);
        CompoundNBT saved = tile.func_189515_b(new CompoundNBT());
        DungeonPortalTile loaded = new DungeonPortalTile();
        loaded.func_230337_a_(tile.func_195044_w(), saved);
        assertGateData(loaded, true);

        // A second placed tile starts with no exit flag. Applying the first tile's update packet,
        // with no connection, must copy all the gate values onto it.
        DungeonPortalTile client = portal(overworld, new BlockPos(51, 64, 22));
        assertFalse(client.isExit());
        client.onDataPacket(null, tile.func_189518_D_());
        assertGateData(client, true);
    }
}
