// Stand-in for Minecraft 1.16.5: one resource file, opened for reading.
package net.minecraft.resources;

import java.io.Closeable;
import java.io.InputStream;

public interface IResource extends Closeable {
    InputStream func_199027_b();
}
