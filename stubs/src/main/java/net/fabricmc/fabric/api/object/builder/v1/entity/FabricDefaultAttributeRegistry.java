// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class FabricDefaultAttributeRegistry {
    public static final Map<EntityType<?>, AttributeSupplier.Builder> ATTRIBUTES = new LinkedHashMap<>();
    /**
     * Stores the builder unbuilt; Fabric's register builds it first.
     */
    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) { ATTRIBUTES.put(type, builder); }
}
