package com.pelvavo.marauder.wizard;

import com.pelvavo.marauder.Game;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

/** probe */
class ZzProbeTest {
    @Test
    void probe() {
        MinecraftServer server = Game.start("normal");
        Game.run("join Steve");
        ServerPlayer p = server.getPlayerList().getPlayerByName("Steve");
        String[] tools = {"wand_of_fire", "wand_of_ice", "wand_of_power", "rod_of_power", "rod_of_snow", "rod_of_lightning", "staff_of_fire", "staff_of_power", "staff_of_sand"};
        int x = 0;
        for (String t : tools) {
            x += 40;
            Game.run("tp " + x + ".5 65 0.5 0 0", "give " + t, "hold " + t, "summon armor_stand " + x + ".5 65 5.5", "summon armor_stand " + (x + 1) + ".5 65 5.5", "use");
            for (int i = 0; i < 12; i++) {
                System.out.println("steve hp " + p.getHealth() + " " + p.position());
                for (Entity e : p.level().getEntities((Entity) null, p.getBoundingBox().inflate(12), e -> e instanceof SpellBolt)) {
                    net.minecraft.world.phys.HitResult h = net.minecraft.world.entity.projectile.ProjectileUtil.getHitResultOnMoveVector(e, x2 -> x2 != p && x2.isPickable());
                    System.out.println("  HIT " + h.getType() + " " + h.getLocation() + " " + (h instanceof net.minecraft.world.phys.EntityHitResult eh ? eh.getEntity() : h instanceof net.minecraft.world.phys.BlockHitResult bh ? bh.getBlockPos() + " " + p.level().getBlockState(bh.getBlockPos()) : ""));
                } Game.run("tick 1");
                for (Entity e : p.level().getEntities((Entity) null, p.getBoundingBox().inflate(12), e -> e != p)) {
                    System.out.println("   " + e.getType() + " " + e.position() + " " + e.getDeltaMovement() + (e instanceof LivingEntity l ? " hp " + l.getHealth() + " fire " + l.getRemainingFireTicks() + " frozen " + l.getTicksFrozen() : ""));
                }
            }
            System.out.println("HELD " + p.getMainHandItem().describe() + " cd " + p.getCooldowns().isOnCooldown(p.getMainHandItem()));
            Game.run("use", "block " + x + " 65 5", "block " + x + " 65 4", "block " + x + " 64 5");
        }
    }
}
