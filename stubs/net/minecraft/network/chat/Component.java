// 替身（stand-in）：Minecraft 的聊天文本，只有本模组调用的成员。
package net.minecraft.network.chat;

public interface Component {
    /** 自身文本，再接上各子组件的文本 */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    /** 不查语言文件：只保存键与参数 */
    static MutableComponent translatable(String key, Object... args) {
        // Stores the key as text without translating it, where Minecraft looks the key up in the
        // language.
        return new MutableComponent(key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
