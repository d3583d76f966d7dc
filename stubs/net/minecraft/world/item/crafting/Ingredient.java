// Stand-in for Minecraft's Ingredient (items or an item tag), written for this mod.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), null);

    private final List<ItemStack> stacks;
    @Nullable
    private final TagKey<Item> tag;

    protected Ingredient(List<ItemStack> stacks, @Nullable TagKey<Item> tag) {
        this.stacks = stacks;
        this.tag = tag;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return m_43921_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return m_43921_(stacks);
    }

    private static Ingredient m_43921_(ItemStack[] stacks) {
        List<ItemStack> list = new ArrayList<>();
        for (ItemStack s : stacks) {
            if (!s.m_41619_()) {
                list.add(s.m_41777_());
            }
        }
        return list.isEmpty() ? f_43901_ : new Ingredient(list, null);
    }

    public static Ingredient m_204132_(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    /** fromJson: {"item": id} or {"tag": id} */
    public static Ingredient m_43917_(JsonElement json) {
        // Minecraft also accepts a JSON array of such objects, and Forge accepts typed
        // ingredients. Here only a single object is read, and getAsJsonObject throws on an array.
        JsonObject o = json.getAsJsonObject();
        return o.has("tag") ? m_204132_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(o.get("tag").getAsString())))
                : m_43929_(ForgeRegistries.ITEMS.getValue(new ResourceLocation(o.get("item").getAsString())));
    }

    /** The matching stacks; for a tag, every registered item in it. */
    public ItemStack[] m_43908_() {
        if (tag == null) {
            return stacks.stream().map(ItemStack::m_41777_).toArray(ItemStack[]::new);
        }
        List<ItemStack> out = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item.m_204114_().m_203656_(tag)) {
                out.add(new ItemStack(item));
            }
        }
        return out.toArray(new ItemStack[0]);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (tag != null) {
            return stack.m_204117_(tag);
        }
        if (stacks.isEmpty()) {
            return stack.m_41619_();
        }
        for (ItemStack s : stacks) {
            if (stack.m_150930_(s.m_41720_())) {
                return true;
            }
        }
        return false;
    }

    public boolean m_43947_() {
        return tag == null && stacks.isEmpty();
    }
}
