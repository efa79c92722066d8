package fr.renvano.customdungeon.registry;

import fr.renvano.customdungeon.gen.DungeonShrinePiece;
import fr.renvano.customdungeon.gen.DungeonShrineStructure;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraft.world.gen.feature.StructureFeature;
import net.minecraft.world.gen.feature.structure.IStructurePieceType;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.settings.DimensionStructuresSettings;
import net.minecraft.world.gen.settings.StructureSeparationSettings;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Structure « Dungeon Shrine » : enregistrement, et injection dans les réglages de structures
 * d'une dimension via Reflection (cf. {@link #inject}).
 */
public final class ModStructures {
    private ModStructures() {}

    public static final DeferredRegister<Structure<?>> STRUCTURES =
            DeferredRegister.create(ForgeRegistries.STRUCTURE_FEATURES, "customdungeon");

    public static final RegistryObject<Structure<NoFeatureConfig>> DUNGEON_SHRINE =
            STRUCTURES.register("dungeon_shrine", DungeonShrineStructure::new);

    /** Type de la pièce de structure (registré via func_214750_a dans {@link #setup()}). */
    public static IStructurePieceType SHRINE_PIECE;

    /** Structure configurée, enregistrée dans WorldGenRegistries. */
    public static StructureFeature<NoFeatureConfig, ? extends Structure<NoFeatureConfig>> CONFIGURED;

    /** Réglages d'espacement : espacement 1, séparation 0, sel 80421. */
    public static StructureSeparationSettings SEPARATION;

    public static void setup() {
        SHRINE_PIECE = IStructurePieceType.func_214750_a(DungeonShrinePiece::new, "CDSH");

        // Ajout de la structure à la table des structures par nom.
        Structure<NoFeatureConfig> struct = DUNGEON_SHRINE.get();
        Structure.field_236365_a_.put(struct.getRegistryName().toString(), struct);

        SEPARATION = new StructureSeparationSettings(1, 0, 80421);
        CONFIGURED = struct.func_236391_a_(IFeatureConfig.field_202429_e);
        WorldGenRegistries.func_243664_a(WorldGenRegistries.field_243654_f,
                new ResourceLocation("customdungeon", "dungeon_shrine"), CONFIGURED);
    }

    /**
     * Injecte (ou retire) la structure dans les réglages d'une dimension via Reflection
     * (copie du map, puis setPrivateValue).
     */
    public static void inject(DimensionStructuresSettings settings, boolean include) {
        if (settings == null) return;
        try {
            ObfuscationReflectionHelper.setPrivateValue(DimensionStructuresSettings.class, settings,
                    withShrine(settings.func_236195_a_(), include),
                    "field_236193_d_");
        } catch (Exception ex) {
            // Échec ignoré : la structure n'est simplement pas injectée.
        }
    }

    /** Copie du map des structures de dimension, avec/sans la Dungeon Shrine. */
    public static Map<Structure<?>, StructureSeparationSettings> withShrine(
            Map<Structure<?>, StructureSeparationSettings> current, boolean include) {
        Map<Structure<?>, StructureSeparationSettings> out = new HashMap<>(current);
        Structure<?> s = DUNGEON_SHRINE.get();
        if (include) {
            out.put(s, SEPARATION != null ? SEPARATION : new StructureSeparationSettings(1, 0, 80421));
        } else {
            out.remove(s);
        }
        return out;
    }
}
