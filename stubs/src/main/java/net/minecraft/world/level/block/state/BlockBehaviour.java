// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties properties;
    /**
     * Accepts properties with no id; the game's constructor fails when setId was never called.
     */
    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        public ResourceKey<Block> id;
        public float destroyTime, explosionResistance;
        public boolean hasCollision = true, replaceable, isAir, noLoot, randomTicks;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        SoundType soundType = SoundType.STONE;
        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties s = block.properties, p = new Properties();
            p.destroyTime = s.destroyTime; p.explosionResistance = s.explosionResistance; p.hasCollision = s.hasCollision;
            p.replaceable = s.replaceable; p.randomTicks = s.randomTicks; p.isAir = s.isAir; p.noLoot = s.noLoot; p.lightEmission = s.lightEmission; p.soundType = s.soundType;
            return p;
        }
        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties noLootTable() { noLoot = true; return this; }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = resist; return this; }
        public Properties strength(float s) { return strength(s, s); }
        public Properties randomTicks() { randomTicks = true; return this; }
        public Properties noCollision() { hasCollision = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties sound(SoundType type) { soundType = type; return this; }
    }
}
