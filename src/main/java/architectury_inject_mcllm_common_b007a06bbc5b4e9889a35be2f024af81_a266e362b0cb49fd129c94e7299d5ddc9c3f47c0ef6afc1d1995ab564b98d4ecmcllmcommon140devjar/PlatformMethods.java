/*
 * Reports the loader target for this build as a fixed string, always "fabric".
 */
package architectury_inject_mcllm_common_b007a06bbc5b4e9889a35be2f024af81_a266e362b0cb49fd129c94e7299d5ddc9c3f47c0ef6afc1d1995ab564b98d4ecmcllmcommon140devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
