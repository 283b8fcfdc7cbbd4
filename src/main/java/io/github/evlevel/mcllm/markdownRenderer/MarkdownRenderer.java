/*
 * Turns a Markdown reply into one chat Component by passing text through nested splitters: fenced
 * code blocks first, then think tags, then lines, then headings, then inline spans. Each stage
 * walks its input with a cursor, hands the gaps between regex matches to the next finer stage and
 * builds styled literals for the matches themselves. render wraps the body with a fixed prefix, an
 * optional hover think part taken from reasoning content and an optional cost part, each gated by
 * Config flags. All helpers are static and share only the compiled patterns and colour constants.
 */
package io.github.evlevel.mcllm.markdownRenderer;

import com.bawnorton.mcchatgpt.config.Config;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * 将 LLM 返回的 Markdown 文本渲染为可发送到 MC 聊天框的 {@link Component}。
 *
 * <p>支持 Markdown：代码块(```)、行内代码(`)、ATX 标题(#/##/###)、粗体(**)、斜体(*)、
 * 下划线(__)、删除线(~~)、链接([文本](地址))。</p>
 *
 * <p>支持特殊标签：&lt;think&gt;…&lt;/think&gt;，渲染为可悬停（hover）展开的思考过程块。</p>
 */
public class MarkdownRenderer {

    /**
     * (?s) lets the body span newlines, and the lazy group stops at the nearest closing fence, so
     * text between two blocks is not swallowed; an unclosed fence never matches and stays in the
     * text given to later stages.
     */
    private static final Pattern BLOCK_CODE = Pattern.compile("(?s)```(.*?)```");
    private static final Pattern INLINE_CODE = Pattern.compile("`([^`]+)`");
    /**
     * The lazy body with \s* on both sides trims whitespace just inside the tags out of group 1.
     */
    private static final Pattern THINK_TAG = Pattern.compile("(?s)<think>\\s*(.*?)\\s*</think>");

    /**
     * Headings are tried with matches() on the whole line and need exactly one space after the
     * hashes, so "#Title" or an indented "  # Title" falls through to inline parsing.
     */
    private static final Pattern H3 = Pattern.compile("### (.+)");
    private static final Pattern H2 = Pattern.compile("## (.+)");
    private static final Pattern H1 = Pattern.compile("# (.+)");

    private static final Pattern BOLD = Pattern.compile("\\*\\*(.+?)\\*\\*");
    private static final Pattern ITALIC = Pattern.compile("\\*(.+?)\\*");
    private static final Pattern UNDERLINE = Pattern.compile("__(.+?)__");
    private static final Pattern STRIKE = Pattern.compile("~~(.+?)~~");
    /**
     * Group 1 is the label and group 2 the URL; the lazy URL group ends at the first ")", so a URL
     * containing ")" is cut there.
     */
    private static final Pattern LINK = Pattern.compile("\\[(.+?)]\\((.+?)\\)");

    /** 标题颜色常量（TextColor RGB 整数） */
    private static final int COLOR_H1 = 0x00AAFF;
    private static final int COLOR_H2 = 0x55AAFF;
    private static final int COLOR_H3 = 0xAAAAFF;

    /** 代码前景色：浅灰 */
    private static final int COLOR_CODE = 0xAAAAAA;

    /** 链接颜色，与 H2 相同 */
    private static final int COLOR_LINK = 0x55AAFF;

    // ───────────────── 公开接口 ─────────────────

    /** 构建带 "&lt;LLM&gt; " 前缀、可选思考块和可选 cost 信息的完整 Component */
    public static Component render(String markdown,
                                    boolean usageIsPresent,
                                    long tokenUsed,
                                    float cost,
                                    String reasoning_content) {
        // Read once and passed down so every parse stage sees the same flags for this render.
        Config config = Config.getInstance();
        List<Component> parts = new ArrayList<>();
        // 前缀
        parts.add(Component.literal("<LLM> "));
        // The reasoning part goes right after the prefix and before the body; a null or empty
        // string adds nothing.
        if (config.isThinkModel && reasoning_content != null && !reasoning_content.isEmpty()) {
            parts.add(buildThinkComponent(reasoning_content));
        }
        // Inline think tags in the body are gated by the same isThinkModel flag further down.
        parts.addAll(parseTopLevel(markdown, config));

        // 去掉末尾多余的换行
        if (!parts.isEmpty()) {
            Component last = parts.get(parts.size() - 1);
            if ("\n".equals(last.getString())) {
                parts.remove(parts.size() - 1);
            }
        }

        // Added after the trim so the cost text sits on the same line as the last body text.
        if (config.isShowCost && usageIsPresent) {
            parts.add(buildCostComponent(tokenUsed, cost));
        }

        MutableComponent root = Component.empty();
        for (Component c : parts) root.append(c);
        return root;
    }

    // ───────────────── 顶层解析（代码块 + 内容本体） ─────────────────

    private static List<Component> parseTopLevel(String text, Config config) {
        List<Component> result = new ArrayList<>();
        int cursor = 0;
        Matcher blockMatcher = BLOCK_CODE.matcher(text);
        while (blockMatcher.find()) {
            // 代码块之前的普通 Markdown 文本
            if (blockMatcher.start() > cursor) {
                result.addAll(parseMarkdownText(text.substring(cursor, blockMatcher.start()), config));
            }
            // Group 1 is taken verbatim, so a language tag and the newline after the opening fence
            // stay in the code text, e.g. "```java\nint x;```" keeps "java\n".
            result.add(buildCodeBlock(blockMatcher.group(1)));
            cursor = blockMatcher.end();
        }
        // 最后一段文本可包含 <think> 等标签
        if (cursor < text.length()) {
            result.addAll(parseMarkdownText(text.substring(cursor), config));
        }
        return result;
    }

    // ───────────────── <think> 块 & 段落拆分 ─────────────────

    /** 在文本中提取 <think> 块，非 <think> 部分交给 {@link #parseLines} */
    private static List<Component> parseMarkdownText(String text, Config config) {
        List<Component> result = new ArrayList<>();
        Matcher thinkMatcher = THINK_TAG.matcher(text);
        int cursor = 0;
        while (thinkMatcher.find()) {
            if (thinkMatcher.start() > cursor) {
                result.addAll(parseLines(text.substring(cursor, thinkMatcher.start())));
            }
            // With isThinkModel off, the tag and its content are dropped entirely rather than
            // shown as text.
            if (config.isThinkModel) {
                result.add(buildThinkComponent(thinkMatcher.group(1)));
            }
            // 跳过 </think> 后紧跟的空白，避免多余的空行
            cursor = thinkMatcher.end();
            while (cursor < text.length() && Character.isWhitespace(text.charAt(cursor))) cursor++;
        }
        if (cursor < text.length()) {
            result.addAll(parseLines(text.substring(cursor)));
        }
        return result;
    }

    // ───────────────── 行级解析 + 换行符保留 ─────────────────

    private static List<Component> parseLines(String text) {
        List<Component> result = new ArrayList<>();
        String[] lines = text.split("\\r?\\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.isEmpty()) {
                if (i < lines.length - 1) result.add(Component.literal("\n"));
                continue;
            }
            result.addAll(parseLine(line));
            result.add(Component.literal("\n"));
        }
        return result;
    }

    /**
     * A heading becomes one literal with its hashes removed; its text is not inline-parsed, so "##
     * **x**" shows the asterisks.
     */
    private static List<Component> parseLine(String line) {
        Matcher m;

        // ### 标题（三级）
        m = H3.matcher(line);
        if (m.matches())
            return List.of(styledLiteral(m.group(1),
                    s -> s.withColor(TextColor.fromRgb(COLOR_H3)).withBold(true)));

        // ## 标题（二级）
        m = H2.matcher(line);
        if (m.matches())
            return List.of(styledLiteral(m.group(1),
                    s -> s.withColor(TextColor.fromRgb(COLOR_H2)).withBold(true)));

        // # 标题（一级）
        m = H1.matcher(line);
        if (m.matches())
            return List.of(styledLiteral(m.group(1),
                    s -> s.withColor(TextColor.fromRgb(COLOR_H1)).withBold(true)));

        // 普通行：交给行内解析器处理
        return parseInlineSpans(line);
    }

    // ───────────────── 行内样式扫描 ─────────────────

    /** 按出现顺序扫描所有 Markdown 行内元素，返回 Component 列表 */
    private static List<Component> parseInlineSpans(String text) {
        List<Component> result = new ArrayList<>();
        Matcher[] candidates = {
                BOLD.matcher(text),
                ITALIC.matcher(text),
                UNDERLINE.matcher(text),
                STRIKE.matcher(text),
                LINK.matcher(text),
                INLINE_CODE.matcher(text)
        };

        int cursor = 0;
        while (cursor < text.length()) {
            // 找到最左匹配，起点相同时取靠前的种类
            int bestStart = Integer.MAX_VALUE;
            Matcher bestMatcher = null;
            int bestKind = -1;

            for (int k = 0; k < candidates.length; k++) {
                Matcher cand = candidates[k];
                // find(cursor) resets the matcher and searches from the cursor each round. Strict
                // < lets the earlier array entry win a tie: for "**a**" ITALIC also matches "**a*"
                // at 0, but BOLD comes first and wins.
                if (cand.find(cursor) && cand.start() < bestStart) {
                    bestStart = cand.start();
                    bestMatcher = cand;
                    bestKind = k;
                }
            }

            if (bestMatcher == null) {
                // 没有更多样式标记，剩余文本整体输出
                result.add(Component.literal(text.substring(cursor)));
                break;
            }

            // 标记前的普通文本
            if (bestStart > cursor) {
                result.add(Component.literal(text.substring(cursor, bestStart)));
            }

            result.add(buildInlineSpan(bestKind, bestMatcher));
            // Every pattern consumes at least one character, so the cursor always advances and the
            // loop ends.
            cursor = bestMatcher.end();
        }
        return result;
    }

    /** 按 kind 构建行内样式组件 */
    private static Component buildInlineSpan(int kind, Matcher m) {
        // Kind numbers are positions in the candidates array, so reordering that array requires
        // changing these cases too.
        return switch (kind) {
            case 0 -> styledLiteral(m.group(1), s -> s.withBold(true));
            case 1 -> styledLiteral(m.group(1), s -> s.withItalic(true));
            case 2 -> styledLiteral(m.group(1), s -> s.withUnderlined(true));
            case 3 -> styledLiteral(m.group(1), s -> s.withStrikethrough(true));
            case 4 -> buildLinkSpan(m.group(1), m.group(2));
            case 5 -> buildCodeInline(m.group(1));
            default -> Component.literal(m.group(0));
        };
    }

    /** 构建可点击跳转链接的组件 */
    private static Component buildLinkSpan(String label, String rawUrl) {
        MutableComponent base = Component.literal(label)
                .withStyle(s -> s.withColor(TextColor.fromRgb(COLOR_LINK)).withUnderlined(true));
        try {
            URI uri = new URI(rawUrl);
            return base.withStyle(s -> s.withClickEvent(new ClickEvent.OpenUrl(uri)));
        } catch (URISyntaxException | IllegalArgumentException ignored) {
            // 无效 URL 降级为不可点击的文本
            return base;
        }
    }

    // ───────────────── 建造组件的工具方法 ─────────────────

    /** 代码块：浅灰色默认字体 */
    private static Component buildCodeBlock(String code) {
        return Component.literal(code).withStyle(s -> s
                .withColor(TextColor.fromRgb(COLOR_CODE))
                .withFont(FontDescription.DEFAULT));
    }

    /** 行内代码：浅灰色默认字体 */
    private static Component buildCodeInline(String code) {
        return Component.literal(code).withStyle(s -> s
                .withColor(TextColor.fromRgb(COLOR_CODE))
                .withFont(FontDescription.DEFAULT));
    }

    /** 思考过程 hover 组件（思考内容 hover 展开） */
    private static Component buildThinkComponent(String reason) {
        // setStyle with Style.EMPTY gives a fixed "[think] " label; the hover shows the translated
        // heading followed by the raw reasoning text.
        return Component.literal("[think] ").setStyle(Style.EMPTY
                .withHoverEvent(new HoverEvent.ShowText(
                        Component.translatable("mcllm.reply.think").append(reason))));
    }

    /** 开销信息组件（hover 展开具体数值） */
    private static Component buildCostComponent(long tokenUsed, float cost) {
        // The float is joined with Float.toString, so a cost of 0.0005 shows as " (Costs:
        // $5.0E-4)"; the hover passes tokenUsed and cost as translation arguments.
        return Component.literal(" (Costs: $" + cost + ")").setStyle(Style.EMPTY
                .withHoverEvent(new HoverEvent.ShowText(
                        Component.translatable("mcllm.token.usage", tokenUsed, cost))));
    }

    /** 通用样式组件构造，简化样式叠加 */
    private static MutableComponent styledLiteral(String text, StyleTransformer transformer) {
        // The method reference adapts StyleTransformer to the function type withStyle expects.
        return Component.literal(text).withStyle(transformer::apply);
    }

    /** 样式变换函数式接口，辅助 lambda 调用 withStyle */
    @FunctionalInterface
    private interface StyleTransformer {
        Style apply(Style style);
    }
}
