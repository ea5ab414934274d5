// Stand-in for Minecraft's Font: the renderer stand-in needs no glyphs.
package net.minecraft.client.gui;

public class Font {
}
