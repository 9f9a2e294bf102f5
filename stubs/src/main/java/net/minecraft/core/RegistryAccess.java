// Stand-in for the host game, not the real thing.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    @SuppressWarnings("unchecked")
    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return Registry.forKey((ResourceKey<Registry<E>>) (Object) key);
    }
}
