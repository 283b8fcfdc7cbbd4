// 替身（stand-in）：Fabric Loader 的客户端入口接口，只有本模组调用的成员。
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
