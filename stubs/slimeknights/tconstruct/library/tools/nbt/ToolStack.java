// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.nbt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import slimeknights.tconstruct.library.modifiers.ModifierId;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/**
 * A tool read from and written to an NBT compound, normally the tag of an ItemStack, so every
 * change lands on the stack at once. Layout: tic_materials, tic_modifiers (lists of compounds),
 * tic_stats, tic_persistent_data, tic_volatile_data (compounds), tic_broken; damage is the stack's.
 */
public class ToolStack implements IToolStackView {
    public static final String TAG_MATERIALS = "tic_materials";
    public static final String TAG_MODIFIERS = "tic_modifiers";
    public static final String TAG_STATS = "tic_stats";
    public static final String TAG_PERSISTENT = "tic_persistent_data";
    public static final String TAG_VOLATILE = "tic_volatile_data";
    public static final String TAG_BROKEN = "tic_broken";
    private static final String TAG_DAMAGE = "Damage";
    private static final int TAG_LIST = 9;
    private static final int TAG_COMPOUND = 10;

    private final Item item;
    private final ToolDefinition definition;
    private final CompoundTag nbt;
    private final ItemStack stack;

    protected ToolStack(Item item, ToolDefinition definition, CompoundTag nbt, ItemStack stack) {
        this.item = item;
        this.definition = definition;
        this.nbt = nbt;
        this.stack = stack;
    }

    private static ToolDefinition definitionOf(Item item) {
        return item instanceof IModifiable modifiable ? modifiable.getToolDefinition() : ToolDefinition.EMPTY;
    }

    /** A view over the stack's own tag (created if missing). */
    public static ToolStack from(ItemStack stack) {
        Item item = stack.m_41720_();
        return new ToolStack(item, definitionOf(item), stack.m_41784_(), stack);
    }

    /** True when the stack carries tool stats, as a built tool does. */
    public static boolean isInitialized(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128425_(TAG_STATS, TAG_COMPOUND);
    }

    /** A new tool of the item with these materials, no modifiers and empty stats, not yet on a stack. */
    public static ToolStack createTool(Item item, ToolDefinition definition, MaterialNBT materials) {
        ToolStack tool = new ToolStack(item, definition, new CompoundTag(), null);
        tool.setMaterials(materials);
        tool.setStats(StatsNBT.builder().build());
        return tool;
    }

    /** A stack of the item carrying a copy of this tool. */
    public ItemStack createStack() {
        ItemStack created = new ItemStack(item);
        created.m_41751_(nbt.m_6426_());
        created.m_41721_(getDamage());
        return created;
    }

    public CompoundTag getNBT() {
        return nbt;
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public ToolDefinition getDefinition() {
        return definition;
    }

    private CompoundTag compound(String key) {
        if (!nbt.m_128425_(key, TAG_COMPOUND)) {
            nbt.m_128365_(key, new CompoundTag());
        }
        return nbt.m_128469_(key);
    }

    @Override
    public MaterialNBT getMaterials() {
        return nbt.m_128425_(TAG_MATERIALS, TAG_LIST)
            ? MaterialNBT.readFromNBT(nbt.m_128437_(TAG_MATERIALS, TAG_COMPOUND)) : MaterialNBT.EMPTY;
    }

    public void setMaterials(MaterialNBT materials) {
        nbt.m_128365_(TAG_MATERIALS, materials.serializeToNBT());
    }

    @Override
    public ModifierNBT getModifiers() {
        return nbt.m_128425_(TAG_MODIFIERS, TAG_LIST)
            ? ModifierNBT.readFromNBT(nbt.m_128437_(TAG_MODIFIERS, TAG_COMPOUND)) : ModifierNBT.EMPTY;
    }

    @Override
    public int getModifierLevel(ModifierId modifier) {
        return getModifiers().getLevel(modifier);
    }

    public void setModifiers(ModifierNBT modifiers) {
        nbt.m_128365_(TAG_MODIFIERS, modifiers.serializeToNBT());
    }

    /** Adds levels of the modifier (negative removes levels). */
    public void addModifier(ModifierId modifier, int level) {
        setModifiers(getModifiers().withModifier(modifier, level));
    }

    public void removeModifier(ModifierId modifier) {
        setModifiers(getModifiers().withModifier(modifier, -getModifierLevel(modifier)));
    }

    @Override
    public StatsNBT getStats() {
        return new StatsNBT(compound(TAG_STATS));
    }

    public void setStats(StatsNBT stats) {
        nbt.m_128365_(TAG_STATS, stats.serializeToNBT().m_6426_());
    }

    @Override
    public ModDataNBT getPersistentData() {
        return new ModDataNBT(compound(TAG_PERSISTENT));
    }

    @Override
    public ModDataNBT getVolatileData() {
        return new ModDataNBT(compound(TAG_VOLATILE));
    }

    @Override
    public int getDamage() {
        return stack != null ? stack.m_41773_() : nbt.m_128451_(TAG_DAMAGE);
    }

    @Override
    public void setDamage(int damage) {
        int durability = getStats().getInt(ToolStats.DURABILITY);
        int clamped = Math.max(0, Math.min(damage, durability));
        if (stack != null) {
            stack.m_41721_(clamped);
        } else {
            nbt.m_128405_(TAG_DAMAGE, clamped);
        }
        nbt.m_128379_(TAG_BROKEN, clamped >= durability);
    }

    @Override
    public boolean isBroken() {
        return nbt.m_128471_(TAG_BROKEN);
    }

    @Override
    public String toString() {
        return "ToolStack[" + definition.getId() + " " + getModifiers() + "]";
    }
}
