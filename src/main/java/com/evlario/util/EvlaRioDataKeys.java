/*
 * Gathers the string keys used to store and read per-player, per-entity or per-item data, grouped
 * roughly into crate fishing, warped crate tracking and item or effect state. Each value is
 * distinct, since two constants sharing a string would read and overwrite the same entry.
 */
package com.evlario.util;

/**
 * The string values are the actual keys; the constant names are not. FISHING_CRATE_ROLLED stores
 * under "evlarioCrateRolled". Changing a string makes data written under the old one unreachable.
 * Keep the "evlario" prefix on new keys.
 */
public final class EvlaRioDataKeys
{
    public static final String CRATES_FISHED = "evlarioCratesFished";
    public static final String FISHING_CRATE_ROLLED = "evlarioCrateRolled";
    /**
     * Unlike the others, this value has no evlario prefix and starts with "deepend". Data already
     * saved under this exact string is reachable only while it stays unchanged.
     */
    public static final String SUNKEN_RECIPE_PART2_ROLLED = "deependSunkenRecipePart2Rolled";
    public static final String ADVANCEMENT_CLIENT_READY = "evlarioAdvancementClientReady";

    /**
     * The warped crate keys split one crate's state across several entries, covering a tick, a
     * bearer, an owner, an open count and a stack, so code that resets it must remove each key.
     */
    public static final String WARPED_CRATE_EXIT_BLOCKED_TICK = "evlarioWarpedCrateExitBlockedTick";
    public static final String WARPED_CRATE_BEARER = "evlarioWarpedCrateBearer";
    public static final String WARPED_CRATE_OWNER = "evlarioWarpedCrateOwner";
    public static final String WARPED_CRATES_OPENED = "evlarioWarpedCratesOpened";
    public static final String WARPED_CRATE_STACK = "evlarioWarpedCrateStack";

    public static final String TOUCH_OF_VOID_COOLDOWN_TICK = "evlarioTouchOfVoidCooldownTick";
    public static final String GRAVITY_HAMMER_ATTACK_CHARGE = "evlarioGravityHammerAttackCharge";
    public static final String ENDER_PEARL_CHARGED = "evlarioEnderPearlCharged";
    public static final String ENDER_PEARL_SPEED_TICKS = "evlarioEnderPearlSpeedTicks";
    public static final String ENDER_PEARL_SPEED_LEVEL = "evlarioEnderPearlSpeedLevel";
    public static final String VOID_DROWNING_AIR = "evlarioVoidDrowningAir";
    public static final String VOID_DROWNING_DAMAGE_TICK = "evlarioVoidDrowningDamageTick";
    public static final String VOID_RIFT_LINKED = "evlarioVoidRiftLinked";
    /**
     * The X, Y and Z return keys make up one position and are meaningful only together, alongside
     * VOID_RIFT_LINKED and the expiry tick.
     */
    public static final String VOID_RIFT_RETURN_X = "evlarioVoidRiftReturnX";
    public static final String VOID_RIFT_RETURN_Y = "evlarioVoidRiftReturnY";
    public static final String VOID_RIFT_RETURN_Z = "evlarioVoidRiftReturnZ";
    public static final String VOID_RIFT_EXPIRE_TICK = "evlarioVoidRiftExpireTick";

    private EvlaRioDataKeys()
    {
    }
}
