// Stand-in for Minecraft 1.16.5: a namespaced id "namespace:path" with Minecraft's character rules.
package net.minecraft.util;

/** Namespace [a-z0-9_.-], path [a-z0-9/._-]; the namespace defaults to "minecraft". */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        this(split(id));
    }

    public ResourceLocation(String namespace, String path) {
        this(new String[] {namespace == null || namespace.isEmpty() ? "minecraft" : namespace, path});
    }

    private ResourceLocation(String[] parts) {
        if (!validNamespace(parts[0]) || !validPath(parts[1])) {
            // This stub throws IllegalArgumentException, where Minecraft throws its own
            // ResourceLocationException, so a caller that catches only that type will not catch
            // this one.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace or non [a-z0-9/._-] "
                    + "character in path of location: " + parts[0] + ":" + parts[1]);
        }
        this.namespace = parts[0];
        this.path = parts[1];
    }

    /** tryCreate: the id, or null when it is not valid. */
    public static ResourceLocation func_208304_a(String id) {
        try {
            return new ResourceLocation(id);
        } catch (RuntimeException e) {
            // This catches every RuntimeException, not just the invalid-id exception that
            // Minecraft catches.
            return null;
        }
    }

    private static String[] split(String id) {
        if (id == null) return new String[] {"minecraft", null};
        int colon = id.indexOf(':');
        if (colon < 0) return new String[] {"minecraft", id};
        String ns = id.substring(0, colon);
        return new String[] {ns.isEmpty() ? "minecraft" : ns, id.substring(colon + 1)};
    }

    private static boolean validNamespace(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    private static boolean validPath(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    /** getPath */
    public String func_110623_a() { return path; }

    /** getNamespace */
    public String func_110624_b() { return namespace; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceLocation)) return false;
        ResourceLocation r = (ResourceLocation) o;
        return namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
