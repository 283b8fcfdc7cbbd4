// 替身（stand-in）：Minecraft 的点击事件，只有打开链接一种。
package net.minecraft.network.chat;

import java.net.URI;

public interface ClickEvent {
    record OpenUrl(URI uri) implements ClickEvent {
    }
}
