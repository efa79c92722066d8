/*
 * Starts one shared host with a common config that limits instances to one, spaces them 100 blocks
 * apart at origin height 40, turns config overrides and block protection off and sets a default
 * world-gen chance of 3. It then checks through commands and the Forge event bus that the mod
 * follows each setting. Because the server and its instances outlive each test, every test that
 * starts an instance ends by leaving it, so the next test is not refused by the limit of one.
 */
package fr.renvano.customdungeon.config;

import static fr.renvano.customdungeon.Host.last;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;
import fr.renvano.customdungeon.data.DungeonRegistry;

import java.nio.file.Path;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J22: config/customdungeon-common.toml is read by the host and honoured by the mod. */
class ModConfigsTest {
    /**
     * Shared by all tests, since the server started in start writes its config and datapack files
     * here.
     */
    @TempDir
    static Path dir;
    static DedicatedServer server;

    @BeforeAll
    static void start() {
        // The config-layer file for "extra" is only there to show that, with
        // allow_config_overrides false, it is not loaded.
        server = Host.start(dir,
                "config/customdungeon-common.toml", "[general]\nmax_active_instances = 1\ninstance_spacing = 100\ninstance_origin_y = 40\n"
                        + "allow_config_overrides = false\nprotect_dungeon_blocks = false\ndefault_world_gen_chance = 3\n",
                Host.DUNGEONS + "d/dungeon.json", "{'instance':{'idle_timeout_seconds':0},"
                        + "'layout':{'rooms':[{'id':'r','size':{'x':7,'y':5,'z':7}}]}}",
                "config/customdungeon/dungeons/extra/dungeon.json", "{}");
    }

    /** Leaves, then ticks until the emptied instance is torn down. */
    private static void leave(ServerPlayerEntity p) {
        server.runCommand(p, "cd leave");
        // With max_active_instances 1, an instance that was not torn down would make the next "cd
        // start" in another test fail.
        Host.tick(server, 2);
    }

    @Test
    void maxActiveInstancesRefusesASecondInstance() {
        ServerPlayerEntity first = server.joinPlayer("First", 0);
        ServerPlayerEntity second = server.joinPlayer("Second", 0);
        server.runCommand(first, "cd start d");
        // The first player's instance is still active, so this second start goes over the limit of
        // one and is refused.
        server.runCommand(second, "cd start d");
        assertEquals("[actionbar] Too many dungeon instances are running; try again later.", last(second));
        leave(first);
    }

    @Test
    void spacingOriginOverridesAndProtectionFollowTheConfig() {
        // allow_config_overrides is false, so the dungeon under
        // config/customdungeon/dungeons/extra never reaches the registry.
        assertNull(DungeonRegistry.dungeon(new ResourceLocation("customdungeon", "extra")));

        ServerPlayerEntity p = server.joinPlayer("Builder", 0);
        server.runCommand(p, "cd start d");
        // The player stands one block above the room floor, so instance_origin_y 40 shows up as a
        // Y of 41.
        BlockPos first = p.func_233580_cy_();
        assertEquals(41, first.func_177956_o()); // start room floor at instance_origin_y
        BlockPos floor = first.func_177977_b();
        BlockEvent.BreakEvent dig = new BlockEvent.BreakEvent(p.field_70170_p, floor, p.field_70170_p.func_180495_p(floor), p);
        // With protect_dungeon_blocks false, breaking the floor is not canceled, and post returns
        // false.
        assertFalse(MinecraftForge.EVENT_BUS.post(dig));
        leave(p);
        server.runCommand(p, "cd start d");
        // The next instance, started after the first is torn down, sits instance_spacing = 100
        // blocks further along X.
        assertEquals(first.func_177982_a(100, 0, 0), p.func_233580_cy_());
        leave(p);
    }

    @Test
    void aDungeonWithoutRarityTakesTheDefaultWorldGenChance() {
        ServerPlayerEntity p = server.joinPlayer("Reader", 0);
        server.runCommand(p, "cd info d");
        // Dungeon d sets no rarity, so default_world_gen_chance 3 is shown as 1/3. The trailing
        // space keeps a value such as 1/30 from matching.
        assertTrue(Host.received(p).contains("rarity=1/3 "));
    }
}
