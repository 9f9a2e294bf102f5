// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.player;

import java.util.function.Predicate;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Player extends LivingEntity implements ContainerUser {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public Villager tradingVillager;
    public int experienceLevel;

    public Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    @Override public LivingEntity getLivingEntity() { return this; }
    @Override public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }

    @Override public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return abilities.invulnerable || super.isInvulnerableTo(level, source); }
    /**
     * Here creative mode is read from the instabuild ability, whereas the game decides it from the
     * player's game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    public boolean hasInfiniteMaterials() { return isCreative(); }
    public boolean mayBuild() { return abilities.mayBuild; }
    public boolean isHurt() { return getHealth() > 0.0F && getHealth() < getMaxHealth(); }
    public void onUpdateAbilities() {}
    public void giveExperienceLevels(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }
    public void awardStat(Stat<?> stat) {}
    public void sendSystemMessage(Component message) {}
    public void sendOverlayMessage(Component message) {}

    @Override protected double getDefaultGravity() { return abilities.flying ? 0.0 : super.getDefaultGravity(); }
    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        return !abilities.mayfly && super.causeFallDamage(fallDistance, damageModifier, damageSource);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!isAlive() || isSpectator() || level() == null) return;
        for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> !e.isRemoved())) e.playerTouch(this);
    }

    @Override protected void dropEquipment(ServerLevel level) { super.dropEquipment(level); inventory.dropAll(); }
    public void causeFoodExhaustion(float exhaustion) { if (!abilities.invulnerable && !level().isClientSide()) foodData.addExhaustion(exhaustion); }

    public void attack(Entity target) {
        if (!(level() instanceof ServerLevel level) || target == this || !target.isAttackable()) return;
        syncEquipment();
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        // This stub only needs falling and being off the ground for the 1.5 critical multiplier,
        // while the game also requires a charged attack, no sprinting, climbing, water, blindness
        // or riding.
        if (fallDistance > 0.0 && !onGround()) damage *= 1.5F;
        // The game's attack also applies attack cooldown scaling, enchantments, knockback and
        // sweeping, none of which happen here.
        if (target.hurtServer(level, damageSources().playerAttack(this), damage)) {
            ItemStack weapon = getMainHandItem();
            if (weapon.isDamageableItem() && target instanceof LivingEntity) weapon.hurtAndBreak(1, this, EquipmentSlot.MAINHAND);
            causeFoodExhaustion(0.1F);
        }
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        return entity.interact(this, hand);
    }

    public void closeContainer() {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        containerMenu = inventoryMenu;
        if (tradingVillager != null) tradingVillager.stopTrading();
    }

    public ItemStack getProjectile(ItemStack weapon) {
        if (!(weapon.getItem() instanceof ProjectileWeaponItem pw)) return ItemStack.EMPTY;
        Predicate<ItemStack> held = pw.getSupportedHeldProjectiles(), all = pw.getAllSupportedProjectiles();
        if (held.test(getOffhandItem())) return getOffhandItem();
        if (held.test(getMainHandItem())) return getMainHandItem();
        for (int i = 0; i < inventory.getContainerSize(); i++) if (all.test(inventory.getItem(i))) return inventory.getItem(i);
        return hasInfiniteMaterials() ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    public ItemEntity drop(ItemStack stack, boolean randomly, boolean includeThrowerName) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel level)) return null;
        ItemEntity item = new ItemEntity(level, getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        if (!randomly) item.setDeltaMovement(getLookAngle().scale(0.3).add(0.0, 0.1, 0.0));
        level.addFreshEntity(item);
        return item;
    }


    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        int index = slotIndex(slot);
        return index < 0 ? super.getItemBySlot(slot) : inventory.getItem(index);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        int index = slotIndex(slot);
        if (index < 0) super.setItemSlot(slot, stack);
        else inventory.setItem(index, stack);
    }

    private int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelectedSlot();
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            case OFFHAND -> Inventory.SLOT_OFFHAND;
            default -> -1;
        };
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // This stub saves only the experience level and selected slot, unlike the game, which also
        // stores inventory items, experience progress, food and abilities.
        output.putInt("XpLevel", experienceLevel);
        output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        experienceLevel = input.getIntOr("XpLevel", 0);
        inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
    }

    @Override public String toString() { return "Player[" + name + "]"; }
}
