/*
 * A hermit mob that guards a home area, fights with the weapon from HermitCombatGoal, and stores
 * what his victims drop. Goal and target selectors decide between fighting, going home and
 * strolling. isQuarry, isSpared and isInTerritory decide what he attacks. A kill is recorded in
 * pendingLoot by killedEntity, and on a later tick tick() calls collectLoot to move the fresh
 * drops into the chests listed in hutChests. The weapon and chest positions are saved with the
 * entity, and the charging flag is synced to clients.
 */
package com.pelvavo.marauder.hermit;

import com.pelvavo.marauder.Ballistics;
import com.pelvavo.marauder.shotgun.PelletEffect;
import com.pelvavo.marauder.shotgun.ShotgunPellet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A rural hermit who lives in a hut with a few chests and defends the territory around it with a
 * crossbow or a shotgun.
 *
 * <p>Cats, chickens and other hermits are spared; other living creatures on his grounds may be
 * targeted. Items dropped by non-player creatures he kills are collected on a later tick from
 * around where they fell and put into his hut chests.
 */
public class HermitEntity extends PathfinderMob implements CrossbowAttackMob {
    /** How far from the hut the hermit defends. */
    public static final int TERRITORY_RADIUS = 48;
    /** How far he wanders from the hut when he is not fighting. */
    static final int IDLE_RADIUS = 14;
    /** Ticks needed to load the weapon. */
    static final int RELOAD_TICKS = 12;
    /** Ticks from one healing beat to the next. */
    private static final int HEAL_INTERVAL_TICKS = 40;
    /**
     * Launch speeds for pellets and arrows; the shotgun fires about twice as fast.
     */
    private static final float SHOTGUN_VELOCITY = 3.15F;
    private static final float CROSSBOW_VELOCITY = 1.6F;
    /**
     * With five pellets this spread fans them out at -24, -12, 0, 12 and 24 degrees of yaw.
     */
    private static final float SHOTGUN_SPREAD_DEGREES = 12.0F;

    /**
     * This boolean is synced to clients and read back through isChargingCrossbow.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARGING =
            SynchedEntityData.defineId(HermitEntity.class, EntityDataSerializers.BOOLEAN);
    private static final String TAG_WEAPON = "HermitWeapon";
    /**
     * Chest positions are saved as a count plus keys HutChest0, HutChest1 and so on.
     */
    private static final String TAG_CHEST_COUNT = "HutChestCount";
    private static final String TAG_CHEST = "HutChest";

    /**
     * Where a victim died and the game tick of its death.
     */
    private record PendingLoot(Vec3 where, long tick) {}

    /**
     * Stays null until finalizeSpawn, setWeapon or a load sets it, and the combat goal will not
     * start while it is null.
     */
    private HermitWeapon weapon;
    private final List<BlockPos> hutChests = new ArrayList<>();
    /**
     * Kept in memory only; addAdditionalSaveData does not write it.
     */
    private final List<PendingLoot> pendingLoot = new ArrayList<>();

    public HermitEntity(EntityType<? extends HermitEntity> type, Level level) {
        super(type, level);
        // Together with removeWhenFarAway returning false, this stops the hermit from despawning.
        setPersistenceRequired();
        xpReward = 20;
        if (getNavigation() instanceof GroundPathNavigation nav) {
            // Path-finding through doors is enabled here, and OpenDoorGoal then opens them as he
            // reaches them.
            nav.setCanOpenDoors(true);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_CHARGING, false);
    }

