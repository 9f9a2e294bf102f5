// Stand-in for the host game, not the real thing.
package net.minecraft.network;

import java.util.ArrayDeque;

public class RegistryFriendlyByteBuf {
    private final ArrayDeque<Object> values = new ArrayDeque<>();
    public void write(Object value) { values.add(value); }
    public Object read() { return values.poll(); }
}
