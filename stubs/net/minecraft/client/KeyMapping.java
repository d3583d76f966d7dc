// Stand-in for Minecraft, written for this mod.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.client.settings.KeyConflictContext;

/**
 * A key binding. A press made from code (m_7249_(true), or press(keyCode) for every mapping on
 * that key) sets it down and queues one click for consumeClick.
 */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Type type;
    private final int keyCode;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
        ALL.add(this);
    }

    public String m_90860_() { return name; }
    public String m_90858_() { return category; }
    public int keyCode() { return keyCode; }
    public InputConstants.Type type() { return type; }
    public KeyConflictContext getKeyConflictContext() { return context; }

    public boolean m_90857_() { return down; }
    public boolean isDown() { return m_90857_(); }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean consumeClick() { return m_90859_(); }

    public void m_7249_(boolean value) {
        if (value && !down) clickCount++;
        this.down = value;
    }

    /** Presses (true) or releases (false) every mapping bound to this key code. */
    public static void set(int keyCode, boolean value) {
        for (KeyMapping m : ALL) if (m.keyCode == keyCode) m.m_7249_(value);
    }

    public static void m_90854_() {
        for (KeyMapping m : ALL) { m.down = false; m.clickCount = 0; }
    }
}
