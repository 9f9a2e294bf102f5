// Stand-in for the host game, not the real thing.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.fabricmc.loader.impl.Mods;
import net.minecraft.client.ClientFrame;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Console {
    private static final String VERBS = "/<command>, join <name>, leave <name>, as <name>, op <name>, deop <name>, tick <n>, tp [overworld|the_nether|the_end] <x> <y> <z> [yaw pitch], time <day|night>, "
            + "give <item> [count], hold <item|slot>, use [ticks], inventory, setblock <x> <y> <z> <block>, block <x> <y> <z>, break <x> <y> <z>, "
            + "open <x> <y> <z>, put <item> [count], close, interact <type>, attack <type>, craft [shift] <item> [count] ..., entities [radius], "
            + "summon <type> [x y z], tab <combat|ingredients>, render, sneak [on|off], trade <n>, effect <type> <effect> [seconds], stop";
    private final MinecraftServer server;
    private ServerPlayer actor;
    private BlockEntity open;
    private boolean stopped;
    public Console(MinecraftServer server) { this.server = server; }
    public MinecraftServer server() { return server; }
    public void run(InputStream in) throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while (!stopped && (line = r.readLine()) != null) execute(line);
        if (!stopped) server.stop();
    }
    public void execute(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        System.out.println("> " + line);
        try {
            handle(line);
        } catch (Exception | Error e) {
            StackTraceElement[] st = e.getStackTrace();
            System.out.println("error: " + e + (st.length > 0 ? " at " + st[0] : ""));
        }
        System.out.flush();
    }
    private void handle(String line) throws Exception {
        if (line.startsWith("/")) {
            // Players get level 4 when op and 0 otherwise; the game takes an op's level from the
            // ops list entry.
            CommandSourceStack source = actor == null ? server.createCommandSourceStack()
                    : new CommandSourceStack(server, actor.level(), actor.position(), actor, actor.getName().getString(), server.getPlayerList().isOp(actor) ? 4 : 0);
            server.getCommands().performPrefixedCommand(source, line);
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "join" -> {
                if (server.getPlayerList().getPlayerByName(a[1]) != null) throw new IllegalArgumentException(a[1] + " is already online");
                actor = server.getPlayerList().placeNewPlayer(a[1]);
                System.out.println("acting as " + a[1] + " at " + pos(actor));
            }
            case "leave" -> {
                ServerPlayer p = player(a[1]);
                server.getPlayerList().remove(p);
                if (p == actor) actor = server.getPlayerList().getPlayers().isEmpty() ? null : server.getPlayerList().getPlayers().get(0);
            }
            case "op" -> {
                server.getPlayerList().op(player(a[1]));
                System.out.println("made " + a[1] + " a server operator");
            }
            case "deop" -> {
                server.getPlayerList().deop(player(a[1]));
                System.out.println(a[1] + " is no longer a server operator");
            }
            case "as" -> {
                actor = player(a[1]);
                System.out.println("acting as " + a[1]);
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) server.tickServer();
                System.out.println("ticked " + n + " (server tick " + server.getTickCount() + ")");
            }
            case "tp" -> {
                ServerPlayer p = actor();
                int i = Character.isLetter(a[1].charAt(0)) ? 2 : 1;
                ServerLevel to = i == 2 ? dimension(a[1]) : p.level();
                p.teleportTo(to, d(a[i]), d(a[i + 1]), d(a[i + 2]), java.util.Set.of(), a.length > i + 4 ? (float) d(a[i + 3]) : p.getYRot(), a.length > i + 4 ? (float) d(a[i + 4]) : p.getXRot(), true);
                System.out.println(name(p) + " now at " + pos(p) + (i == 2 ? " in " + to.dimension().identifier() : ""));
            }
            case "time" -> {
                long t = switch (a[1]) { case "day" -> 1000L; case "night" -> 13000L; case "noon" -> 6000L; case "midnight" -> 18000L; default -> Long.parseLong(a[1]); };
                for (ServerLevel level : server.getAllLevels()) level.setDayTime(t);
                System.out.println("time set to " + t + (server.overworld().isDarkOutside() ? " (dark outside)" : " (bright outside)"));
            }
            case "give" -> {
                ServerPlayer p = actor();
                Item item = lookup(BuiltInRegistries.ITEM, a[1], "item");
                ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                String what = stack.toString();
                if (!p.getInventory().add(stack)) p.drop(stack, false);
                System.out.println("gave " + what + " to " + name(p));
            }
            case "hold" -> hold(actor(), a[1]);
            case "use" -> use(actor(), a.length > 1 ? Integer.parseInt(a[1]) : -1);
            case "inventory" -> {
                Inventory inv = actor().getInventory();
                for (int i = 0; i < inv.getContainerSize(); i++)
                    if (!inv.getItem(i).isEmpty() || i == inv.getSelectedSlot()) System.out.println("  slot " + i + (i == inv.getSelectedSlot() ? " (held)" : "") + ": " + inv.getItem(i));
            }
            case "setblock" -> {
                BlockPos p = blockPos(a, 1);
                Block block = lookup(BuiltInRegistries.BLOCK, a[4], "block");
                boolean ok = level().setBlock(p, block.defaultBlockState(), 3);
                System.out.println((ok ? "set " : "unchanged ") + p.toShortString() + " to " + level().getBlockState(p));
            }
            case "block" -> {
                BlockPos p = blockPos(a, 1);
                BlockEntity be = level().getBlockEntity(p);
                System.out.println(p.toShortString() + ": " + level().getBlockState(p) + (be == null ? "" : " with " + be.getClass().getSimpleName() + (be instanceof net.minecraft.world.level.block.entity.SignBlockEntity ? ": " + be : "")));
            }
            case "break" -> {
                BlockPos p = blockPos(a, 1);
                BlockState before = level().getBlockState(p);
                boolean ok = actor != null ? actor.gameMode.destroyBlock(p) : level().destroyBlock(p, true, null);
                System.out.println((ok ? "broke " : "could not break ") + before + " at " + p.toShortString());
            }
            case "open" -> {
                if (open != null) close();
                BlockPos p = blockPos(a, 1);
                BlockEntity be = level().getBlockEntity(p);
                if (!(be instanceof Container c)) throw new IllegalArgumentException("no container at " + p.toShortString() + ": " + level().getBlockState(p));
                c.startOpen(actor());
                open = be;
                System.out.println("opened " + be.getClass().getSimpleName() + " at " + p.toShortString() + ": " + contents(c));
            }
            case "put" -> put(lookup(BuiltInRegistries.ITEM, a[1], "item"), a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "close" -> close();
            case "interact" -> {
                ServerPlayer p = actor();
                Entity e = nearest(a[1]);
                System.out.println(name(p) + " interacts with " + describe(e) + ": " + p.interactOn(e, InteractionHand.MAIN_HAND));
            }
            case "attack" -> {
                ServerPlayer p = actor();
                Entity e = nearest(a[1]);
                p.attack(e);
                System.out.println(name(p) + " attacked: " + describe(e));
            }
            case "craft" -> craft(a);
            case "entities" -> {
                double r = a.length > 1 ? d(a[1]) : 32;
                Vec3 c = center();
                List<Entity> list = new ArrayList<>(level().getEntities((Entity) null, new AABB(c, c).inflate(r), e -> true));
                list.sort(Comparator.comparingDouble(e -> e.distanceToSqr(c)));
                System.out.println(list.size() + " entities within " + (int) r + " of " + fmt(c) + ":");
                for (Entity e : list) System.out.println("  " + describe(e));
            }
            case "summon" -> {
                EntityType<?> type = lookup(BuiltInRegistries.ENTITY_TYPE, a[1], "entity type");
                ServerLevel level = level();
                Entity e = type.create(level, EntitySpawnReason.COMMAND);
                if (e == null) throw new IllegalArgumentException(a[1] + " cannot be summoned");
                Vec3 at = a.length > 4 ? new Vec3(d(a[2]), d(a[3]), d(a[4])) : center();
                e.snapTo(at.x, at.y, at.z, 0.0F, 0.0F);
                if (e instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(e.blockPosition()), EntitySpawnReason.COMMAND, null);
                level.addFreshEntity(e);
                System.out.println("summoned " + describe(e));
            }
            case "tab" -> {
                List<String> items = new ArrayList<>();
                for (ItemStack stack : net.minecraft.world.item.CreativeModeTabs.displayItems(net.minecraft.world.item.CreativeModeTabs.byName(a[1]))) items.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                System.out.println("tab " + a[1] + ": " + String.join(", ", items));
            }
            case "render" -> {
                Vec3 c = center();
                ClientFrame.render(level().getEntities((Entity) null, new AABB(c, c).inflate(32), e -> e != actor), actor);
            }
            case "stop" -> {
                stopped = true;
                server.stop();
            }
            case "sneak" -> {
                actor().setShiftKeyDown(a.length < 2 || !a[1].equals("off"));
                System.out.println(name(actor) + (actor.isShiftKeyDown() ? " sneaks" : " stops sneaking"));
            }
            case "trade" -> trade(actor(), Integer.parseInt(a[1]));
            case "effect" -> {
                LivingEntity e = (LivingEntity) nearest(a[1]);
                @SuppressWarnings("unchecked")
                net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect = (net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>)
                        net.minecraft.world.effect.MobEffects.class.getField(a[2].toUpperCase(java.util.Locale.ROOT)).get(null);
                e.addEffect(new net.minecraft.world.effect.MobEffectInstance(effect, 20 * (a.length > 3 ? Integer.parseInt(a[3]) : 30), 0));
                System.out.println("effect given: " + describe(e));
            }
            case "help" -> System.out.println("verbs: " + VERBS);
            default -> System.out.println("unknown verb " + a[0] + "; verbs: " + VERBS);
        }
    }
    private void hold(ServerPlayer p, String what) {
        Inventory inv = p.getInventory();
        if (what.matches("\\d+")) {
            int slot = Integer.parseInt(what);
            if (slot > 8) throw new IllegalArgumentException("hotbar slots are 0-8");
            inv.setSelectedSlot(slot);
        } else {
            Item item = lookup(BuiltInRegistries.ITEM, what, "item");
            int found = -1;
            for (int i = 0; i < Inventory.INVENTORY_SIZE && found < 0; i++) if (inv.getItem(i).is(item)) found = i;
            if (found < 0) throw new IllegalArgumentException(name(p) + " has no " + what);
            if (found < 9) inv.setSelectedSlot(found);
            else {
                ItemStack held = inv.getItem(inv.getSelectedSlot());
                inv.setItem(inv.getSelectedSlot(), inv.getItem(found));
                inv.setItem(found, held);
            }
        }
        System.out.println(name(p) + " holds " + p.getMainHandItem() + " (slot " + inv.getSelectedSlot() + ")");
    }
    private void use(ServerPlayer p, int ticks) {
        ItemStack stack = p.getMainHandItem();
        if (stack.isEmpty()) throw new IllegalArgumentException(name(p) + " holds nothing");
        String what = stack.toString();
        System.out.println(name(p) + " uses " + what + ": " + stack.use(p.level(), p, InteractionHand.MAIN_HAND));
        if (!p.isUsingItem()) {
            for (int i = 0; i < Math.max(0, ticks); i++) server.tickServer();
            System.out.println("used at once; holds " + p.getMainHandItem());
            return;
        }
        int left = p.getUseItemRemainingTicks(), limit = ticks >= 0 ? ticks : left <= 1000 ? left + 1 : 20;
        int n = 0;
        while (n < limit && p.isUsingItem()) {
            server.tickServer();
            n++;
        }
        if (p.isUsingItem()) {
            p.releaseUsingItem();
            System.out.println("released after " + n + " ticks; holds " + p.getMainHandItem());
        } else System.out.println("use finished after " + n + " ticks; holds " + p.getMainHandItem());
    }
    private void put(Item item, int count) {
        if (!(open instanceof Container c)) throw new IllegalArgumentException("no container open");
        Inventory inv = actor().getInventory();
        int have = inv.countItem(item);
        if (have < count) throw new IllegalArgumentException(name(actor) + " has only " + have + " " + BuiltInRegistries.ITEM.getKey(item) + " (give first)");
        int left = count;
        for (int i = 0; i < inv.getContainerSize() && left > 0; i++) {
            if (!inv.getItem(i).is(item)) continue;
            ItemStack taken = inv.removeItem(i, left);
            left -= taken.getCount();
            for (int s = 0; s < c.getContainerSize() && !taken.isEmpty(); s++) {
                ItemStack there = c.getItem(s);
                if (there.isEmpty()) {
                    c.setItem(s, taken.copy());
                    taken.setCount(0);
                } else if (ItemStack.isSameItemSameComponents(there, taken) && there.getCount() < there.getMaxStackSize()) {
                    int move = Math.min(taken.getCount(), there.getMaxStackSize() - there.getCount());
                    there.grow(move);
                    taken.shrink(move);
                }
            }
            if (!taken.isEmpty()) {
                inv.add(taken);
                System.out.println("the container is full");
                break;
            }
        }
        c.setChanged();
        System.out.println("put " + (count - left) + " " + BuiltInRegistries.ITEM.getKey(item) + ": " + contents(c));
    }
    private void close() {
        if (open == null && actor().tradingVillager != null) { actor().closeContainer(); System.out.println("closed the trade"); return; }
        if (open == null) throw new IllegalArgumentException("no container open");
        BlockEntity be = open;
        open = null;
        ((Container) be).stopOpen(actor());
        System.out.println("closed " + be.getClass().getSimpleName() + " at " + be.getBlockPos().toShortString());
    }
    private void craft(String[] a) {
        int i = 1;
        boolean shift = a.length > 1 && a[1].equals("shift");
        if (shift) i++;
        List<ItemStack> grid = new ArrayList<>();
        while (i < a.length) {
            String item = a[i++];
            int count = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i++]) : 1;
            grid.add(item.equals("-") || item.equals("air") ? ItemStack.EMPTY : new ItemStack(lookup(BuiltInRegistries.ITEM, item, "item"), count));
        }
        CraftingMenu.craft(actor(), grid, shift);
    }
    private Entity nearest(String typeName) {
        EntityType<?> type = lookup(BuiltInRegistries.ENTITY_TYPE, typeName, "entity type");
        ServerPlayer p = actor();
        return level().getEntities(type, e -> e != p && e.isAlive()).stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(p)))
                .orElseThrow(() -> new IllegalArgumentException("no " + typeName + " in " + level().dimension().identifier()));
    }
    @SuppressWarnings("unchecked")
    private <T> T lookup(Registry<T> registry, String name, String what) {
        List<String> spaces = new ArrayList<>(List.of("minecraft"));
        Mods.all().forEach(m -> spaces.add(m.get("id").getAsString()));
        for (String ns : name.contains(":") ? List.of("") : spaces) {
            Identifier id = Identifier.parse(ns.isEmpty() ? name : ns + ":" + name);
            if (registry.containsKey(id)) return registry.getValue(id);
            // A block's item is known with the block, the way the host's own block lookups find it.
            if (registry == BuiltInRegistries.ITEM && BuiltInRegistries.BLOCK.containsKey(id)) return (T) BuiltInRegistries.BLOCK.getValue(id).asItem();
        }
        throw new IllegalArgumentException("unknown " + what + " " + name);
    }
    private ServerPlayer actor() {
        if (actor == null || actor.isRemoved()) throw new IllegalArgumentException("nobody is acting: join <name> first");
        return actor;
    }
    private ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }
    private ServerLevel dimension(String name) {
        for (ServerLevel l : server.getAllLevels()) if (l.dimension().identifier().toString().equals(name.contains(":") ? name : "minecraft:" + name)) return l;
        throw new IllegalArgumentException("unknown dimension " + name + " (overworld, the_nether, the_end)");
    }
    private ServerLevel level() { return actor != null ? actor.level() : server.overworld(); }
    private Vec3 center() { return actor != null ? actor.position() : Vec3.atBottomCenterOf(server.overworld().getRespawnData().pos()); }
    private static BlockPos blockPos(String[] a, int i) { return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }
    private static double d(String s) { return Double.parseDouble(s); }
    private static String name(Entity e) { return e.getName().getString(); }
    private static String fmt(Vec3 v) { return String.format("(%.1f %.1f %.1f)", v.x, v.y, v.z); }
    private static String pos(Entity e) { return fmt(e.position()); }
    private static String contents(Container c) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < c.getContainerSize(); i++) if (!c.getItem(i).isEmpty()) out.add(i + ":" + c.getItem(i));
        return out.isEmpty() ? "empty" : String.join(", ", out);
    }
    private static String describe(Entity e) {
        StringBuilder b = new StringBuilder(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " #" + e.getId() + " " + pos(e));
        if (e instanceof LivingEntity l) {
            b.append(String.format(" health %.1f/%.1f", l.getHealth(), l.getMaxHealth()));
            for (net.minecraft.world.effect.MobEffectInstance m : l.getActiveEffectsMap().values())
                b.append(" effect ").append(m.getEffect().value().getDescriptionId().replace("effect.minecraft.", ""))
                        .append(m.getDuration() == -1 ? " (infinite)" : " (" + (m.getDuration() + 19) / 20 + "s)");
        }
        if (e instanceof net.minecraft.world.entity.item.ItemEntity i) b.append(" ").append(i.getItem());
        if (e instanceof Mob m && m.getTarget() != null) b.append(" target ").append(m.getTarget().getName().getString()).append(" #").append(m.getTarget().getId());
        if (e.hasCustomName() || e instanceof ServerPlayer) b.append(" name ").append(name(e));
        if (e.isRemoved()) b.append(" (removed)");
        else if (e instanceof LivingEntity l && !l.isAlive()) b.append(" (dead)");
        return b.toString();
    }
    private void trade(ServerPlayer p, int n) {
        net.minecraft.world.entity.npc.villager.Villager v = p.tradingVillager;
        if (v == null) throw new IllegalArgumentException(name(p) + " is not trading: interact villager first");
        List<net.minecraft.world.item.trading.MerchantOffer> offers = v.getOffers();
        if (n < 1 || n > offers.size()) throw new IllegalArgumentException("no offer " + n + "; offers: " + offers);
        // Only the first cost is charged and the offer's uses stay unchanged, whereas a trade in
        // the game also takes the second cost and counts the use.
        ItemStack cost = offers.get(n - 1).getCostA(), result = offers.get(n - 1).getResult();
        Inventory inv = p.getInventory();
        int have = inv.countItem(cost.getItem());
        if (have < cost.getCount()) throw new IllegalArgumentException(name(p) + " has only " + have + " " + BuiltInRegistries.ITEM.getKey(cost.getItem()) + " for " + cost);
        for (int i = 0, left = cost.getCount(); i < inv.getContainerSize() && left > 0; i++) if (inv.getItem(i).is(cost.getItem())) left -= inv.removeItem(i, left).getCount();
        ItemStack got = result.copy();
        if (!inv.add(got)) p.drop(got, false);
        v.onReputationEventFrom(net.minecraft.world.entity.ai.village.ReputationEventType.TRADE, p);
        System.out.println(name(p) + " traded " + cost + " for " + result + "; the villager's reputation of " + name(p) + ": " + v.getGossips().getReputation(p.getUUID()));
    }
}
