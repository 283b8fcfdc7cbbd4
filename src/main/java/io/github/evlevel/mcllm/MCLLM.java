/*
 * Loads the player settings when the mod starts and installs them as the shared Config. If the
 * file is missing, or Gson reads it as null, a new Config with every flag false is installed
 * instead.
 */
package io.github.evlevel.mcllm;

import com.bawnorton.mcchatgpt.config.Config;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class MCLLM {
    /** 游戏目录（即工作目录）下的设置文件 */
    private static final Path CONFIG_FILE = Path.of("config", "mcllm.json");

    /** 模组启动：读入玩家设置；文件不存在或为空时全部为 false */
    public static void init() {
        Config config = null;
        if (Files.exists(CONFIG_FILE)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                config = new Gson().fromJson(reader, Config.class);
            } catch (IOException e) {
                // A read failure is rethrown unchecked, so startup stops instead of falling back
                // to defaults.
                throw new UncheckedIOException(e);
            }
        }
        Config.update(config == null ? new Config() : config);
    }
}
