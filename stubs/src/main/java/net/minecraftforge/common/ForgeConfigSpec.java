// Stand-in for Forge 36: a config spec; values give their default until a loaded toml sets them, corrected like Forge.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.electronwill.nightconfig.core.CommentedConfig;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Builder collects values under dot-split paths and build ties them all to one spec; each get then
 * reads the spec's current config, giving the default when none is set or the path is absent, and
 * correcting a wrong-typed or out-of-range entry on every read.
 */
public class ForgeConfigSpec {
    @Nullable
    private CommentedConfig config;

    private ForgeConfigSpec() {}

    /** The loaded file's content; null puts every value back to its default. */
    public void setConfig(@Nullable CommentedConfig config) {
        // Forge corrects an incorrect config when it is set and saves a file config back to disk;
        // here the config is kept as given, so the file never changes and each get corrects only
        // the value it returns.
        this.config = config;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments only go into a written file; this stand-in writes none. */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop past the root");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (min > max) throw new IllegalArgumentException("Range min must be less then max.");
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec();
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return Collections.unmodifiableList(full);
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        protected final T defaultValue;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        @Override
        public T get() {
            Objects.requireNonNull(spec, "Cannot get config value before spec is built");
            if (spec.config == null) return defaultValue;
            Object raw = spec.config.get(path);
            return raw == null ? defaultValue : correct(raw);
        }

        /** The value Forge's correction keeps for a raw file value. */
        protected abstract T correct(Object raw);
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }

        @Override
        protected Boolean correct(Object raw) {
            return raw instanceof Boolean ? (Boolean) raw : defaultValue;
        }
    }

    /** A value of the wrong type gives the default; one outside the range is clamped to it (Forge's Range.correct). */
    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Integer correct(Object raw) {
            if (!(raw instanceof Integer)) return defaultValue;
            return Math.max(min, Math.min(max, (Integer) raw));
        }
    }
}
