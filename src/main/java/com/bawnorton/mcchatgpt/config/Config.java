/*
 * Holds one shared player-settings object that init replaces and other code reads; a new Config
 * has both flags false.
 */
package com.bawnorton.mcchatgpt.config;

/** 玩家设置（config/mcllm.json），键名与字段名相同 */
public class Config {
    private static Config instance = new Config();

    /** 显示思考过程 */
    public boolean isThinkModel;
    /** 显示开销 */
    public boolean isShowCost;

    public static Config getInstance() {
        return instance;
    }

    public static void update(Config config) {
        instance = config;
    }
}
