// Stand-in for Minecraft 1.16.5: the server's data resources: data/<ns>/<path> from the classpath, then each data pack on top.
package net.minecraft.resources;

import net.minecraft.util.ResourceLocation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SimpleReloadableResourceManager implements IResourceManager {
    private final Map<ResourceLocation, URL> files = new HashMap<>();

    /**
     * Indexes every {@code data/} folder the class loader sees (the mod's resources), then the
     * {@code data/} folder of each pack folder in order; a later pack replaces a file of the same id.
     */
    public SimpleReloadableResourceManager(ClassLoader loader, List<Path> packs) {
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only folder roots on the class path are indexed here, so data packed inside a
                // jar is skipped, though the game reads it.
                if ("file".equals(root.getProtocol())) index(Paths.get(root.toURI()));
            }
            for (Path pack : packs) index(pack.resolve("data"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void index(Path data) throws IOException {
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> walk = Files.walk(data)) {
            for (Path file : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = data.relativize(file).toString().replace('\\', '/');
                int slash = rel.indexOf('/');
                if (slash < 0) continue;
                ResourceLocation id = ResourceLocation.func_208304_a(rel.substring(0, slash) + ":" + rel.substring(slash + 1));
                if (id != null) files.put(id, file.toUri().toURL());
            }
        }
    }

    @Override
    public IResource func_199002_a(ResourceLocation id) throws IOException {
        URL url = files.get(id);
        if (url == null) throw new FileNotFoundException(id.toString());
        final InputStream in = url.openStream();
        return new IResource() {
            @Override
            public InputStream func_199027_b() {
                return in;
            }

            @Override
            public void close() throws IOException {
                in.close();
            }
        };
    }

    @Override
    public Collection<ResourceLocation> func_199003_a(String path, Predicate<String> filter) {
        List<ResourceLocation> out = new ArrayList<>();
        for (ResourceLocation id : files.keySet()) {
            String p = id.func_110623_a();
            if (p.startsWith(path + "/") && filter.test(p.substring(p.lastIndexOf('/') + 1))) out.add(id);
        }
        // The list is sorted by the full text, namespace first, while the game sorts resource
        // locations by path and then namespace.
        out.sort(Comparator.comparing(ResourceLocation::toString));
        return out;
    }
}
