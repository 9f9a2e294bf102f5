// Stand-in for the host game, not the real thing.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final Codec<Item> CODEC = Codec.STRING.comapFlatMap(s -> {
        Item item = Items.byId(Identifier.parse(s));
        return item == null ? DataResult.error(() -> "Unknown item " + s) : DataResult.success(item);
    }, item -> String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
    private final ResourceKey<Item> id;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        this.id = properties.id;
        this.components = new LinkedHashMap<>(properties.components);
    }
    public static Item byBlock(Block block) { return BY_BLOCK.get(block); }
    @Override public Item asItem() { return this; }
    public Map<DataComponentType<?>, Object> components() { return components; }
    public int getDefaultMaxStackSize() { return (Integer) components.getOrDefault(DataComponents.MAX_STACK_SIZE, 64); }
    public String getDescriptionId() { return id == null ? "item.unknown" : "item." + id.identifier().getNamespace() + "." + id.identifier().getPath(); }
    /**
     * Only the equippable swap is modelled; Minecraft's base use also starts eating or drinking
     * items that carry a consumable component, which this stub ignores.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Equippable eq = stack.get(DataComponents.EQUIPPABLE);
        if (eq == null || eq.slot() == hand.asEquipmentSlot()) return InteractionResult.PASS;
        player.setItemInHand(hand, player.getItemBySlot(eq.slot()));
        player.setItemSlot(eq.slot(), stack);
        return InteractionResult.SUCCESS;
    }
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingTicks) {}
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity user, int remainingTicks) { return false; }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) { return stack; }
    public int getUseDuration(ItemStack stack, LivingEntity user) { return 0; }
    public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.NONE; }
    @Override public String toString() { return id == null ? "unregistered_item" : id.identifier().toString(); }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64));
        private ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) {
            if (value == null) components.remove(type); else components.put(type, value);
            return this;
        }
        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }
        public Properties durability(int max) { return component(DataComponents.MAX_DAMAGE, max).component(DataComponents.DAMAGE, 0).stacksTo(1); }
        /**
         * The value is ignored here; Minecraft stores it as the item's enchantable component.
         */
        public Properties enchantable(int value) { return this; }
        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }
        public Properties fireResistant() { return component(DataComponents.DAMAGE_RESISTANT, DamageTypeTags.IS_FIRE); }
        public Properties attributes(ItemAttributeModifiers modifiers) { return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers); }
        private Properties melee(ToolMaterial material, float attackDamage, float attackSpeed, int damagePerAttack) {
            return durability(material.durability()).component(DataComponents.WEAPON, new Weapon(damagePerAttack))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, attackDamage + material.attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                            .add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, attackSpeed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                            .build());
        }
        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) { return melee(material, attackDamage, attackSpeed, 1); }
        /**
         * disableBlockingSeconds is ignored here, whereas Minecraft passes it to the weapon
         * component.
         */
        public Properties tool(ToolMaterial material, TagKey<Block> mineable, float attackDamage, float attackSpeed, float disableBlockingSeconds) {
            return melee(material, attackDamage, attackSpeed, 2).component(DataComponents.TOOL, new Tool(mineable, material.speed(), 1.0F, 1));
        }
        /**
         * Passes a null mineable tag; Minecraft's pickaxe uses the pickaxe-mineable block tag.
         */
        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) { return tool(material, null, attackDamage, attackSpeed, 0.0F); }
        /**
         * Uses the material durability as is and adds no armor attributes; Minecraft scales it by
         * the armor type and adds armor and toughness modifiers.
         */
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            return durability(material.durability()).component(DataComponents.EQUIPPABLE, new Equippable(type.getSlot()));
        }
    }
}
