// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private static final Identifier SLOW_ID = Identifier.withDefaultNamespace("effect.slowness"), WEAK_ID = Identifier.withDefaultNamespace("effect.weakness");
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, List<Runnable>> equipmentUndo = new EnumMap<>(EquipmentSlot.class);
    private float health, lastHurt;
    protected boolean dead;
    public int hurtTime, deathTime;
    protected int noActionTime, lastHurtByPlayerTime, lastHurtByMobTimestamp;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    private LivingEntity lastHurtByMob, lastHurtMob;
    protected Player lastHurtByPlayer;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type == null ? null : DefaultAttributes.getSupplier(type);
        if (supplier == null) supplier = createLivingAttributes().build();
        for (Holder<Attribute> attribute : supplier.values().keySet()) attributes.put(attribute, supplier.createInstance(attribute));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_EFFICIENCY)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getValue() : attribute.value().getDefaultValue();
    }
    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getBaseValue() : attribute.value().getDefaultValue();
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isInvisible() { return hasEffect(MobEffects.INVISIBILITY); }
    @Override protected double getDefaultGravity() { return 0.08; }

    @Override
    public void tick() {
        super.tick();
        syncEquipment();
        if (!level().isClientSide()) updatingUsingItem();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        // A mob forgets who hurt it 100 ticks after the hurt, or once that attacker is gone.
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        tickEffects();
        if (isAlive() && level() instanceof ServerLevel server) breathe(server);
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (isDeadOrDying()) tickDeath();
        else aiStep();
    }

    private void breathe(ServerLevel server) {
        BlockPos eye = BlockPos.containing(getX(), getEyeY(), getZ());
        BlockState at = server.getBlockState(eye);
        if (!noPhysics && !at.isAir() && at.isCollisionShapeFullBlock(server, eye) && !(at.getBlock() instanceof net.minecraft.world.level.block.DoorBlock) && !(this instanceof Player p && p.getAbilities().flying))
            hurtServer(server, damageSources().source(DamageTypes.IN_WALL, null, null), 1.0F);
        if (at.getFluidState().is(Fluids.WATER) && !canBreatheUnderwater()) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) { setAirSupply(0); hurtServer(server, damageSources().drown(), 2.0F); }
        } else if (getAirSupply() < getMaxAirSupply()) setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + 4));
    }
    public boolean canBreatheUnderwater() { return false; }

    public void aiStep() {
        if (!level().isClientSide()) serverAiStep();
        travel(Vec3.ZERO);
        if (isPushable()) for (Entity e : level().getEntities(this, getBoundingBox(), x -> x instanceof LivingEntity && x.isPushable())) doPush(e);
    }

    /**
     * This stub never reads the input vector, while in the game travel turns it into movement
     * along the entity's facing.
     */
    public void travel(Vec3 input) {
        Vec3 v = getDeltaMovement();
        if (onClimbable() && horizontalCollision) { v = new Vec3(v.x, 0.2, v.z); resetFallDistance(); setDeltaMovement(v); }
        if (v.lengthSqr() > 1.0E-9 || !onGround()) move(MoverType.SELF, v);
        v = getDeltaMovement();
        double g = getGravity();
        if (v.y <= 0.0 && hasEffect(MobEffects.SLOW_FALLING)) { g = Math.min(g, 0.01); resetFallDistance(); }
        if (isInWater()) setDeltaMovement(v.x * 0.8, v.y * 0.8 - g / 4.0, v.z * 0.8);
        else {
            // Ground friction is fixed at 0.546 here, which is the game's value for ordinary
            // blocks (0.6 times 0.91); in the game slippery blocks such as ice use their own,
            // higher friction.
            double f = onGround() ? 0.546 : 0.91;
            setDeltaMovement(v.x * f, (v.y - g) * 0.98, v.z * f);
        }
    }

    /**
     * The jump speed is a fixed 0.42 here, while the game scales it by the block's jump factor and
     * jump boost and adds a forward push while sprinting.
     */
    protected void jumpFromGround() { setDeltaMovement(getDeltaMovement().x, 0.42, getDeltaMovement().z); }
    protected void serverAiStep() { noActionTime++; }

    @Override
    public void onBelowWorld() {
        if (level() instanceof ServerLevel server) hurtServer(server, damageSources().fellOutOfWorld(), 4.0F);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        // The safe distance is a fixed 3 here, while the game reads it from the safe fall distance
        // attribute and also applies the fall damage multiplier attribute and jump boost.
        int damage = (int) Math.ceil((fallDistance - 3.0) * damageModifier);
        if (damage <= 0 || !(level() instanceof ServerLevel server)) return false;
        hurtServer(server, damageSource, damage);
        return true;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        noActionTime = 0;
        amount = Math.max(0.0F, amount);
        boolean fresh = true;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
            actuallyHurt(level, source, amount);
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living && attacker != this) {
            setLastHurtByMob(living);
            living.lastHurtMob = this;
            if (living instanceof Player p) { lastHurtByPlayer = p; lastHurtByPlayerTime = 100; }
        }
        Entity direct = source.getDirectEntity() != null ? source.getDirectEntity() : attacker;
        if (fresh && direct != null && direct != this && !source.is(DamageTypes.EXPLOSION) && !source.is(DamageTypes.PLAYER_EXPLOSION)) {
            double dx = direct.getX() - getX(), dz = direct.getZ() - getZ();
            if (dx * dx + dz * dz < 1.0E-4) { dx = (random.nextDouble() - random.nextDouble()) * 0.01; dz = (random.nextDouble() - random.nextDouble()) * 0.01; }
            knockback(0.4, dx, dz);
        }
        // This stub goes straight to die, while the game first lets a held totem of undying cancel
        // the death and plays the death sound.
        if (isDeadOrDying()) die(level, source);
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // Armor applies here only when the source has an entity, while the game decides by the
        // damage type's armor-bypass tag and also counts armor toughness, the resistance effect,
        // enchantments and absorption.
        if (source.getEntity() != null || source.getDirectEntity() != null) {
            double armor = getAttributeValue(Attributes.ARMOR);
            amount = (float) (amount * (1.0 - Math.min(20.0, Math.max(armor / 5.0, armor - amount / 2.0)) / 25.0));
        }
        if (amount > 0.0F) setHealth(getHealth() - amount);
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hurtMarked = true;
        Vec3 v = getDeltaMovement(), push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - push.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - push.z);
    }

    public void die(ServerLevel level, DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        if (source.getEntity() instanceof LivingEntity killer) killer.killedEntity(level, this, source);
        stopUsingItem();
        dropAllDeathLoot(level, source);
        level.broadcastEntityEvent(this, (byte) 3);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        dropEquipment(level);
        dropFromLootTable(level, source, lastHurtByPlayerTime > 0);
        dropCustomDeathLoot(level, source, lastHurtByPlayerTime > 0);
    }

    protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean playerKill) {
        if (getType() == null || getType().key() == null) return;
        Identifier id = getType().key().identifier();
        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()));
        if (!Registry.forKey(Registries.LOOT_TABLE).containsKey(key.identifier())) return;
        // Only the entity and origin are passed here, while the game also supplies the damage
        // source, the attacking and direct attacking entities and the last damaging player, which
        // loot conditions can test.
        LootContext context = new LootContext(level).withParameter(LootContextParams.THIS_ENTITY, this).withParameter(LootContextParams.ORIGIN, position());
        for (ItemStack stack : LootTable.get(key).getRandomItems(context, 0L)) spawnAtLocation(level, stack);
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    protected void dropEquipment(ServerLevel level) {}
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {}
    public boolean killedEntity(ServerLevel level, LivingEntity victim, DamageSource source) { return true; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public Player getLastHurtByPlayer() { return lastHurtByPlayer; }

    /**
     * This stub gives null for both sounds, while the game uses the generic hurt and death sounds.
     */
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    public float getVoicePitch() { return 1.0F; }

    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    protected void doPush(Entity entity) { entity.push(this); }
    public boolean onClimbable() { return false; }
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        if (from.distanceToSqr(to) > 128.0 * 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }
    public boolean canAttack(LivingEntity target) { return target.isAlive() && !target.isSpectator() && !(target instanceof Player p && p.isCreative()); }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        // This stub simply rejects a weaker amplifier, while the game keeps a weaker but longer
        // effect hidden beneath the stronger one and restores it when the stronger one ends.
        if (old != null && (old.getAmplifier() > effect.getAmplifier() || old.getAmplifier() == effect.getAmplifier()
                && (old.getDuration() == -1 || effect.getDuration() != -1 && old.getDuration() >= effect.getDuration()))) return false;
        activeEffects.put(effect.getEffect(), effect);
        effectModifiers();
        return true;
    }
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean removeEffect(Holder<MobEffect> effect) {
        boolean removed = activeEffects.remove(effect) != null;
        if (removed) effectModifiers();
        return removed;
    }
    public boolean removeAllEffects() { boolean any = !activeEffects.isEmpty(); activeEffects.clear(); effectModifiers(); return any; }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    /**
     * Of the timed effects, only poison acts each tick here; regeneration, wither and the other
     * effects that act every tick in the game just count down.
     */
    protected void tickEffects() {
        boolean changed = false;
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance e = it.next();
            if (e.getEffect() == MobEffects.POISON && level() instanceof ServerLevel server) {
                int interval = Math.max(1, 25 >> e.getAmplifier());
                if (e.getDuration() % interval == 0 && getHealth() > 1.0F) hurtServer(server, damageSources().magic(), 1.0F);
            }
            if (!e.tickDown()) { it.remove(); changed = true; }
        }
        if (changed) effectModifiers();
    }

    private void effectModifiers() {
        effectModifier(Attributes.MOVEMENT_SPEED, SLOW_ID, MobEffects.SLOWNESS, -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        effectModifier(Attributes.ATTACK_DAMAGE, WEAK_ID, MobEffects.WEAKNESS, -4.0, AttributeModifier.Operation.ADD_VALUE);
    }

    private void effectModifier(Holder<Attribute> attribute, Identifier id, Holder<MobEffect> effect, double per, AttributeModifier.Operation op) {
        AttributeInstance inst = getAttribute(attribute);
        if (inst == null) return;
        inst.removeModifier(id);
        MobEffectInstance e = activeEffects.get(effect);
        if (e != null) inst.addTransientModifier(new AttributeModifier(id, per * (e.getAmplifier() + 1), op));
    }

    public void syncEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            if (now.isEmpty()) now = ItemStack.EMPTY;
            if (now == lastEquipment.getOrDefault(slot, ItemStack.EMPTY)) continue;
            List<Runnable> undo = equipmentUndo.remove(slot);
            if (undo != null) undo.forEach(Runnable::run);
            lastEquipment.put(slot, now);
            if (now.isEmpty()) continue;
            List<Runnable> added = new ArrayList<>();
            for (ItemAttributeModifiers.Entry e : now.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers()) {
                AttributeInstance inst = getAttribute(e.attribute());
                if (inst == null || !e.slot().test(slot)) continue;
                inst.addTransientModifier(e.modifier());
                added.add(() -> inst.removeModifier(e.modifier().id()));
            }
            equipmentUndo.put(slot, added);
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public ItemStack getWeaponItem() { return getMainHandItem(); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedItemHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedItemHand) != useItem) { stopUsingItem(); return; }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining == 0 && !(useItem.getItem() instanceof CrossbowItem)) completeUsingItem();
    }
    protected void completeUsingItem() {
        if (!isUsingItem()) return;
        ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
        if (result != useItem) setItemInHand(usedItemHand, result);
        stopUsingItem();
    }
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedItemHand; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getItem().getUseDuration(useItem, this) - useItemRemaining : 0; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }

    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    @Override public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Health is written as a string here, while the game writes it as a float and also saves
        // effects, attributes and absorption, which this stub does not save.
        output.putString("Health", Float.toString(health));
        output.putInt("HurtTime", hurtTime);
        output.putInt("DeathTime", deathTime);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        health = Float.parseFloat(input.getStringOr("Health", Float.toString(getMaxHealth())));
        hurtTime = input.getIntOr("HurtTime", 0);
        deathTime = input.getIntOr("DeathTime", 0);
    }
}
