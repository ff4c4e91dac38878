// Stand-in for Minecraft 26.1 net.minecraft.nbt.StringTag: a string NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    static final byte ID = 8;

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public StringTag copy() {
        return this;
    }
}
