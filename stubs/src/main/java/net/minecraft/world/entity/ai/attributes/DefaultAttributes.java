// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    public static boolean hasSupplier(EntityType<?> type) { return getSupplier(type) != null; }
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s != null) return s;
        AttributeSupplier.Builder b = FabricDefaultAttributeRegistry.ATTRIBUTES.get(type);
        if (b == null && type.key() != null && type.key().identifier().getNamespace().equals("minecraft")) b = vanilla(type.key().identifier().getPath());
        if (b != null) SUPPLIERS.put(type, s = b.build());
        return s;
    }
    /**
     * Adds attack damage to every type built here, pig, chicken and villager included, which the
     * game does not give them.
     */
    private static AttributeSupplier.Builder mob(double health, double speed, double attack) {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, health).add(Attributes.MOVEMENT_SPEED, speed).add(Attributes.ATTACK_DAMAGE, attack);
    }
    private static AttributeSupplier.Builder vanilla(String id) {
        return switch (id) {
            case "player" -> LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.ATTACK_SPEED).add(Attributes.MOVEMENT_SPEED, 0.1);
            case "zombie", "husk", "drowned", "zombie_villager" -> mob(20, 0.23, 3).add(Attributes.FOLLOW_RANGE, 35).add(Attributes.ARMOR, 2);
            case "skeleton", "stray" -> mob(20, 0.25, 2);
            case "bogged" -> mob(16, 0.25, 2);
            case "piglin" -> mob(16, 0.35, 5);
            case "piglin_brute" -> mob(50, 0.35, 7);
            case "zombified_piglin" -> mob(20, 0.23, 5);
            case "spider" -> mob(16, 0.3, 2);
            case "cave_spider" -> mob(12, 0.3, 2);
            case "creeper" -> mob(20, 0.25, 2);
            case "witch" -> mob(26, 0.25, 2);
            case "vex" -> mob(14, 0.7, 4).add(Attributes.FLYING_SPEED, 0.3);
            case "pillager" -> mob(24, 0.35, 5).add(Attributes.FOLLOW_RANGE, 32);
            case "vindicator" -> mob(24, 0.35, 5).add(Attributes.FOLLOW_RANGE, 12);
            case "enderman" -> mob(40, 0.3, 7).add(Attributes.FOLLOW_RANGE, 64);
            case "ender_dragon" -> Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200);
            case "villager" -> mob(20, 0.5, 2);
            case "iron_golem" -> mob(100, 0.25, 15).add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
            case "cat" -> mob(10, 0.3, 3);
            case "chicken" -> mob(4, 0.25, 2);
            case "pig" -> mob(10, 0.25, 2);
            case "horse" -> mob(22, 0.225, 2);
            case "donkey" -> mob(22, 0.175, 2);
            case "parrot" -> mob(6, 0.2, 2).add(Attributes.FLYING_SPEED, 0.4);
            case "armor_stand" -> LivingEntity.createLivingAttributes();
            // Only the listed ids get defaults here, so any other vanilla living type gives null,
            // unlike the game, which holds a supplier for every living entity type.
            default -> null;
        };
    }
}
