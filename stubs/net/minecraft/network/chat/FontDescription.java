// 替身（stand-in）：Minecraft 的字体描述，只有默认字体。
package net.minecraft.network.chat;

public record FontDescription(String id) {
    public static final FontDescription DEFAULT = new FontDescription("minecraft:default");
}
