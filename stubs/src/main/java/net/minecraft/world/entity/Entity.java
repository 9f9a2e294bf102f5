// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity;

import com.google.gson.JsonArray;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.JsonValueIO;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private int id = ++nextId;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount, invulnerableTime;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public boolean horizontalCollision, verticalCollision, hurtMarked, noPhysics;
    protected boolean onGround;
    public double fallDistance;
    private RemovalReason removalReason;
    private int remainingFireTicks, ticksFrozen, airSupply = 300;
    private boolean silent, shiftKeyDown, noGravity, invulnerable;
    private final Set<String> tags = new HashSet<>();
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public SynchedEntityData getEntityData() { return entityData; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }

    public void tick() { baseTick(); }

    public void baseTick() {
        tickCount++;
        xRotO = xRot;
        yRotO = yRot;
        if (isInWater()) { clearFire(); resetFallDistance(); }
        else if (level instanceof ServerLevel server && !(type != null && type.fireImmune())) {
            BlockState in = level.getBlockState(blockPosition());
            if (in.getFluidState().is(net.minecraft.world.level.material.Fluids.LAVA)) { igniteForSeconds(15.0F); hurtServer(server, damageSources().source(net.minecraft.world.damagesource.DamageTypes.LAVA, null, null), 4.0F); }
            else if (in.is(net.minecraft.world.level.block.Blocks.FIRE)) { igniteForSeconds(8.0F); hurtServer(server, damageSources().source(net.minecraft.world.damagesource.DamageTypes.IN_FIRE, null, null), 1.0F); }
            else if (in.getBlock() instanceof net.minecraft.world.level.block.PowderSnowBlock) ticksFrozen = Math.max(ticksFrozen, Math.min(getTicksRequiredToFreeze() + 2, ticksFrozen + 3));
        }
        if (remainingFireTicks > 0) {
            if (type != null && type.fireImmune()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else {
                if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel server) hurtServer(server, damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        if (ticksFrozen > 0) {
            if (ticksFrozen >= getTicksRequiredToFreeze() && tickCount % 40 == 0 && level instanceof ServerLevel server)
                hurtServer(server, damageSources().source(net.minecraft.world.damagesource.DamageTypes.FREEZE, null, null), 1.0F);
            ticksFrozen = Math.max(0, ticksFrozen - 2);
        }
        if (level != null && getY() < level.getMinY() - 64) onBelowWorld();
    }

    public void onBelowWorld() { discard(); }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public int getBlockX() { return blockPosition().getX(); }
    public int getBlockY() { return blockPosition().getY(); }
    public int getBlockZ() { return blockPosition().getZ(); }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public float getBbWidth() { return type == null ? 0.6F : type.getWidth(); }
    public float getBbHeight() { return type == null ? 1.8F : type.getHeight(); }
    public float getEyeHeight() { return type == null ? 1.62F : type.getEyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public void setPos(double x, double y, double z) { this.position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        this.yRotO = yRot;
        this.xRotO = xRot;
    }
    public void snapTo(double x, double y, double z) { setPos(x, y, z); }
    public void snapTo(BlockPos pos, float yRot, float xRot) { snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    /**
     * Keeps the same object, sets absolute coordinates and ignores relatives and setCamera, while
     * the game applies the relative flags and moves a fresh copy across dimensions, removing this
     * one.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        Level from = this.level;
        this.level = level;
        snapTo(x, y, z, yRot, xRot);
        resetFallDistance();
        // Into another dimension: the entity leaves the old level's entities for the new one's.
        if (from != level) {
            from.removeEntity(this);
            level.addFreshEntity(this);
        }
        return true;
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(new Vec3(x, y, z))); }
    public void push(Entity other) {
        double dx = other.getX() - getX(), dz = other.getZ() - getZ(), m = Math.max(Math.abs(dx), Math.abs(dz));
        if (m < 0.01) return;
        m = Math.sqrt(m);
        double f = Math.min(1.0, 1.0 / m) * 0.05;
        dx = dx / m * f;
        dz = dz / m * f;
        if (isPushable()) push(-dx, 0.0, -dz);
        if (other.isPushable()) other.push(dx, 0.0, dz);
    }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return noGravity ? 0.0 : getDefaultGravity(); }
    public boolean isInWater() {
        return level != null && level.getBlockState(blockPosition()).getFluidState().is(net.minecraft.world.level.material.Fluids.WATER);
    }

    public void move(MoverType type, Vec3 delta) {
        if (noPhysics || level == null) {
            setPos(position.add(delta));
            horizontalCollision = verticalCollision = false;
            return;
        }
        // Resolves Y, then X, then Z in a fixed order, while the game does Y first and then the
        // horizontal axis with the larger movement.
        AABB box = getBoundingBox();
        List<AABB> solids = solidsIn(box.expandTowards(delta));
        double dy = clip(solids, box, 1, delta.y);
        box = offset(box, 0, dy, 0);
        double dx = clip(solids, box, 0, delta.x);
        box = offset(box, dx, 0, 0);
        double dz = clip(solids, box, 2, delta.z);
        boolean hx = dx != delta.x, hz = dz != delta.z;
        horizontalCollision = hx || hz;
        verticalCollision = dy != delta.y;
        onGround = verticalCollision && delta.y < 0;
        setPos(position.x + dx, position.y + dy, position.z + dz);
        BlockPos on = getOnPos();
        checkFallDamage(dy, onGround, level.getBlockState(on), on);
        Vec3 v = deltaMovement;
        if (hx || hz || verticalCollision) setDeltaMovement(hx ? 0.0 : v.x, verticalCollision ? 0.0 : v.y, hz ? 0.0 : v.z);
    }

    protected List<AABB> solidsIn(AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = (int) Math.floor(area.minX), x1 = (int) Math.floor(area.maxX), y0 = (int) Math.floor(area.minY) - 1, y1 = (int) Math.floor(area.maxY);
        int z0 = (int) Math.floor(area.minZ), z1 = (int) Math.floor(area.maxZ);
        // When the product of the box's block spans passes 200000, no solids are returned and the
        // move goes unblocked, while the game has no such cutoff.
        if ((long) (x1 - x0) * (y1 - y0) * (z1 - z0) > 200000) return out;
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = level.getBlockState(p);
            if (s.isAir() || s.getCollisionShape(level, p).isEmpty()) continue;
            // An open door, or any door when canPassDoors is true, gives no collision here, while
            // in the game an open door still blocks along its thin side.
            if (s.getBlock() instanceof net.minecraft.world.level.block.DoorBlock && (s.getValue(net.minecraft.world.level.block.DoorBlock.OPEN) || canPassDoors())) continue;
            // Any block with a collision shape counts as a full cube, so slabs, fences and similar
            // shapes collide differently than in the game.
            out.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
        }
        return out;
    }

    protected boolean canPassDoors() { return false; }
    private static AABB offset(AABB b, double x, double y, double z) { return new AABB(b.minX + x, b.minY + y, b.minZ + z, b.maxX + x, b.maxY + y, b.maxZ + z); }
    private static double lo(AABB b, int a) { return a == 0 ? b.minX : a == 1 ? b.minY : b.minZ; }
    private static double hi(AABB b, int a) { return a == 0 ? b.maxX : a == 1 ? b.maxY : b.maxZ; }
    private static double clip(List<AABB> solids, AABB b, int axis, double d) {
        if (d == 0.0) return 0.0;
        for (AABB s : solids) {
            boolean overlap = true;
            for (int a = 0; a < 3; a++) if (a != axis && (hi(s, a) <= lo(b, a) + 1.0E-7 || lo(s, a) >= hi(b, a) - 1.0E-7)) overlap = false;
            if (!overlap) continue;
            if (d > 0 && lo(s, axis) >= hi(b, axis) - 1.0E-7) d = Math.min(d, lo(s, axis) - hi(b, axis));
            else if (d < 0 && hi(s, axis) <= lo(b, axis) + 1.0E-7) d = Math.max(d, hi(s, axis) - lo(b, axis));
        }
        return Math.abs(d) < 1.0E-7 ? 0.0 : d;
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public float getXRot(float partialTick) { return partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float yHeadRot) {}
    public void setYBodyRot(float yBodyRot) {}
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    /**
     * Ignores partialTick and uses the current rotation, while the game interpolates from the
     * previous tick's rotation.
     */
    public Vec3 getViewVector(float partialTick) {
        double f = xRot * Math.PI / 180.0, g = -yRot * Math.PI / 180.0;
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Only records the reason, while the game also notifies the level's callback so the entity is
     * dropped from it.
     */
    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public boolean isAlive() { return !isRemoved(); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return isRemoved() || invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                || type != null && type.fireImmune() && source.is(DamageTypeTags.IS_FIRE);
    }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) { return false; }
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Calls causeFallDamage directly with multiplier 1, while the game lets the landed-on
            // block's fallOn decide, so blocks that soften falls have no effect here.
            if (fallDistance > 0.0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (y < 0.0) fallDistance -= y;
    }
    public void resetFallDistance() { fallDistance = 0.0; }
    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) { resetFallDistance(); }
    protected void playStepSound(BlockPos pos, BlockState state) {}
    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        igniteForSeconds(8.0F);
        hurtServer(level, damageSources().lightningBolt(), 5.0F);
    }

    public void igniteForSeconds(float seconds) { igniteForTicks(Math.round(seconds * 20.0F)); }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    public boolean isFullyFrozen() { return ticksFrozen >= getTicksRequiredToFreeze(); }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }
    public Set<String> getTags() { return tags; }

    /**
     * Plays nothing, while the game plays the sound unless the entity is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {}
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isPushable() { return false; }
    public boolean isPushedByFluid() { return true; }
    public boolean canBeCollidedWith(Entity other) { return false; }
    public boolean isPickable() { return false; }
    public boolean isAttackable() { return true; }
    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /**
     * Always returns false, while the game reads the entity's invisible flag.
     */
    public boolean isInvisible() { return false; }

    /**
     * Falls back to the type's string form, while the game uses the type's translated description.
     */
    public Component getName() { return customName != null ? customName : Component.literal(String.valueOf(type)); }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { this.customName = name; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void playerTouch(Player player) {}

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + 0.5, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public void handleEntityEvent(byte id) {}
    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}

    /**
     * Writes position, motion and rotation as comma-joined strings and fall distance as raw long
     * bits, where the game stores number lists and a double; tags are kept only for JSON output,
     * and load reads them back only from JSON input.
     */
    public void saveWithoutId(ValueOutput output) {
        output.putString("UUID", uuid.toString());
        output.putString("Pos", position.x + "," + position.y + "," + position.z);
        output.putString("Motion", deltaMovement.x + "," + deltaMovement.y + "," + deltaMovement.z);
        output.putString("Rotation", yRot + "," + xRot);
        output.putLong("FallDistance", Double.doubleToLongBits(fallDistance));
        output.putInt("Fire", remainingFireTicks);
        output.putInt("Air", airSupply);
        output.putBoolean("OnGround", onGround);
        output.putBoolean("NoGravity", noGravity);
        output.putBoolean("Invulnerable", invulnerable);
        if (customName != null) output.putString("CustomName", customName.getString());
        if (!tags.isEmpty() && output instanceof JsonValueIO io) {
            JsonArray a = new JsonArray();
            tags.forEach(a::add);
            io.json().add("Tags", a);
        }
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        String id = input.getStringOr("UUID", "");
        if (!id.isEmpty()) uuid = UUID.fromString(id);
        double[] p = doubles(input.getStringOr("Pos", "0,0,0")), m = doubles(input.getStringOr("Motion", "0,0,0")), r = doubles(input.getStringOr("Rotation", "0,0"));
        snapTo(p[0], p[1], p[2], (float) r[0], (float) r[1]);
        setDeltaMovement(m[0], m[1], m[2]);
        fallDistance = Double.longBitsToDouble(input.getLongOr("FallDistance", 0L));
        remainingFireTicks = input.getIntOr("Fire", 0);
        airSupply = input.getIntOr("Air", 300);
        onGround = input.getBooleanOr("OnGround", false);
        noGravity = input.getBooleanOr("NoGravity", false);
        invulnerable = input.getBooleanOr("Invulnerable", false);
        String name = input.getStringOr("CustomName", "");
        if (!name.isEmpty()) customName = Component.literal(name);
        if (input instanceof JsonValueIO io && io.json().has("Tags")) io.json().getAsJsonArray("Tags").forEach(e -> tags.add(e.getAsString()));
        readAdditionalSaveData(input);
    }

    private static double[] doubles(String s) {
        String[] parts = s.split(",");
        double[] out = new double[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = Double.parseDouble(parts[i]);
        return out;
    }

    protected void addAdditionalSaveData(ValueOutput output) {}
    protected void readAdditionalSaveData(ValueInput input) {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + type + " #" + id + " at " + String.format("%.2f, %.2f, %.2f", getX(), getY(), getZ()) + "]"; }
}
