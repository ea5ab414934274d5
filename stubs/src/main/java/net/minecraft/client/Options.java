// Stand-in for Minecraft's Options: only whether the GUI is hidden (F1).
package net.minecraft.client;

public class Options {
    /** hideGui */
    public boolean f_92062_;
}
