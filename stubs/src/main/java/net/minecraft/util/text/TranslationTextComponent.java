// Stand-in for Minecraft 1.16.5: a text translated with every assets/*/lang/en_us.json on the classpath.
package net.minecraft.util.text;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The key itself when unknown; %s, %d, %1$s and %% in the translation; a broken pattern shows as written. */
public class TranslationTextComponent extends TextComponent {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    @Override
    protected String contents() {
        String pattern = Lang.MAP.getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int last = 0;
        int next = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            String conversion = m.group(2);
            if ("%".equals(conversion)) {
                out.append('%');
            } else if ("s".equals(conversion) || "d".equals(conversion)) {
                // Unlike Minecraft, which accepts only %s and %% and rejects %d as an unsupported
                // format, this stub fills %d exactly as it fills %s.
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) return pattern;
                Object arg = args[index];
                // A component argument is flattened to its plain text, so its style is lost;
                // Minecraft keeps it as a styled child of the result.
                out.append(arg instanceof ITextComponent ? ((ITextComponent) arg).getString() : String.valueOf(arg));
            } else {
                return pattern;
            }
            last = m.end();
        }
        return out.append(pattern.substring(last)).toString();
    }

    /** The en_us translations of every namespace, loaded once. */
    private static final class Lang {
        /**
         * Only en_us is ever loaded, from every namespace on the classpath, with a later file's
         * key replacing an earlier one; the game's client instead uses the language the player
         * chose.
         */
        static final Map<String, String> MAP = load();

        private static Map<String, String> load() {
            Map<String, String> map = new HashMap<>();
            try {
                ClassLoader loader = TranslationTextComponent.class.getClassLoader();
                Enumeration<URL> roots = loader.getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if ("file".equals(root.getProtocol())) {
                        File[] namespaces = new File(root.toURI()).listFiles();
                        if (namespaces == null) continue;
                        for (File ns : namespaces) {
                            File lang = new File(ns, "lang/en_us.json");
                            if (lang.isFile()) {
                                try (InputStream in = new FileInputStream(lang)) {
                                    read(in, map);
                                }
                            }
                        }
                    } else if ("jar".equals(root.getProtocol())) {
                        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry e = entries.nextElement();
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                try (InputStream in = jar.getInputStream(e)) {
                                    read(in, map);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
            return map;
        }

        private static void read(InputStream in, Map<String, String> map) throws IOException {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
