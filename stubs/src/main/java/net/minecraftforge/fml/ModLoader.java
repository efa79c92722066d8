// Stand-in for Forge 36: the host's mod loading steps (construct, registry step, configs, setup), in Forge's order.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * A mod is constructed once per JVM, as in the game: the registry step and the setups run once
 * per mod, so a second server started in the same JVM reuses the loaded mods. Configs are read
 * again on every loadConfigs call (a missing file puts every value back to its default).
 */
public final class ModLoader {
    private static final class LoadedMod {
        final Class<?> modClass;
        final ModLoadingContext context;
        final IEventBus bus;
        boolean registered;
        boolean commonSetupDone;
        boolean clientSetupDone;

        LoadedMod(Class<?> modClass, ModLoadingContext context, IEventBus bus) {
            this.modClass = modClass;
            this.context = context;
            this.bus = bus;
        }
    }

    private static final List<LoadedMod> MODS = new ArrayList<>();

    /** For each @Mod class not yet loaded: a mod bus and loading context made current, then the constructor. */
    public static synchronized void constructMods(Class<?>... modClasses) {
        for (Class<?> modClass : modClasses) {
            if (find(modClass) != null) continue;
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null) throw new IllegalArgumentException(modClass.getName() + " has no @Mod annotation");
            IEventBus bus = new EventBus();
            LoadedMod loaded = new LoadedMod(modClass, new ModLoadingContext(mod.value(),
                    new FMLJavaModLoadingContext(bus)), bus);
            MODS.add(loaded);
            ModLoadingContext.setCurrent(loaded.context);
            try {
                modClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Failed to construct mod " + mod.value(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
            }
        }
    }

    /** Posts RegistryEvent.Register on every mod bus: blocks first, then items, then the rest. */
    public static synchronized void registryStep() {
        List<IForgeRegistry<?>> order = Arrays.<IForgeRegistry<?>>asList(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
                ForgeRegistries.TILE_ENTITIES, ForgeRegistries.FEATURES, ForgeRegistries.STRUCTURE_FEATURES,
                ForgeRegistries.ENTITIES, ForgeRegistries.POTIONS, ForgeRegistries.SOUND_EVENTS, ForgeRegistries.BIOMES);
        List<LoadedMod> pending = new ArrayList<>();
        for (LoadedMod mod : MODS) {
            if (!mod.registered) pending.add(mod);
        }
        for (IForgeRegistry<?> registry : order) {
            for (LoadedMod mod : pending) {
                ModLoadingContext.setCurrent(mod.context);
                mod.bus.post(registerEvent(registry));
            }
        }
        for (LoadedMod mod : pending) mod.registered = true;
    }

    /** Reads configDir/&lt;modid&gt;-&lt;type&gt;.toml into each registered spec; without the file, the defaults. */
    public static synchronized void loadConfigs(Path configDir) {
        for (LoadedMod mod : MODS) {
            for (ModConfig config : mod.context.configs()) {
                Path file = configDir.resolve(config.getFileName());
                if (!Files.isRegularFile(file)) {
                    config.getSpec().setConfig(null);
                    continue;
                }
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    CommentedConfig toml = new TomlParser().parse(reader);
                    config.getSpec().setConfig(toml);
                } catch (IOException | RuntimeException e) {
                    throw new IllegalStateException("Failed loading config file " + file, e);
                }
            }
        }
    }

    /** FMLCommonSetupEvent on each mod bus, then the enqueued work. */
    public static synchronized void commonSetup() {
        List<ParallelDispatchEvent> events = new ArrayList<>();
        for (LoadedMod mod : MODS) {
            if (mod.commonSetupDone) continue;
            mod.commonSetupDone = true;
            events.add(dispatch(mod, new FMLCommonSetupEvent()));
        }
        for (ParallelDispatchEvent event : events) event.runEnqueuedWork();
    }

    /** FMLClientSetupEvent on each mod bus, then the enqueued work. */
    public static synchronized void clientSetup() {
        List<ParallelDispatchEvent> events = new ArrayList<>();
        for (LoadedMod mod : MODS) {
            if (mod.clientSetupDone) continue;
            mod.clientSetupDone = true;
            events.add(dispatch(mod, new FMLClientSetupEvent()));
        }
        for (ParallelDispatchEvent event : events) event.runEnqueuedWork();
    }

    /** The configs a mod registered (empty for an unknown mod id). */
    public static synchronized List<ModConfig> configs(String modId) {
        for (LoadedMod mod : MODS) {
            if (mod.context.getActiveNamespace().equals(modId)) return mod.context.configs();
        }
        return Collections.emptyList();
    }

    private static ParallelDispatchEvent dispatch(LoadedMod mod, ParallelDispatchEvent event) {
        ModLoadingContext.setCurrent(mod.context);
        mod.bus.post(event);
        return event;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RegistryEvent.Register<?> registerEvent(IForgeRegistry<?> registry) {
        return new RegistryEvent.Register(registry);
    }

    private static LoadedMod find(Class<?> modClass) {
        for (LoadedMod mod : MODS) {
            if (mod.modClass == modClass) return mod;
        }
        return null;
    }
}
