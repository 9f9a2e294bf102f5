// Stand-in for the host game, not the real thing.
package net.minecraft.resources;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;

public class RegistryOps {
    @SuppressWarnings("unchecked")
    public static <E, O> RecordCodecBuilder<O, HolderGetter<E>> retrieveGetter(ResourceKey<? extends Registry<? extends E>> key) {
        // Never asks the decoding ops for the getter.
        return RecordCodecBuilder.point(Registry.forKey((ResourceKey<Registry<E>>) (Object) key));
    }
}
