// Stand-in for Forge 36: common setup, posted on each mod bus after the registry step and config load.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
