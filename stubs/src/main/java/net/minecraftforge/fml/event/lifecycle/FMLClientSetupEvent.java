// Stand-in for Forge 36: client setup, posted on each mod bus after common setup when running as a client.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
