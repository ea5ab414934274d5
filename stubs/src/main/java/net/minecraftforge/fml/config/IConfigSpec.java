// Stand-in for Forge's IConfigSpec: a config the loader fills.
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Loads the config; this stand-in keeps no file, so each value takes its default, as on a first start. */
    void acceptConfig();
}
