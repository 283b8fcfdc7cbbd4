// 示例（stand-in）：代替 Fabric Loader 与游戏启动模组，再渲染一条从标准输入读入的回复。
// 用法：echo 'Markdown 回复' | java example.FabricClientExample usageIsPresent tokenUsed cost [reasoning_content]
package example;

import com.google.gson.JsonParser;
import io.github.evlevel.mcllm.markdownRenderer.MarkdownRenderer;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class FabricClientExample {
    /** 如 Fabric Loader：从 fabric.mod.json 取 client 入口类，创建并调用 */
    public static void startClient() throws Exception {
        try (InputStreamReader reader = new InputStreamReader(
                FabricClientExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Only the first client entrypoint is created and run, whereas Fabric Loader runs
            // every one listed.
            String name = JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
            Class.forName(name).asSubclass(ClientModInitializer.class)
                    .getDeclaredConstructor().newInstance().onInitializeClient();
        }
    }

    public static void main(String[] args) throws Exception {
        startClient();
        String markdown = new String(System.in.readAllBytes(), StandardCharsets.UTF_8);
        MutableComponent reply = (MutableComponent) MarkdownRenderer.render(markdown,
                Boolean.parseBoolean(args[0]), Long.parseLong(args[1]), Float.parseFloat(args[2]),
                args.length > 3 ? args[3] : null);
        System.out.println(reply.getString());
        System.out.println("----");
        for (Component part : reply.siblings) System.out.println(part);
    }
}
