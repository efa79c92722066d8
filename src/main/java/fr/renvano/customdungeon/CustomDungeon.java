/*
 * Registers the mod's content and hooks. The constructor attaches the deferred registers for
 * blocks, items, tile types, features and structures to the mod event bus and registers the
 * configs. It then subscribes the setup handlers on the mod bus, and the reload, command and
 * server lifecycle handlers plus two static handler classes on the Forge game bus. Server start
 * and stop are forwarded to DungeonManager, and a fresh reload listener is added on each reload
 * event.
 */
package fr.renvano.customdungeon;

import fr.renvano.customdungeon.client.DungeonPortalRenderer;
import fr.renvano.customdungeon.command.DungeonCommands;
import fr.renvano.customdungeon.config.ModConfigs;
import fr.renvano.customdungeon.data.DungeonReloadListener;
import fr.renvano.customdungeon.event.DungeonEvents;
import fr.renvano.customdungeon.gen.WorldGenEvents;
import fr.renvano.customdungeon.registry.ModBlocks;
import fr.renvano.customdungeon.registry.ModFeatures;
import fr.renvano.customdungeon.registry.ModItems;
import fr.renvano.customdungeon.registry.ModStructures;
import fr.renvano.customdungeon.registry.ModTiles;
import fr.renvano.customdungeon.runtime.DungeonManager;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Custom Dungeon mod entry point: registers content, listeners and lifecycle hooks.
 */
@Mod(CustomDungeon.MOD_ID)
public class CustomDungeon {

    /**
     * Serves as the annotation value, the logger name and the item group label, so all three stay
     * in step.
     */
    public static final String MOD_ID = "customdungeon";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * Each call to the override builds a new key stack through the registry object, so it only
     * works once ModItems has been registered.
     */
    public static final ItemGroup TAB = new ItemGroup(MOD_ID) {
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(ModItems.DUNGEON_KEY.get());
        }
    };

    /**
     * The deferred registers are attached here, during construction, so they are on the bus before
     * the registry events fire on it.
     */
    public CustomDungeon() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModTiles.TILES.register(bus);
        ModFeatures.FEATURES.register(bus);
        ModStructures.STRUCTURES.register(bus);
        ModConfigs.register();

        // These lifecycle events come on the mod bus, while reload, command and server events
        // below come on the Forge bus.
        bus.addListener(this::setup);
        bus.addListener(this::clientSetup);

        MinecraftForge.EVENT_BUS.addListener(this::onReload);
        MinecraftForge.EVENT_BUS.addListener(this::onCommands);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStart);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStop);
        // Registering a class rather than an instance subscribes only its static handler methods.
        MinecraftForge.EVENT_BUS.register(DungeonEvents.class);
        MinecraftForge.EVENT_BUS.register(WorldGenEvents.class);

        LOGGER.info("Custom Dungeon loaded.");
    }

    private void setup(final FMLCommonSetupEvent event) {
        // The work is queued rather than run inline, and features are set up before structures.
        event.enqueueWork(() -> {
            ModFeatures.setup();
            ModStructures.setup();
        });
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        // Client-only work: sets the portal block's render layer and binds DungeonPortalRenderer
        // to the portal tile type.
        event.enqueueWork(() -> {
            RenderTypeLookup.setRenderLayer(ModBlocks.DUNGEON_PORTAL.get(), RenderType.func_228645_f_());
            ClientRegistry.bindTileEntityRenderer(ModTiles.PORTAL.get(), DungeonPortalRenderer::new);
        });
    }

    private void onReload(AddReloadListenerEvent event) {
        // A new listener object is added on every reload, so no listener state carries over
        // between reloads.
        event.addListener(new DungeonReloadListener());
    }

    private void onCommands(RegisterCommandsEvent event) {
        DungeonCommands.register(event.getDispatcher());
    }

    /**
     * Hands the running server to DungeonManager, while the stop hook passes nothing.
     */
    private void onServerStart(FMLServerStartingEvent event) {
        DungeonManager.onServerStart(event.getServer());
    }

    private void onServerStop(FMLServerStoppingEvent event) {
        DungeonManager.onServerStop();
    }
}
