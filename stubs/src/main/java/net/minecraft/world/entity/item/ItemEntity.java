// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay, health = 5;
    private UUID target;
    private Entity thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
        this.item = item;
    }

    @Override protected double getDefaultGravity() { return 0.04; }

    @Override
    public void tick() {
        if (item.isEmpty()) { discard(); return; }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 v = getDeltaMovement();
        if (!onGround() || v.x * v.x + v.z * v.z > 1.0E-5) {
            v = v.add(0.0, -getGravity(), 0.0);
            setDeltaMovement(v);
            move(MoverType.SELF, v);
            // Ground friction is fixed at 0.6 here, unlike the game, which reads the friction of
            // the block below, so dropped items slide farther on ice there.
            double f = onGround() ? 0.6 * 0.98 : 0.98;
            setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
        }
        if (age != -32768) age++;
        if (age >= 6000) discard();
    }

    @Override
    public void playerTouch(Player player) {
        if (!(level() instanceof ServerLevel) || pickupDelay != 0 || isRemoved() || target != null && !target.equals(player.getUUID())) return;
        int before = item.getCount();
        String name = item.getItem().toString();
        player.getInventory().add(item);
        int taken = before - item.getCount();
        // The game's pickup also awards stats and plays the take animation; this stub skips those
        // and prints a line to standard output.
        if (taken > 0) System.out.println("[" + player.getName().getString() + " picked up " + taken + " " + name + "]");
        if (item.isEmpty()) discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source)) return false;
        health -= (int) Math.ceil(amount);
        if (health <= 0) discard();
        return true;
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        TagKey<DamageType> resists = item.get(DataComponents.DAMAGE_RESISTANT);
        return super.isInvulnerableTo(level, source) || resists != null && source.is(resists);
    }

    @Override public boolean isAttackable() { return false; }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
    public int getAge() { return age; }
    public void setUnlimitedLifetime() { age = -32768; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public void setNeverPickUp() { pickupDelay = 32767; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setTarget(UUID target) { this.target = target; }
    public void setThrower(Entity thrower) { this.thrower = thrower; }
    public Entity getOwner() { return thrower; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Age", age);
        output.putInt("PickupDelay", pickupDelay);
        output.putInt("Health", health);
        // Only the item id and count are saved here, so components such as names or enchantments
        // are lost on reload; the game saves the whole stack.
        output.putString("Item", String.valueOf(BuiltInRegistries.ITEM.getKey(item.getItem())));
        output.putInt("Count", item.getCount());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        age = input.getIntOr("Age", 0);
        pickupDelay = input.getIntOr("PickupDelay", 0);
        health = input.getIntOr("Health", 5);
        Item it = BuiltInRegistries.ITEM.getValue(Identifier.parse(input.getStringOr("Item", "minecraft:air")));
        item = it == null ? ItemStack.EMPTY : new ItemStack(it, input.getIntOr("Count", 1));
    }

    @Override public String toString() { return "ItemEntity[" + item + " #" + getId() + "]"; }
}
