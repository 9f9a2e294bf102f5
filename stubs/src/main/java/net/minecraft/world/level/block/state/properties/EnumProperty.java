// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;
    private EnumProperty(String name, Class<T> clazz, List<T> values) { super(name, clazz); this.values = List.copyOf(values); }
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz) { return create(name, clazz, List.of(clazz.getEnumConstants())); }
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz, List<T> values) { return new EnumProperty<>(name, clazz, values); }
    @Override public List<T> getPossibleValues() { return values; }
    /**
     * This uses the lowercased constant name, while the game uses the enum's own serialized name,
     * which can differ.
     */
    @Override public String getName(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
