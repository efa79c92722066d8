/*
 * Unit tests of StructureNbt. It reads a structure size from SNBT text or a parsed compound, and
 * it builds a Template. Each missing or malformed input tried here gives an empty string or null.
 */
package fr.renvano.customdungeon.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.feature.template.Template;

import org.junit.jupiter.api.Test;

class StructureNbtTest {

    @Test
    void sizeFromSnbt() {
        String snbt = "{size: [3, 4, 5], palette: [{Name: \"minecraft:stone\"}], blocks: [{pos: [0, 0, 0], state: 0}]}";
        // The size comes out as X, Y, Z, whether read straight from the text or from the parsed
        // compound.
        assertArrayEquals(new int[]{3, 4, 5}, StructureNbt.sizeOf(snbt));
        assertArrayEquals(new int[]{3, 4, 5}, StructureNbt.sizeOf(StructureNbt.parseSnbt(snbt)));
        // A compound with only a size, and no palette or blocks, still yields a template of that
        // size.
        Template template = StructureNbt.toTemplate(StructureNbt.parseSnbt("{size: [2, 1, 6]}"));
        assertNotNull(template);
        assertEquals(new BlockPos(2, 1, 6), template.getSize());
    }

    @Test
    void missingInputAnswersEmpty() {
        ResourceLocation id = new ResourceLocation("test", "room");
        // For null input, readSnbt answers with an empty string while readNbt answers with null.
        assertEquals("", StructureNbt.readSnbt(null, id));
        assertNull(StructureNbt.readNbt(null, id));
        assertNull(StructureNbt.parseSnbt(""));
        // Unterminated SNBT fails to parse and gives null instead of throwing.
        assertNull(StructureNbt.parseSnbt("{size: [1, 2"));
        assertNull(StructureNbt.sizeOf("{palette: []}"));
        // A size list needs three entries, so two entries give null.
        assertNull(StructureNbt.sizeOf("{size: [1, 2]}"));
        assertNull(StructureNbt.sizeOf((CompoundNBT) null));
        assertNull(StructureNbt.toTemplate(null));
        // An empty compound has no size, so no template is built.
        assertNull(StructureNbt.toTemplate(new CompoundNBT()));
        assertNull(StructureNbt.managerOf(null));
    }
}
