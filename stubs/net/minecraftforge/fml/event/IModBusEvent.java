// Stand-in for Forge (FML), written for this mod.
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