    @Override
    protected void registerGoals() {
        // A lower number means higher priority, so floating comes first and combat (2) wins over
        // going home (5) and strolling (6).
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new HermitCombatGoal(this));
        goalSelector.addGoal(3, new OpenDoorGoal(this, true));
        goalSelector.addGoal(5, new HermitReturnHomeGoal(this));
        // An anonymous subclass gates the normal stroll on having no target and being near the
        // hut.
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.7) {
            @Override
            public boolean canUse() {
                // Only stroll near the hut, and only while he has no target.
                return getTarget() == null && isNearHut() && super.canUse();
            }
        });
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // He strikes back at whoever hurt him, but not at other hermits, and this outranks
        // territory targeting.
        targetSelector.addGoal(1, new HurtByTargetGoal(this, HermitEntity.class));
        targetSelector.addGoal(2, new HermitTerritoryTargetGoal(this));
    }

    /** Whether something is spared by hermits: cats, chickens and other hermits. */
    public static boolean isSpared(Entity entity) {
        // Static, so other code can test any entity without a hermit.
        return entity instanceof Cat || entity instanceof Chicken || entity instanceof HermitEntity;
    }

    /**
     * Whether a creature may be targeted: alive, not spared, not an armour stand, not a creative or
     * spectating player, and not a water or ambient creature.
     */
    boolean isQuarry(LivingEntity entity) {
        if (!entity.isAlive() || isSpared(entity) || entity instanceof ArmorStand) {
            return false;
        }
        if (entity instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return false;
        }
        MobCategory category = entity.getType().getCategory();
        // Fish, squid, axolotls and ambient mobs such as bats are ignored by category.
        return category != MobCategory.WATER_CREATURE && category != MobCategory.WATER_AMBIENT
                && category != MobCategory.UNDERGROUND_WATER_CREATURE
                && category != MobCategory.AXOLOTLS && category != MobCategory.AMBIENT;
    }

    /** Whether something is within his territory - around the hut once he has one. */
    public boolean isInTerritory(Entity entity) {
        // With a home, the target's block must lie inside it. Without one, the area is a sphere of
        // radius 48 around the hermit himself (squared limit 2304), so it moves with him.
        return hasHome()
                ? isWithinHome(entity.blockPosition())
                : distanceToSqr(entity) <= (double) TERRITORY_RADIUS * TERRITORY_RADIUS;
    }

    /** Whether he is near enough his hut to wander as he pleases. */
    boolean isNearHut() {
        // With no home he counts as near and may stroll anywhere.
        return !hasHome() || getHomePosition().closerToCenterThan(position(), IDLE_RADIUS);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, reason, spawnGroupData);
        // A weapon already set, for example from a save, is kept; otherwise there is a 70% chance
        // of a crossbow and 30% of a shotgun.
        if (weapon == null) {
            setWeapon(getRandom().nextFloat() < 0.7F ? HermitWeapon.CROSSBOW : HermitWeapon.SHOTGUN);
        }
        return data;
    }

    public HermitWeapon weapon() {
        return weapon;
    }

    public void setWeapon(HermitWeapon weapon) {
        this.weapon = weapon;
        // The weapon item is put in his main hand, and the guaranteed drop makes it drop on death.
        setItemSlot(EquipmentSlot.MAINHAND, weapon.createItem());
        setGuaranteedDrop(EquipmentSlot.MAINHAND);
    }

    /** Shoots a crossbow arrow at the target. */
    void fireCrossbow(LivingEntity target) {
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // Builds a mob arrow from the main-hand crossbow at power 1.0.
        AbstractArrow arrow = ProjectileUtil.getMobArrow(this, new ItemStack(Items.ARROW), 1.0F, getMainHandItem());
        // The vector from Ballistics.aim is used as the shot direction.
        Vec3 aim = Ballistics.aim(arrow.position(), target, CROSSBOW_VELOCITY, 0.05);
        // Inaccuracy shrinks with difficulty: 14 on peaceful, 10 on easy, 6 on normal and 2 on
        // hard.
        arrow.shoot(aim.x, aim.y, aim.z, CROSSBOW_VELOCITY, 14 - level.getDifficulty().getId() * 4);
        level.addFreshEntity(arrow);
        // A random divisor between 0.8 and 1.2 gives a pitch of about 0.83 to 1.25.
        playSound(SoundEvents.CROSSBOW_SHOOT, 1.0F, 1.0F / (getRandom().nextFloat() * 0.4F + 0.8F));
    }

    /** Fires a fan of five fire pellets at the target. */
    void fireShotgun(ServerLevel level, LivingEntity target) {
        // The muzzle sits just below eye level.
        Vec3 from = new Vec3(getX(), getEyeY() - 0.1, getZ());
        Vec3 aim = Ballistics.aim(from, target, SHOTGUN_VELOCITY, 0.05);
        double horizontal = Math.sqrt(aim.x * aim.x + aim.z * aim.z);
        // This turns the aim vector into Minecraft yaw, where 0 faces +Z. For aim (0, 0, 1), atan2
        // gives 90, and 90 minus 90 is 0.
        float yaw = (float) (Mth.atan2(aim.z, aim.x) * Mth.RAD_TO_DEG) - 90.0F;
        // Pitch is the negated elevation angle, so aiming upward gives a negative pitch.
        float pitch = (float) -(Mth.atan2(aim.y, horizontal) * Mth.RAD_TO_DEG);
        for (int i = 0; i < 5; i++) {
            ShotgunPellet pellet = new ShotgunPellet(level, this, PelletEffect.FIRE);
            // For i from 0 to 4, the offset (i - 2) × 12 spreads the pellets about the aim yaw,
            // each with inaccuracy 2.
            pellet.shootFromRotation(this, pitch, yaw + (i - 2) * SHOTGUN_SPREAD_DEGREES, 0.0F, SHOTGUN_VELOCITY, 2.0F);
            level.addFreshEntity(pellet);
        }
        level.sendParticles(ParticleTypes.SMOKE, getX(), getEyeY(), getZ(), 8, 0.1, 0.1, 0.1, 0.02);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE,
                SoundSource.HOSTILE, 0.6F, 1.8F);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.CROSSBOW_SHOOT,
                SoundSource.HOSTILE, 1.0F, 0.7F);
    }

    @Override
    public void setChargingCrossbow(boolean charging) {
        // Written through entityData so the value reaches clients.
        entityData.set(DATA_CHARGING, charging);
    }

    public boolean isChargingCrossbow() {
        return entityData.get(DATA_CHARGING);
    }

    @Override
    public void onCrossbowAttackPerformed() {
        // Resetting noActionTime counts a shot as activity.
        noActionTime = 0;
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // Chooses the weapon path just as HermitCombatGoal.cycleWeapon does.
        if (weapon == HermitWeapon.SHOTGUN && level() instanceof ServerLevel level) {
            fireShotgun(level, target);
        } else {
            fireCrossbow(target);
        }
    }

    public void setHutChests(List<BlockPos> chests) {
        // Replaces the whole list, not adding to it.
        hutChests.clear();
        hutChests.addAll(chests);
    }

    public List<BlockPos> hutChests() {
        // List.copyOf gives an unmodifiable snapshot, so callers cannot change the stored list.
        return List.copyOf(hutChests);
    }

    /** Remembers where a non-player victim fell, so its drops can be collected a tick later once they have spawned. */
    @Override
    public boolean killedEntity(ServerLevel level, LivingEntity victim, DamageSource source) {
        // Kills of players, or any kill while he has no chests, are not recorded.
        if (!(victim instanceof Player) && !hutChests.isEmpty()) {
            pendingLoot.add(new PendingLoot(victim.position(), level.getGameTime()));
        }
        return super.killedEntity(level, victim, source);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level) || !isAlive()) {
            return;
        }
        // He heals 1 point every 40 ticks while hurt; from 20 of 40 health, that takes 800 ticks
        // to fill.
        if (tickCount % HEAL_INTERVAL_TICKS == 0 && getHealth() < getMaxHealth()) {
            heal(1.0F);
        }
        // The scan runs only while kills are waiting.
        if (!pendingLoot.isEmpty()) {
            collectLoot(level);
        }
    }

    /** Moves fresh item drops lying near remembered kills into his hut chests. */
    private void collectLoot(ServerLevel level) {
        long now = level.getGameTime();
        List<PendingLoot> due = new ArrayList<>();
        for (PendingLoot loot : pendingLoot) {
            // Only entries from an earlier tick are taken, because drops spawn after killedEntity
            // returns.
            if (now > loot.tick()) {
                due.add(loot);
            }
        }
        // Entries are removed before they are handled, so each kill is tried once. Drops that do
        // not fit stay on the ground.
        pendingLoot.removeAll(due);
        for (PendingLoot loot : due) {
            // The search box reaches 2.5 blocks in every direction from where the victim died.
            AABB around = new AABB(loot.where(), loot.where()).inflate(2.5);
            List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, around,
                    item -> item.isAlive() && item.getAge() < 40);
            if (drops.isEmpty()) {
                continue;
            }
            boolean stored = false;
            // Each drop tries the chests in order. HopperBlockEntity.addItem returns true only
            // when the whole stack is taken, so a stack that is only partly stored moves on to the
            // next chest.
            for (ItemEntity drop : drops) {
                for (BlockPos chestPos : hutChests) {
                    // A chest in an unloaded chunk is skipped.
                    if (level.isLoaded(chestPos)
                            && level.getBlockEntity(chestPos) instanceof Container chest
                            && HopperBlockEntity.addItem(chest, drop)) {
                        stored = true;
                        break;
                    }
                }
            }
            // Particles appear only if at least one stack was fully stored.
            if (stored) {
                level.sendParticles(ParticleTypes.PORTAL, loot.where().x, loot.where().y + 0.5,
                        loot.where().z, 20, 0.3, 0.3, 0.3, 0.2);
            }
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        // The main-hand item drops without its charged-projectiles component.
        getMainHandItem().remove(DataComponents.CHARGED_PROJECTILES);
        super.dropCustomDeathLoot(level, source, killedByPlayer);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.VILLAGER_NO;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.VILLAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.VILLAGER_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return 0.75F;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (weapon != null) {
            output.putString(TAG_WEAPON, weapon.name());
        }
        // The count is written first, so reading knows how many indexed keys follow.
        output.putInt(TAG_CHEST_COUNT, hutChests.size());
        for (int i = 0; i < hutChests.size(); i++) {
            output.putLong(TAG_CHEST + i, hutChests.get(i).asLong());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing tag gives an empty name, which leaves the weapon unchanged.
        String weaponName = input.getStringOr(TAG_WEAPON, "");
        if (!weaponName.isEmpty()) {
            weapon = HermitWeapon.byName(weaponName);
            // The weapon is re-equipped only if the hand is empty, so a saved held item is not
            // replaced.
            if (getMainHandItem().isEmpty()) {
                setWeapon(weapon);
            }
        }
        hutChests.clear();
        // With no saved count, no chests are read and the list stays empty.
        int count = input.getIntOr(TAG_CHEST_COUNT, 0);
        for (int i = 0; i < count; i++) {
            hutChests.add(BlockPos.of(input.getLongOr(TAG_CHEST + i, 0L)));
        }
    }
}
