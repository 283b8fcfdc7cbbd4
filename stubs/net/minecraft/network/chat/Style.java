// 替身（stand-in）：Minecraft 的文本样式，只保存设置的字段，未设置的为 null。
package net.minecraft.network.chat;

import java.lang.reflect.RecordComponent;
import java.util.StringJoiner;

/**
 * Unset fields read as null here, where Minecraft's isBold and similar give false; the stub also
 * has no insertion field, which Minecraft's Style keeps for shift-click.
 */
public record Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                    ClickEvent clickEvent, HoverEvent hoverEvent, FontDescription font) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    public Style withColor(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent, font);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent, font);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent, font);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent, font);
    }

    public Style withStrikethrough(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent, font);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent, font);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent, font);
    }

    public Style withFont(FontDescription font) {
        return new Style(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent, font);
    }

    /** 只列出已设置的字段 */
    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "{", "}");
        for (RecordComponent field : Style.class.getRecordComponents()) {
            try {
                Object value = field.getAccessor().invoke(this);
                if (value != null) joiner.add(field.getName() + "=" + value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return joiner.toString();
    }
}
