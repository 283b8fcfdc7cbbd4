/*
 * Checks that starting the client through its declared entrypoint reads config/mcllm.json into
 * Config. With no file both flags are false, with both keys set true both flags are true, and with
 * an empty file both are false again.
 */
package io.github.evlevel.mcllm;

import com.bawnorton.mcchatgpt.config.Config;
import example.FabricClientExample;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    private static final Path FILE = Path.of("config", "mcllm.json");

    /** Fabric 从 fabric.mod.json 启动模组，设置从 config/mcllm.json 进入 Config */
    @Test
    void clientEntrypointLoadsSettings() throws Exception {
        // Removes any file left by an earlier run, since the path is relative to the working
        // directory and stays between runs.
        Files.deleteIfExists(FILE);
        FabricClientExample.startClient();
        assertFalse(Config.getInstance().isThinkModel);
        assertFalse(Config.getInstance().isShowCost);

        // The config folder may not exist yet, and writeString does not create parent folders.
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "{\"isThinkModel\": true, \"isShowCost\": true}");
        FabricClientExample.startClient();
        assertTrue(Config.getInstance().isThinkModel);
        assertTrue(Config.getInstance().isShowCost);

        // 空文件：全部回到 false
        Files.writeString(FILE, "");
        FabricClientExample.startClient();
        assertFalse(Config.getInstance().isThinkModel);
        assertFalse(Config.getInstance().isShowCost);
    }
}
