// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private StateDefinition(List<Property<?>> properties) { this.properties = List.copyOf(properties); }
    public List<Property<?>> getProperties() { return properties; }

    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();
        /**
         * A repeated property is skipped here, while the game's builder throws instead.
         */
        public Builder<O, S> add(Property<?>... ps) { for (Property<?> p : ps) if (!properties.contains(p)) properties.add(p); return this; }
        public StateDefinition<O, S> create() { return new StateDefinition<>(properties); }
    }
}
