/*
 * Describes one teleporter as an immutable value: its block position, display name, owner, public
 * flag, charge, whether its structure is formed, and an icon stack. Changes are made through the
 * with methods, each returning a new record with one component replaced. The same eight components
 * can be stored in NBT through toNbt and fromNbt or sent over the network through toNetwork and
 * fromNetwork, and each reader must take the fields in the form its partner writes them.
 */
package com.evlario.data;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/**
 * Represents a single teleporter entry in the network.
 */
public record TeleporterEntry(
    BlockPos position,
    String name,
    UUID ownerUUID,
    String ownerName,
    boolean isPublic,
    int charge,
    boolean isFormed,
    ItemStack icon
) {
    /**
     * These keys are shared by toNbt and fromNbt; renaming one means tags saved earlier no longer
     * carry the key fromNbt asks for.
     */
    private static final String TAG_POS_X = "PosX";
    private static final String TAG_POS_Y = "PosY";
    private static final String TAG_POS_Z = "PosZ";
    private static final String TAG_NAME = "Name";
    private static final String TAG_OWNER_UUID = "OwnerUUID";
    private static final String TAG_OWNER_NAME = "OwnerName";
    private static final String TAG_IS_PUBLIC = "IsPublic";
    private static final String TAG_CHARGE = "Charge";
    private static final String TAG_IS_FORMED = "IsFormed";
    private static final String TAG_ICON = "Icon";

    /**
     * Creates a copy with updated name.
     */
    public TeleporterEntry withName(String newName) {
        // The icon stack is passed through as the same object, so the copy and the original share
        // it; the other with methods do the same.
        return new TeleporterEntry(position, newName, ownerUUID, ownerName, isPublic, charge, isFormed, icon);
    }

    /**
     * Creates a copy with updated public status.
     */
    public TeleporterEntry withPublic(boolean newIsPublic) {
        return new TeleporterEntry(position, name, ownerUUID, ownerName, newIsPublic, charge, isFormed, icon);
    }

    /**
     * Creates a copy with updated charge.
     */
    public TeleporterEntry withCharge(int newCharge) {
        return new TeleporterEntry(position, name, ownerUUID, ownerName, isPublic, newCharge, isFormed, icon);
    }

    /**
     * Creates a copy with updated formed status.
     */
    public TeleporterEntry withFormed(boolean newIsFormed) {
        return new TeleporterEntry(position, name, ownerUUID, ownerName, isPublic, charge, newIsFormed, icon);
    }

    /**
     * Creates a copy with updated icon.
     */
    public TeleporterEntry withIcon(ItemStack newIcon) {
        return new TeleporterEntry(position, name, ownerUUID, ownerName, isPublic, charge, isFormed, newIcon);
    }

    /**
     * Checks if this entry is visible to the given player.
     */
    public boolean isVisibleTo(UUID playerUUID) {
        // An unformed teleporter is hidden from everyone, its owner included; once formed, a
        // public one is visible to every player and a private one only to its owner. For example,
        // formed and private with another player's UUID gives false.
        return isFormed && (isPublic || ownerUUID.equals(playerUUID));
    }

    /**
     * Checks if this entry belongs to the given player.
     */
    public boolean isOwnedBy(UUID playerUUID) {
        return ownerUUID.equals(playerUUID);
    }

    /**
     * Writes this entry to NBT.
     */
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(TAG_POS_X, position.m_123341_());
        tag.m_128405_(TAG_POS_Y, position.m_123342_());
        tag.m_128405_(TAG_POS_Z, position.m_123343_());
        tag.m_128359_(TAG_NAME, name);
        tag.m_128362_(TAG_OWNER_UUID, ownerUUID);
        tag.m_128359_(TAG_OWNER_NAME, ownerName);
        tag.m_128379_(TAG_IS_PUBLIC, isPublic);
        tag.m_128405_(TAG_CHARGE, charge);
        tag.m_128379_(TAG_IS_FORMED, isFormed);
        // The Icon key is written only when m_41619_ is false; fromNbt checks for that key and
        // uses ItemStack.f_41583_ when it is absent.
        if (!icon.m_41619_()) {
            tag.m_128365_(TAG_ICON, icon.m_41739_(new CompoundTag()));
        }
        return tag;
    }

    /**
     * Reads an entry from NBT.
     */
    public static TeleporterEntry fromNbt(CompoundTag tag) {
        BlockPos pos = new BlockPos(
            tag.m_128451_(TAG_POS_X),
            tag.m_128451_(TAG_POS_Y),
            tag.m_128451_(TAG_POS_Z)
        );
        String name = tag.m_128461_(TAG_NAME);
        UUID ownerUUID = tag.m_128342_(TAG_OWNER_UUID);
        String ownerName = tag.m_128461_(TAG_OWNER_NAME);
        boolean isPublic = tag.m_128471_(TAG_IS_PUBLIC);
        int charge = tag.m_128451_(TAG_CHARGE);
        boolean isFormed = tag.m_128471_(TAG_IS_FORMED);
        ItemStack icon = tag.m_128441_(TAG_ICON) ? ItemStack.m_41712_(tag.m_128469_(TAG_ICON)) : ItemStack.f_41583_;

        return new TeleporterEntry(pos, name, ownerUUID, ownerName, isPublic, charge, isFormed, icon);
    }

    /**
     * Writes this entry to a network buffer.
     */
    public void toNetwork(FriendlyByteBuf buf) {
        buf.m_130064_(position);
        // The name and owner name are written with a limit of 64 and read back in fromNetwork with
        // the same limit.
        buf.m_130072_(name, 64);
        buf.m_130077_(ownerUUID);
        buf.m_130072_(ownerName, 64);
        buf.writeBoolean(isPublic);
        buf.m_130130_(charge);
        buf.writeBoolean(isFormed);
        buf.m_130055_(icon);
    }

    /**
     * Reads an entry from a network buffer.
     */
    public static TeleporterEntry fromNetwork(FriendlyByteBuf buf) {
        // Reads must follow exactly the order toNetwork writes: position, name, owner UUID, owner
        // name, public flag, charge, formed flag, icon. Reordering either side shifts every later
        // field.
        BlockPos pos = buf.m_130135_();
        String name = buf.m_130136_(64);
        UUID ownerUUID = buf.m_130259_();
        String ownerName = buf.m_130136_(64);
        boolean isPublic = buf.readBoolean();
        int charge = buf.m_130242_();
        boolean isFormed = buf.readBoolean();
        ItemStack icon = buf.m_130267_();

        return new TeleporterEntry(pos, name, ownerUUID, ownerName, isPublic, charge, isFormed, icon);
    }
}
