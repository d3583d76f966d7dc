// Stand-in for Minecraft's ArmorItem, written for this mod.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private static final UUID[] ARMOR_MODIFIER_UUIDS = new UUID[]{
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};

    protected final ArmorItem.Type f_265916_;
    protected final ArmorMaterial f_40379_;
    private final int defense;
    private final float toughness;
    protected final float f_40378_;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    /**
     * Unlike vanilla, the constructor registers no dispenser behaviour for the item.
     */
    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.f_40379_ = material;
        this.f_265916_ = type;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
        this.f_40378_ = material.m_6649_();
        UUID uuid = ARMOR_MODIFIER_UUIDS[type.ordinal()];
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(uuid, "Armor modifier", (double) defense, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(uuid, "Armor toughness", (double) toughness, AttributeModifier.Operation.ADDITION));
        if (f_40378_ > 0) {
            builder.put(Attributes.f_22278_, new AttributeModifier(uuid, "Armor knockback resistance", (double) f_40378_, AttributeModifier.Operation.ADDITION));
        }
        this.defaultModifiers = builder.build();
    }

    public ArmorItem.Type m_266204_() {
        return f_265916_;
    }

    public EquipmentSlot m_40402_() {
        return f_265916_.m_266308_();
    }

    public ArmorMaterial m_40401_() {
        return f_40379_;
    }

    public int m_40404_() {
        return defense;
    }

    public float m_40405_() {
        return toughness;
    }

    @Override
    public int m_6473_() {
        return f_40379_.m_6646_();
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        return f_40379_.m_6230_().test(repairCandidate) || super.m_6832_(stack, repairCandidate);
    }

    /**
     * Only an empty armour slot is filled, with a copy of the whole held stack, and an occupied
     * slot fails; the real ArmorItem swaps the held piece with whatever is worn (unless that
     * carries Curse of Binding or matches) and awards a use stat.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        EquipmentSlot slot = m_40402_();
        ItemStack worn = player.m_6844_(slot);
        if (worn.m_41619_()) {
            player.m_8061_(slot, held.m_41777_());
            held.m_41764_(0);
            return InteractionResultHolder.m_19092_(held, level.f_46443_);
        }
        return InteractionResultHolder.m_19100_(held);
    }

    @Override
    public com.google.common.collect.Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == m_40402_() ? defaultModifiers : super.m_7167_(slot);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        public EquipmentSlot m_266308_() {
            return slot;
        }

        public String m_266355_() {
            return name;
        }
    }
}
