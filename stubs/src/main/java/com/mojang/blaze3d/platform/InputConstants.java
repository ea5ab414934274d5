// Stand-in for Minecraft's InputConstants: key types and the unbound key.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** UNKNOWN: no key bound. */
    public static final Key f_84822_ = new Key(-1);

    public enum Type {
        KEYSYM
    }

    public static final class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        /** getValue */
        public int m_84873_() {
            return value;
        }
    }
}
