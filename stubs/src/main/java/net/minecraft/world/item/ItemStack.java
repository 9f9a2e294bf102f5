// Stand-in for the host game, not the real thing.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class ItemStack implements ItemInstance {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new HashMap<>());
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, null);
    }
    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components != null ? components : item == null ? new HashMap<>() : new HashMap<>(item.components());
    }
    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public boolean isStackable() { return getMaxStackSize() > 1; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components)); }
    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }
    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack part = copyWithCount(n);
        shrink(n);
        return part;
    }
    public void consume(int amount, LivingEntity user) {
        if (!(user instanceof Player player && player.hasInfiniteMaterials())) shrink(amount);
    }
    public ItemStack consumeAndReturn(int amount, LivingEntity user) {
        ItemStack part = copyWithCount(amount);
        consume(amount, user);
        return part;
    }
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return this == EMPTY ? null : (T) components.remove(type); }
    /**
     * Overwrites any existing level; Minecraft's enchant keeps the higher of the old and new
     * level.
     */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        mutable.set(enchantment, level);
        set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
    }
    /**
     * Ignores the unbreakable component, which in Minecraft makes an item not damageable.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }
    /**
     * Clamps only at zero; Minecraft also caps the stored damage at the maximum damage.
     */
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }
    public boolean nextDamageWillBreak() { return isDamageableItem() && getDamageValue() >= getMaxDamage() - 1; }
    public boolean isBroken() { return isDamageableItem() && getDamageValue() >= getMaxDamage(); }
    /**
     * Applies the full amount; Minecraft first lets Unbreaking cancel part of the damage.
     */
    public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak) {
        if (!isDamageableItem() || amount <= 0 || player != null && player.hasInfiniteMaterials()) return;
        setDamageValue(getDamageValue() + amount);
        if (isBroken()) {
            Item item = getItem();
            shrink(1);
            setDamageValue(0);
            onBreak.accept(item);
        }
    }
    /**
     * The break callback only prints a line; Minecraft plays the break effects and clears the
     * slot.
     */
    public void hurtAndBreak(int amount, LivingEntity user, EquipmentSlot slot) {
        if (user.level() instanceof ServerLevel level && !(user instanceof Player p && p.hasInfiniteMaterials()))
            hurtAndBreak(amount, level, user instanceof ServerPlayer sp ? sp : null, item -> System.out.println("[item] " + user.getName().getString() + "'s " + item + " broke"));
    }
    public void hurtAndBreak(int amount, LivingEntity user, InteractionHand hand) { hurtAndBreak(amount, user, hand.asEquipmentSlot()); }
    public void hurtWithoutBreaking(int amount, Player player) {
        if (isDamageableItem()) setDamageValue(Math.min(getDamageValue() + amount, getMaxDamage() - 1));
    }
    /**
     * The cooldown check and its log line live here; in Minecraft the game-mode handler checks
     * cooldowns before calling use.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!player.getCooldowns().isOnCooldown(this)) return getItem().use(level, player, hand);
        System.out.println("[item] " + getItem() + " is cooling down (" + player.getCooldowns().remainingTicks(this) + " ticks left)");
        return InteractionResult.PASS;
    }
    public void onUseTick(Level level, LivingEntity user, int remainingTicks) { getItem().onUseTick(level, user, this, remainingTicks); }
    public boolean releaseUsing(Level level, LivingEntity user, int remainingTicks) { return getItem().releaseUsing(this, level, user, remainingTicks); }
    public ItemStack finishUsingItem(Level level, LivingEntity user) { return getItem().finishUsingItem(this, level, user); }
    public int getUseDuration(LivingEntity user) { return getItem().getUseDuration(this, user); }
    public ItemUseAnimation getUseAnimation() { return getItem().getUseAnimation(this); }
    /**
     * Ignores custom and item-name components, which Minecraft's hover name shows first.
     */
    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components));
    }
    @Override public String toString() { return getCount() + " " + getItem(); }
    public String describe() {
        StringBuilder b = new StringBuilder(toString());
        if (isDamageableItem()) b.append(" (damage ").append(getDamageValue()).append('/').append(getMaxDamage()).append(')');
        ItemEnchantments e = get(DataComponents.ENCHANTMENTS);
        if (e != null && !e.isEmpty()) b.append(" enchantments ").append(e);
        if (has(DataComponents.CUSTOM_DATA)) b.append(" data ").append(components.get(DataComponents.CUSTOM_DATA));
        ChargedProjectiles c = get(DataComponents.CHARGED_PROJECTILES);
        if (c != null && !c.isEmpty()) b.append(" charged ").append(c.items());
        return b.toString();
    }
}
