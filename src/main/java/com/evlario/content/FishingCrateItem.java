/*
 * Turns a crate item into a 27-slot container whose contents are rolled from a loot table on the
 * first open and stored on the item stack afterwards. m_7203_ runs the server-side flow: the
 * canOpen gate, then splitting off extra crates, then choosing openCrate (shows a menu) or
 * quickOpenCrate (hands items straight out), then the onCrateOpened hook and an optional sound.
 * Both open paths fill a FishingCrateContainer with updates suppressed, from the saved tag when
 * the LootGenerated flag is set or through populateLoot otherwise. Both remove the crate when
 * nothing ends up inside. Subclasses tune the behaviour through the protected hooks.
 */
package com.evlario.content;

import com.evlario.registry.ModItems;
import com.evlario.registry.ModTags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FishingCrateItem extends DescribedItem {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Flag key in the stack tag; once true, later opens reload the saved items instead of rolling
     * the loot table again.
     */
    private static final String TAG_LOOT_GENERATED = "LootGenerated";
    /**
     * Three rows of nine give CRATE_SIZE 27 slots.
     */
    private static final int CRATE_ROWS = 3;
    private static final int CRATE_SIZE = CRATE_ROWS * 9;

    /**
     * Loot table id, looked up again on every populateLoot call.
     */
    private final ResourceLocation lootTable;

    public FishingCrateItem(Item.Properties properties, ResourceLocation lootTable) {
        super(properties);
        this.lootTable = lootTable;
    }

    /**
     * The open work only happens when level.f_46443_ is false and the level is a ServerLevel; the
     * stat at the end and the m_19092_ result apply on both sides.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            if (!canOpen(serverLevel, player, hand, stack)) {
                // A refused open returns m_19096_ early, so neither the stack split nor the stat
                // increment happens.
                return InteractionResultHolder.m_19096_(stack);
            }

            // Runs before either open path so that the container is bound to a stack of one crate;
            // the others go back to the player.
            splitStackForContainer(player, stack);

            if (player instanceof ServerPlayer serverPlayer) {
                // Read before opening, because both open paths can shrink or remove the crate
                // stack that this check inspects.
                boolean playOpenSound = shouldPlayOpenSound(stack);
                if (shouldQuickOpen(player, stack)) {
                    quickOpenCrate(serverLevel, serverPlayer, hand, stack);
                } else {
                    openCrate(serverLevel, serverPlayer, hand, stack);
                }
                onCrateOpened(serverLevel, serverPlayer, stack);
                if (playOpenSound) {
                    // Pitch is 0.95 plus a tenth of a random float, so a draw of 0.5 gives 1.0.
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11749_, SoundSource.PLAYERS, 0.7f,
                            0.95f + (level.m_213780_().m_188501_() * 0.1f));
                }
            }
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Hook that lets subclasses block opening; the default always allows it.
     */
    protected boolean canOpen(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        return true;
    }

    protected void onCrateOpened(ServerLevel level, ServerPlayer player, ItemStack stack) {
    }

    /**
     * Chooses quick-open when player.m_6047_() is true; subclasses can override this.
     */
    protected boolean shouldQuickOpen(Player player, ItemStack stack) {
        return player.m_6047_();
    }

    /**
     * Number of loot table rolls allowed before giving up on an empty result; populateLoot raises
     * values below 1 to 1.
     */
    protected int getLootRollAttempts(ItemStack stack) {
        return 1;
    }

    /**
     * The warped crate opens silently; every other crate plays the sound.
     */
    protected boolean shouldPlayOpenSound(ItemStack stack) {
        return !stack.m_150930_(ModItems.WARPED_CRATE.get());
    }

    /**
     * Same flag check as hasGeneratedLoot, exposed to subclasses.
     */
    protected boolean isLootGenerated(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("LootGenerated");
    }

    /**
     * With a count of 5, m_41620_(4) moves 4 crates into remainder and leaves 1 behind; the
     * remainder goes to the inventory, or through m_36176_ when m_36054_ returns false.
     */
    private void splitStackForContainer(Player player, ItemStack stack) {
        if (stack.m_41613_() <= 1) {
            return;
        }

        ItemStack remainder = stack.m_41620_(stack.m_41613_() - 1);
        if (!player.m_150109_().m_36054_(remainder)) {
            player.m_36176_(remainder, false);
        }
    }

    private void openCrate(ServerLevel level, ServerPlayer player, InteractionHand hand, ItemStack stack) {
        FishingCrateContainer container = new FishingCrateContainer(CRATE_SIZE, stack, player, hand);
        // Hold back container update callbacks while it is being filled
        container.setSuppressUpdates(true);
        if (stack.m_150930_(ModItems.WARPED_CRATE.get())) {
            LOGGER.info("Warped crate open: lootGenerated={}, savedItems={}, stackCount={}",
                    isLootGenerated(stack), countSavedItems(stack), stack.m_41613_());
        }
        // On the first open the roll is flagged and saved at once, so a later open shows the same
        // contents instead of a fresh roll.
        if (hasGeneratedLoot(stack)) {
            loadItems(stack, container);
        } else {
            populateLoot(level, player, container, stack);
            markLootGenerated(stack);
            saveItems(stack, container);
        }
        container.setSuppressUpdates(false);
        if (stack.m_150930_(ModItems.WARPED_CRATE.get())) {
            LOGGER.info("Warped crate open: containerItems={}, empty={}",
                    countContainerItems(container), container.m_7983_());
        }

        // An empty crate is removed through the container rather than opening an empty menu.
        if (container.m_7983_()) {
            if (stack.m_150930_(ModItems.WARPED_CRATE.get())) {
                LOGGER.info("Warped crate open: removing empty crate");
            }
            container.removeCrate();
            return;
        }

        // The menu wraps the same container, so changes made in the menu go through
        // FishingCrateContainer.
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new CrateMenu(id, inv, container),
                Component.m_237115_(stack.m_41778_())
        ));
    }

    private void quickOpenCrate(ServerLevel level, ServerPlayer player, InteractionHand hand, ItemStack stack) {
        FishingCrateContainer container = new FishingCrateContainer(CRATE_SIZE, stack, player, hand);
        container.setSuppressUpdates(true);
        if (stack.m_150930_(ModItems.WARPED_CRATE.get())) {
            LOGGER.info("Warped crate quick-open: lootGenerated={}, savedItems={}, stackCount={}",
                    isLootGenerated(stack), countSavedItems(stack), stack.m_41613_());
        }
        // Unlike openCrate, freshly rolled loot is not saved here; the tag is only written at the
        // end if items remain.
        if (hasGeneratedLoot(stack)) {
            loadItems(stack, container);
        } else {
            populateLoot(level, player, container, stack);
            markLootGenerated(stack);
        }

        container.setSuppressUpdates(false);
        if (stack.m_150930_(ModItems.WARPED_CRATE.get())) {
            LOGGER.info("Warped crate quick-open: containerItems={}, empty={}",
                    countContainerItems(container), container.m_7983_());
        }

        if (container.m_7983_()) {
            if (stack.m_150930_(ModItems.WARPED_CRATE.get())) {
                LOGGER.info("Warped crate quick-open: removing empty crate");
            }
            removeCrateFromHand(player, hand, stack);
            return;
        }

        // Every non-empty slot is offered to the inventory, dropped when refused, and then
        // cleared.
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack item = container.m_8020_(i);
            if (item.m_41619_()) {
                continue;
            }

            if (!player.m_150109_().m_36054_(item)) {
                player.m_36176_(item, false);
            }
            container.m_6836_(i, ItemStack.f_41583_);
        }

        // If slots are still filled, their layout is written back so the next open reloads it.
        if (container.m_7983_()) {
            removeCrateFromHand(player, hand, stack);
        } else {
            saveItems(stack, container);
        }
    }

    /**
     * Rolls the table until a roll leaves at least one non-excluded item, splits each item into
     * pieces, and places each piece in a random empty slot. Pieces that find no free slot go to
     * the player.
     */
    protected void populateLoot(ServerLevel level, Player player, Container container, ItemStack stack) {
        LootTable table = level.m_7654_().m_278653_().m_278676_(lootTable);
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, player.m_20182_())
                .m_287289_(LootContextParams.f_81455_, player)
                .m_287239_(player.m_36336_())
                .m_287235_(LootContextParamSets.f_81411_);

        List<ItemStack> drops = new ArrayList<>();
        int attempts = Math.max(1, getLootRollAttempts(stack));
        List<ItemStack> loot = new ArrayList<>();
        RandomSource random = level.m_213780_();

        // The loop ends once drops is non-empty: with 3 attempts, if the first roll is fully
        // excluded and the second yields items, the third roll never runs.
        for (int i = 0; i < attempts && drops.isEmpty(); i++) {
            loot = table.m_287195_(params);
            for (ItemStack lootStack : loot) {
                if (!lootStack.m_41619_() && !isCrateExcluded(lootStack)) {
                    splitStackForCrate(container, lootStack, drops, random);
                }
            }
        }

        // loot holds only the last roll, so rawLoot reports that roll alone.
        if (stack.m_150930_(ModItems.WARPED_CRATE.get())) {
            LOGGER.info("Warped crate populate: attempts={}, tableEmpty={}, rawLoot={}, filteredDrops={}",
                    attempts, table == net.minecraft.world.level.storage.loot.LootTable.f_79105_,
                    loot.size(), drops.size());
        }

        if (drops.isEmpty()) {
            return;
        }

        List<Integer> availableSlots = getAvailableSlots(container);

        for (ItemStack lootStack : drops) {
            if (availableSlots.isEmpty()) {
                if (!player.m_150109_().m_36054_(lootStack)) {
                    player.m_36176_(lootStack, false);
                }
                continue;
            }

            // Each chosen slot is removed from the list, so no two pieces land in the same slot.
            int index = random.m_188503_(availableSlots.size());
            int slot = availableSlots.remove(index);
            container.m_6836_(slot, lootStack);
        }
    }

    private static boolean isCrateExcluded(ItemStack stack) {
        return stack.m_204117_(ModTags.Items.CRATE_EXCLUDED);
    }

    /**
     * Splits one loot stack into several pieces. With 20 items and maxStack 64, ceil(20/4) is 5,
     * which stays 5 after clamping to 3..8. The first piece is drawn from 1 to min(64, 20-4) = 16,
     * keeping one item for each later piece. A stack of 1 is copied whole.
     */
    private static void splitStackForCrate(Container container, ItemStack stack, List<ItemStack> drops, RandomSource random) {
        // Each piece is capped by both the item's limit and the container's limit.
        int maxStack = Math.min(stack.m_41741_(), container.m_6893_());
        int remaining = stack.m_41613_();
        if (remaining <= 1) {
            drops.add(stack.m_41777_());
            return;
        }

        int targetPieces = (int) Math.ceil(remaining / 4.0);
        // Never aim for more pieces than there are items, so every piece gets at least one
        targetPieces = Math.min(Mth.m_14045_(targetPieces, 3, 8), remaining);

        for (int i = targetPieces; i > 0; i--) {
            int minAmount = 1;
            int maxAmount = Math.min(maxStack, remaining - (i - 1));
            int amount = Mth.m_216271_(random, minAmount, maxAmount);
            ItemStack part = stack.m_41777_();
            part.m_41764_(amount);
            drops.add(part);
            remaining -= amount;
        }

        // Anything left after the random pieces is split into chunks of at most maxStack, so no
        // items are lost.
        while (remaining > 0) {
            int amount = Math.min(maxStack, remaining);
            ItemStack part = stack.m_41777_();
            part.m_41764_(amount);
            drops.add(part);
            remaining -= amount;
        }
    }

    /**
     * Collects the indexes of empty slots in ascending order; these are the only targets for new
     * loot.
     */
    private static List<Integer> getAvailableSlots(Container container) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            if (container.m_8020_(i).m_41619_()) {
                slots.add(i);
            }
        }
        return slots;
    }

    private static boolean hasGeneratedLoot(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(TAG_LOOT_GENERATED);
    }

    /**
     * Counts the entries in the saved Items list and returns 0 when there is no tag or no such
     * list; used only for logging.
     */
    private static int countSavedItems(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128425_("Items", 9)) {
            return tag.m_128437_("Items", 10).size();
        }
        return 0;
    }

    private static int countContainerItems(Container container) {
        int count = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            if (!container.m_8020_(i).m_41619_()) {
                count++;
            }
        }
        return count;
    }

    private static void markLootGenerated(ItemStack stack) {
        stack.m_41784_().m_128379_(TAG_LOOT_GENERATED, true);
    }

    /**
     * The list starts with container-size f_41583_ entries, and every slot is then overwritten, so
     * slots missing from the tag end up as f_41583_.
     */
    private static void loadItems(ItemStack stack, Container container) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            ContainerHelper.m_18980_(tag, items);
        }
        for (int i = 0; i < items.size(); i++) {
            container.m_6836_(i, items.get(i));
        }
    }

    /**
     * Copies every slot, empty ones included, into a list and writes it into the stack tag under
     * ContainerHelper's format, which loadItems reads back.
     */
    static void saveItems(ItemStack stack, Container container) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < container.m_6643_(); i++) {
            items.set(i, container.m_8020_(i));
        }
        ContainerHelper.m_18973_(stack.m_41784_(), items);
    }

    /**
     * Does nothing when m_150110_().f_35937_ is set. It shrinks by one only if the hand still
     * holds this exact stack object, so a swapped hand item is left untouched.
     */
    private static void removeCrateFromHand(ServerPlayer player, InteractionHand hand, ItemStack stack) {
        if (player.m_150110_().f_35937_) {
            return;
        }

        ItemStack inHand = player.m_21120_(hand);
        if (inHand == stack) {
            inHand.m_41774_(1);
        }
    }
}
