// Stand-in for the host game, not the real thing.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

public class LootTableEvents {
    public static final Event<ModifyDrops> MODIFY_DROPS = new Event<>(ls -> (table, context, drops) -> { for (ModifyDrops l : ls) l.modifyLootTableDrops(table, context, drops); });

    public interface ModifyDrops { void modifyLootTableDrops(Holder<LootTable> table, LootContext context, List<ItemStack> drops); }
}
