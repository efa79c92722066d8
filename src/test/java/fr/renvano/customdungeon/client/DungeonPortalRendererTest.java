/*
 * Starts the host with client setup on a dungeon whose portal sets the colour #FF8000 and a gold
 * block texture. The test checks that the portal block gets its render layer and that the renderer
 * factory bound for the portal tile type draws a cube into one buffer. All 24 vertices, four for
 * each of six faces, must carry the colour 255, 128, 0 and texture coordinates that fall inside
 * the gold block sprite.
 */
package fr.renvano.customdungeon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.matrix.MatrixStack;

import fr.renvano.customdungeon.CustomDungeon;
import fr.renvano.customdungeon.Host;
import fr.renvano.customdungeon.registry.ModBlocks;
import fr.renvano.customdungeon.registry.ModTiles;
import fr.renvano.customdungeon.tile.DungeonPortalTile;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.client.registry.ClientRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J15: the renderer bound in client setup draws the portal tile as a tinted, textured cube. */
class DungeonPortalRendererTest {
    @TempDir
    static Path dir;

    @Test
    @SuppressWarnings("unchecked")
    void boundRendererDrawsATintedCube() {
        // Only writes the files, because this test starts the server itself with the client flag
        // set to true, where Host.start passes false.
        Host.write(dir, Host.DUNGEONS + "gate/dungeon.json",
                "{'portal':{'color':'#FF8000','texture':'minecraft:block/gold_block'}}");
        DedicatedServer server = DedicatedServer.start(dir, true, CustomDungeon.class);
        // The block must have this render layer once client setup has run.
        assertEquals(RenderType.func_228645_f_(), RenderTypeLookup.getRenderLayer(ModBlocks.DUNGEON_PORTAL.get()));

        ServerWorld world = server.func_241755_D_();
        BlockPos at = new BlockPos(3, 64, 3);
        world.func_180501_a(at, ModBlocks.DUNGEON_PORTAL.get().func_176223_P(), 3);
        DungeonPortalTile tile = (DungeonPortalTile) world.func_175625_s(at);
        // Binding to gate gives the tile the colour and texture that the renderer draws with.
        tile.setDungeonId(new ResourceLocation("customdungeon", "gate"));

        // The factory registered for the portal tile type is applied to a new dispatcher to get
        // the renderer under test.
        TileEntityRenderer<DungeonPortalTile> renderer = (TileEntityRenderer<DungeonPortalTile>)
                ClientRegistry.rendererFactory(ModTiles.PORTAL.get()).apply(new TileEntityRendererDispatcher());
        IRenderTypeBuffer.Impl buffers = new IRenderTypeBuffer.Impl();
        // Partial ticks of 0 and fixed light and overlay values; the test reads only the colours
        // and texture coordinates that come out.
        renderer.func_225616_a_(tile, 0F, new MatrixStack(), buffers, 0xF000F0, 0);

        // Exactly one buffer may be opened, the one fetched next for the block atlas render type.
        assertEquals(1, buffers.buffers().size());
        BufferBuilder buffer = buffers.getBuffer(RenderType.func_228644_e_(AtlasTexture.field_110575_b));
        assertEquals(24, buffer.vertices().size());
        TextureAtlasSprite sprite = Minecraft.func_71410_x().func_228015_a_(AtlasTexture.field_110575_b)
                .apply(new ResourceLocation("minecraft", "block/gold_block"));
        for (BufferBuilder.Vertex v : buffer.vertices()) {
            // #FF8000 as bytes: FF = 255, 80 = 128, 00 = 0.
            assertEquals(255, v.red);
            assertEquals(128, v.green);
            assertEquals(0, v.blue);
            // u and v must lie between the bounds read from the gold block sprite, which shows the
            // JSON's texture was used; the vertex is printed on failure.
            assertTrue(v.u >= sprite.func_94209_e() && v.u <= sprite.func_94212_f(), v.toString());
            assertTrue(v.v >= sprite.func_94206_g() && v.v <= sprite.func_94210_h(), v.toString());
        }
    }
}
