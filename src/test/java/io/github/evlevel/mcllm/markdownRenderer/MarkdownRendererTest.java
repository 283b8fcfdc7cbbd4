/*
 * Checks what MarkdownRenderer.render builds: a component whose siblings hold a "<LLM> " prefix,
 * then styled pieces for headings, emphasis, links and code, optional think pieces and a cost
 * piece. Each test sets the shared Config flags before rendering, so the tests change global
 * state.
 */
package io.github.evlevel.mcllm.markdownRenderer;

import com.bawnorton.mcchatgpt.config.Config;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MarkdownRendererTest {
    private static final Style CODE = Style.EMPTY.withColor(TextColor.fromRgb(0xAAAAAA)).withFont(FontDescription.DEFAULT);

    /**
     * Sets both flags on the shared Config before the call, because render reads them there; every
     * case passes 120 tokens and a cost of 0.5, and only the root's siblings are returned.
     */
    private static List<Component> render(boolean think, boolean showCost, String markdown,
                                          boolean usageIsPresent, String reasoning) {
        Config.getInstance().isThinkModel = think;
        Config.getInstance().isShowCost = showCost;
        return ((MutableComponent) MarkdownRenderer.render(markdown, usageIsPresent, 120, 0.5f, reasoning)).siblings;
    }

    /**
     * Matches on the piece's own text only, ignoring its siblings; if no piece matches,
     * orElseThrow fails the test.
     */
    private static MutableComponent part(List<Component> parts, String text) {
        return parts.stream().map(MutableComponent.class::cast).filter(c -> c.text.equals(text)).findFirst().orElseThrow();
    }

    /**
     * Throws NullPointerException when the piece has no hover event.
     */
    private static MutableComponent hoverText(Component component) {
        return (MutableComponent) ((HoverEvent.ShowText) ((MutableComponent) component).style.hoverEvent()).value();
    }

    @Test
    void rendersEachElementWithItsStyle() {
        List<Component> parts = render(false, false, "# Title\n**b** *i* __u__ ~~s~~ [l](https://example.com) `c`\n```x```\n", false, null);
        // Markers, the heading hash and the code fences are dropped while line breaks stay, so the
        // pieces join to the bare words.
        assertEquals("<LLM> Title\nb i u s l c\nx", parts.stream().map(Component::getString).reduce("", String::concat));
        assertEquals(Style.EMPTY.withColor(TextColor.fromRgb(0x00AAFF)).withBold(true), part(parts, "Title").style);
        assertEquals(Style.EMPTY.withBold(true), part(parts, "b").style);
        assertEquals(Style.EMPTY.withItalic(true), part(parts, "i").style);
        assertEquals(Style.EMPTY.withUnderlined(true), part(parts, "u").style);
        assertEquals(Style.EMPTY.withStrikethrough(true), part(parts, "s").style);
        assertEquals(Style.EMPTY.withColor(TextColor.fromRgb(0x55AAFF)).withUnderlined(true)
                .withClickEvent(new ClickEvent.OpenUrl(URI.create("https://example.com"))), part(parts, "l").style);
        assertEquals(CODE, part(parts, "c").style);
        assertEquals(CODE, part(parts, "x").style);
    }

    /** 思考块：正文中的 <think> 与 reasoning_content 只在 isThinkModel 打开时显示 */
    @Test
    void thinkBlocksFollowSetting() {
        String markdown = "<think>pondering</think>\nanswer";
        List<Component> parts = render(true, false, markdown, false, "reasoning");
        // The reasoning_content piece comes before the piece from the <think> tag, each shown as a
        // [think] label, and the newline after the closing tag is dropped.
        assertEquals(List.of("<LLM> ", "[think] ", "[think] ", "answer"), parts.stream().map(Component::getString).toList());
        // The hover is the key mcllm.reply.think with the thought appended, because the stub keeps
        // keys untranslated.
        assertEquals("mcllm.reply.thinkreasoning", hoverText(parts.get(1)).getString());
        assertEquals("mcllm.reply.thinkpondering", hoverText(parts.get(2)).getString());

        assertEquals(List.of("<LLM> ", "answer"), render(false, false, markdown, false, "reasoning")
                .stream().map(Component::getString).toList());
    }

    /** 开销只在 isShowCost 打开且有 usage 时显示 */
    @Test
    void costFollowsSettingAndUsage() {
        MutableComponent cost = (MutableComponent) render(true, true, "a", true, null).get(2);
        // The cost piece comes third, after the prefix and the body "a", and the float 0.5 is
        // printed as $0.5.
        assertEquals(" (Costs: $0.5)", cost.text);
        MutableComponent usage = hoverText(cost);
        assertEquals("mcllm.token.usage", usage.text);
        assertEquals(List.of(120L, 0.5f), List.of(usage.args));

        // With either switch off, only the prefix and the body remain.
        assertEquals(2, render(true, true, "a", false, null).size());
        assertEquals(2, render(true, false, "a", true, null).size());
    }

    @Test
    void invalidLinkStaysUnclickableText() {
        // URI.create rejects a target with spaces, yet the text is still underlined, just without
        // a click event.
        MutableComponent link = part(render(false, false, "[l](not a uri)", false, null), "l");
        assertNull(link.style.clickEvent());
        assertTrue(link.style.underlined());
    }

    /** 同一位置：** 优先于 *，### 优先于 # */
    @Test
    void longerMarkerWinsAtSamePlace() {
        // At the same spot the two-character marker wins, so **b** is bold rather than italic
        // around *b*.
        assertEquals(Style.EMPTY.withBold(true), part(render(false, false, "**b**", false, null), "b").style);
        assertEquals(TextColor.fromRgb(0xAAAAFF), part(render(false, false, "### t", false, null), "t").style.color());
    }
}
