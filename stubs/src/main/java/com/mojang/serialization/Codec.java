// Stand-in for DataFixerUpper: a codec is only passed around (feature and structure constructors); nothing is encoded.
package com.mojang.serialization;

public interface Codec<A> {
}
