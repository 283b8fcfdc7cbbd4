/*
 * Fabric client entry point that hands client startup straight to the shared MCLLM.init call.
 */
package io.github.evlevel.mcllm.fabric.client;

import io.github.evlevel.mcllm.MCLLM;

import net.fabricmc.api.ClientModInitializer;

public final class McllmFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MCLLM.init();
    }
}
