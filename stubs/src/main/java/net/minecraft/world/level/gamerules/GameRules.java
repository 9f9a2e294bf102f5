// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameRules {
    public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>("mob_griefing", true);
    public static final GameRule<Boolean> SPAWN_MOBS = new GameRule<>("spawn_mobs", true);
    public static final GameRule<Boolean> SPAWN_MONSTERS = new GameRule<>("spawn_monsters", true);
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("random_tick_speed", 3);
    public static final GameRule<Boolean> ADVANCE_TIME = new GameRule<>("advance_time", true);
    public static final GameRule<Boolean> BLOCK_DROPS = new GameRule<>("block_drops", true);
    public static final List<GameRule<?>> ALL = List.of(MOB_GRIEFING, SPAWN_MOBS, SPAWN_MONSTERS, RANDOM_TICK_SPEED, ADVANCE_TIME, BLOCK_DROPS);
    private final Map<GameRule<?>, Object> values = new HashMap<>();
    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }
    public <T> void set(GameRule<T> rule, T value) { values.put(rule, value); }
    public static GameRule<?> byId(String id) { for (GameRule<?> r : ALL) if (r.id().equals(id)) return r; return null; }
}
