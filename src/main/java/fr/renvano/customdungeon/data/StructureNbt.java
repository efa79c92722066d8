package fr.renvano.customdungeon.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.resources.IResource;
import net.minecraft.resources.IResourceManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.gen.feature.template.Template;

/**
 * Reads structure templates given as SNBT text or gzip NBT from the data packs
 * ({@code data/<ns>/structures/<path>.snbt|.nbt}) and answers their size.
 */
public final class StructureNbt {
    private StructureNbt() {}

    /** The whole resource as UTF-8 text. */
    public static String readText(IResourceManager manager, ResourceLocation loc) throws IOException {
        try (IResource resource = manager.func_199002_a(loc);
             InputStream in = resource.func_199027_b()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // Decoding once after all reads keeps a multi-byte UTF-8 character that straddles two
            // 8192-byte chunks intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The SNBT text of a structure, or "" when the manager or id is null or the file is missing. */
    public static String readSnbt(@Nullable IResourceManager manager, @Nullable ResourceLocation id) {
        if (manager == null || id == null) return "";
        try {
            return readText(manager, structureFile(id, ".snbt"));
        } catch (IOException | RuntimeException ex) {
            return "";
        }
    }

    /** The gzip NBT of a structure, or null when the manager or id is null or the file is missing. */
    @Nullable
    public static CompoundNBT readNbt(@Nullable IResourceManager manager, @Nullable ResourceLocation id) {
        if (manager == null || id == null) return null;
        try (IResource resource = manager.func_199002_a(structureFile(id, ".nbt"));
             InputStream in = resource.func_199027_b()) {
            return CompressedStreamTools.func_74796_a(in);
        } catch (IOException | RuntimeException ex) {
            return null;
        }
    }

    /** The parsed compound, or null for empty or malformed text. */
    @Nullable
    public static CompoundNBT parseSnbt(@Nullable String text) {
        // Whitespace-only text counts as absent and is not handed to the parser.
        if (text == null || text.trim().isEmpty()) return null;
        try {
            return JsonToNBT.func_180713_a(text);
        } catch (Exception ex) {
            return null;
        }
    }

    /** The {x, y, z} of the SNBT's {@code size} list, or null. */
    @Nullable
    public static int[] sizeOf(@Nullable String snbt) {
        return sizeOf(parseSnbt(snbt));
    }

    /** The {x, y, z} of the compound's {@code size} list (three ints), or null. */
    @Nullable
    public static int[] sizeOf(@Nullable CompoundNBT nbt) {
        if (nbt == null) return null;
        // Asks for a list of int tags (NBT type 3).
        ListNBT size = nbt.func_150295_c("size", 3);
        // Exactly three entries are required; a two-entry list gives null, not a partial size.
        if (size.size() != 3) return null;
        return new int[]{size.func_186858_c(0), size.func_186858_c(1), size.func_186858_c(2)};
    }

    /** A template read from the compound, or null when it has no usable size. */
    @Nullable
    public static Template toTemplate(@Nullable CompoundNBT nbt) {
        // A compound without a three-int size never reaches the template loader.
        if (sizeOf(nbt) == null) return null;
        try {
            Template template = new Template();
            template.func_186256_b(nbt);
            return template;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** The server's data pack resource manager, or null without a server. */
    @Nullable
    public static IResourceManager managerOf(@Nullable MinecraftServer server) {
        // A null server yields null, which readSnbt and readNbt then turn into "" and null.
        return server == null ? null : server.getDataPackRegistries().func_240970_h_();
    }

    // The structures folder is not added again when present; an id ending in the extension is
    // read as it is.
    private static ResourceLocation structureFile(ResourceLocation id, String ext) {
        String path = id.func_110623_a();
        // Examples with ".nbt": "room" becomes "structures/room.nbt", "structures/room" becomes
        // "structures/room.nbt", and "room.nbt" stays "room.nbt" with no folder added.
        if (path.endsWith(ext)) return id;
        if (!path.startsWith("structures/")) path = "structures/" + path;
        return new ResourceLocation(id.func_110624_b(), path + ext);
    }
}
