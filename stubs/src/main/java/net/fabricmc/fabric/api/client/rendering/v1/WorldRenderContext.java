// Stand-in for Fabric API's WorldRenderContext: passed to world render handlers, never read by the mod.
package net.fabricmc.fabric.api.client.rendering.v1;

public interface WorldRenderContext {
}
