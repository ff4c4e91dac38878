// Stand-in for Minecraft 26.1 com.mojang.blaze3d.platform.InputConstants: input device kinds.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
