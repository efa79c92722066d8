/*
 * Draws one cube per portal tile entity from six flat quads, each spanning the tile's whole
 * texture sprite and sharing the tile's RGB tint. The render method resolves the sprite and colour
 * once, then passes both matrices of the current pose to quad for each face. Quad picks a corner
 * order from the face normal and feeds four corners to vert, which appends a single vertex with
 * alpha fixed at 200.
 */
package fr.renvano.customdungeon.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import fr.renvano.customdungeon.tile.DungeonPortalTile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

/**
 * Renders a textured cube around each Portal block entity, using the tile's texture
 * (crying obsidian by default) tinted with the tile's colour.
 */
public class DungeonPortalRenderer extends TileEntityRenderer<DungeonPortalTile> {

    public DungeonPortalRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(DungeonPortalTile te, float partialTicks, MatrixStack mat,
                               IRenderTypeBuffer buffers, int packedLight, int overlay) {
        ResourceLocation tex = te.getTexture();
        // A tile with no texture falls back to crying obsidian, so the sprite lookup below always
        // receives a location.
        if (tex == null) tex = new ResourceLocation("minecraft", "block/crying_obsidian");
        TextureAtlasSprite sprite = Minecraft.func_71410_x()
                .func_228015_a_(AtlasTexture.field_110575_b).apply(tex);

        int color = te.getColor();
        // Colour is packed as 0xRRGGBB; for 0x3366FF this gives r=51, g=102, b=255, and the masks
        // drop any bits above the low 24.
        int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;

        IVertexBuilder vc = buffers.getBuffer(RenderType.func_228644_e_(AtlasTexture.field_110575_b));
        // m is applied to vertex positions and n to normals; both come from the pose on top of the
        // stack, so the cube follows whatever transform the caller has already set.
        Matrix4f m = mat.func_227866_c_().func_227870_a_();
        Matrix3f n = mat.func_227866_c_().func_227872_b_();
        float u0 = sprite.func_94209_e(), u1 = sprite.func_94212_f();
        float v0 = sprite.func_94206_g(), v1 = sprite.func_94210_h();
        // Each face is pushed 0.001 inside the unit block, so the first face lies at z=0.001
        // rather than on the z=0 plane where the block's own face sits.
        float o = 0.001F;

        // Six faces of a slightly inset cube, tinted.
        quad(vc, m, n, 0, 0, o, 1, 1, o, u0, v0, u1, v1, r, g, b, packedLight, overlay, 0, 0, 1);
        quad(vc, m, n, 1, 0, 1 - o, 0, 1, 1 - o, u0, v0, u1, v1, r, g, b, packedLight, overlay, 0, 0, -1);
        quad(vc, m, n, o, 0, 1, o, 1, 0, u0, v0, u1, v1, r, g, b, packedLight, overlay, 1, 0, 0);
        quad(vc, m, n, 1 - o, 0, 0, 1 - o, 1, 1, u0, v0, u1, v1, r, g, b, packedLight, overlay, -1, 0, 0);
        quad(vc, m, n, 0, 1 - o, 0, 1, 1 - o, 1, u0, v0, u1, v1, r, g, b, packedLight, overlay, 0, 1, 0);
        quad(vc, m, n, 0, o, 1, 1, o, 0, u0, v0, u1, v1, r, g, b, packedLight, overlay, 0, -1, 0);
    }

    /**
     * The two points are opposite corners of the face. The normal chooses which axis stays fixed:
     * the first component whose magnitude exceeds 0.5 wins, checking x, then y, then z.
     */
    private static void quad(IVertexBuilder vc, Matrix4f m, Matrix3f n,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float u0, float v0, float u1, float v1, int r, int g, int b,
                             int packedLight, int overlay, float nx, float ny, float nz) {
        // A planar face: emit 4 verts in order depending on the axis of the face.
        if (Math.abs(nx) > 0.5F) {
            // For X faces the corners differ in y and z, so y is stepped at the start point and
            // then at the end point; v1 goes on the bottom edge and v0 on the top.
            vert(vc, m, n, x0, y0, z0, u0, v1, r, g, b, packedLight, overlay, nx, ny, nz);
            vert(vc, m, n, x0, y1, z0, u0, v0, r, g, b, packedLight, overlay, nx, ny, nz);
            vert(vc, m, n, x1, y1, z1, u1, v0, r, g, b, packedLight, overlay, nx, ny, nz);
            vert(vc, m, n, x1, y0, z1, u1, v1, r, g, b, packedLight, overlay, nx, ny, nz);
        } else if (Math.abs(ny) > 0.5F) {
            // For Y faces y0 equals y1, so the corners walk (x0,z0), (x1,z0), (x1,z1), (x0,z1).
            vert(vc, m, n, x0, y0, z0, u0, v1, r, g, b, packedLight, overlay, nx, ny, nz);
            vert(vc, m, n, x1, y0, z0, u0, v0, r, g, b, packedLight, overlay, nx, ny, nz);
            vert(vc, m, n, x1, y1, z1, u1, v0, r, g, b, packedLight, overlay, nx, ny, nz);
            vert(vc, m, n, x0, y1, z1, u1, v1, r, g, b, packedLight, overlay, nx, ny, nz);
        } else {
            // ±Z faces.
            vert(vc, m, n, x0, y0, z0, u0, v1, r, g, b, packedLight, overlay, nx, ny, nz);
            // For Z faces z stays fixed while the corners walk (x0,y0), (x1,y0), (x1,y1), (x0,y1).
            vert(vc, m, n, x1, y0, z1, u1, v1, r, g, b, packedLight, overlay, nx, ny, nz);
            vert(vc, m, n, x1, y1, z1, u1, v0, r, g, b, packedLight, overlay, nx, ny, nz);
            vert(vc, m, n, x0, y1, z0, u0, v0, r, g, b, packedLight, overlay, nx, ny, nz);
        }
    }

    private static void vert(IVertexBuilder vc, Matrix4f m, Matrix3f n, float x, float y, float z,
                             float u, float v, int r, int g, int b, int light, int overlay,
                             float nx, float ny, float nz) {
        // Per-vertex data is supplied in a fixed sequence: position through m, the tint with alpha
        // 200, texture coordinates, overlay, light, then the normal through n.
        vc.func_227888_a_(m, x, y, z)
                .func_225586_a_(r, g, b, 200)
                .func_225583_a_(u, v)
                .func_227891_b_(overlay)
                .func_227886_a_(light)
                .func_227887_a_(n, nx, ny, nz)
                .func_181675_d();
    }
}
