// 替身（stand-in）：Minecraft 的可变聊天文本，只保存给它的文本（或翻译键与参数）、样式和子组件。
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    /** 字面文本，或翻译键 */
    public final String text;
    /** 翻译参数；字面文本时为 null */
    public final Object[] args;
    public Style style = Style.EMPTY;
    public final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(UnaryOperator<Style> transformer) {
        return setStyle(transformer.apply(style));
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        // Translation arguments never appear in the text, unlike Minecraft, which fills them into
        // the translated string.
        StringBuilder sb = new StringBuilder(text);
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    /** 文本（换行写作 \n）、已设置的样式字段、再接上各子组件 */
    @Override
    public String toString() {
        String own = args == null ? '"' + text.replace("\n", "\\n") + '"' : text + Arrays.toString(args);
        StringBuilder sb = new StringBuilder(style.equals(Style.EMPTY) ? own : own + " " + style);
        for (Component sibling : siblings) sb.append(" + ").append(sibling);
        return sb.toString();
    }
}
