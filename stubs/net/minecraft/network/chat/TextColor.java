// 替身（stand-in）：Minecraft 的文本颜色。
package net.minecraft.network.chat;

public record TextColor(int rgb) {
    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb);
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
