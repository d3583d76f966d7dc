// Stand-in for Tinkers' Construct (its tools and their damage handler), written for this mod.
package slimeknights.tconstruct.tools;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.tools.context.EquipmentContext;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.item.ModifiableItem;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

/**
 * Tinkers' own content, registered when it is loaded: a plain melee tool and a plain armour piece, and the hurt
 * handler through which worn modifiable armour's modifiers change the damage taken.
 */
public final class TinkerTools {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tconstruct");
    public static final RegistryObject<ModifiableItem> SWORD = tool("sword");
    public static final RegistryObject<ModifiableItem> PLATE_CHESTPLATE = tool("plate_chestplate");

    private TinkerTools() {
    }

    private static RegistryObject<ModifiableItem> tool(String name) {
        return ITEMS.register(name, () -> new ModifiableItem(new Item.Properties().m_41487_(1),
                ToolDefinition.create(new ResourceLocation("tconstruct", name))));
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(TinkerTools::onLivingHurt);
    }

    /** Each armour slot's modifiable tool, unless broken, passes the damage through its modifiers' MODIFY_DAMAGE hooks; direct damage is an entity's own hit. */
    private static void onLivingHurt(LivingHurtEvent event) {
        EquipmentContext context = new EquipmentContext(event.getEntity());
        DamageSource source = event.getSource();
        boolean direct = source.m_7639_() != null && source.m_7639_() == source.m_7640_();
        float amount = event.getAmount();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            IToolStackView tool = slot.m_20743_() == EquipmentSlot.Type.ARMOR ? context.getToolInSlot(slot) : null;
            if (tool == null || tool.isBroken()) continue;
            for (ModifierEntry entry : tool.getModifiers().getModifiers()) {
                amount = entry.getHook(ModifierHooks.MODIFY_DAMAGE).modifyDamageTaken(tool, entry, context, slot, source, amount, direct);
            }
        }
        event.setAmount(amount);
    }
}
