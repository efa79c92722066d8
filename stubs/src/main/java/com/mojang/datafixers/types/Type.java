// Stand-in for DataFixerUpper: a data-fixer type; only ever passed as null here (TileEntityType.Builder.build).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
