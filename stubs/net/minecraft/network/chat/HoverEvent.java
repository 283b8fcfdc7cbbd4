// 替身（stand-in）：Minecraft 的悬停事件，只有显示文本一种。
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
