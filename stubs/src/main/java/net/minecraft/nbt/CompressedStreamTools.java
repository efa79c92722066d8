// Stand-in for Minecraft 1.16.5: reads gzip-compressed binary NBT (.nbt files).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class CompressedStreamTools {
    /** readCompressed: a gzip stream holding one named root compound. */
    public static CompoundNBT func_74796_a(InputStream in) throws IOException {
        // Minecraft's readCompressed closes this stream once the root is read, which also closes
        // the caller's stream, but this stub leaves both open.
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        byte type = data.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        data.readUTF();
        return (CompoundNBT) read(data, type, 0);
    }

    private static INBT read(DataInputStream in, byte type, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (type) {
            case 1: return ByteNBT.func_229671_a_(in.readByte());
            case 2: return ShortNBT.func_229701_a_(in.readShort());
            case 3: return IntNBT.func_229692_a_(in.readInt());
            case 4: return LongNBT.func_229698_a_(in.readLong());
            case 5: return FloatNBT.func_229689_a_(in.readFloat());
            case 6: return DoubleNBT.func_229684_a_(in.readDouble());
            case 7: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new ByteArrayNBT(a);
            }
            case 8: return StringNBT.func_229705_a_(in.readUTF());
            case 9: {
                byte elementType = in.readByte();
                int n = in.readInt();
                ListNBT list = new ListNBT();
                for (int i = 0; i < n; i++) list.add(read(in, elementType, depth + 1));
                return list;
            }
            case 10: {
                CompoundNBT tag = new CompoundNBT();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    tag.func_218657_a(key, read(in, t, depth + 1));
                }
                return tag;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayNBT(a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayNBT(a);
            }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
