// Stand-in for Minecraft 26.1 net.minecraft.nbt.Tag: an NBT value, written as its id and payload.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput out) throws IOException;

    Tag copy();

    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case StringTag.ID -> StringTag.valueOf(in.readUTF());
            case ListTag.ID -> ListTag.read(in);
            case CompoundTag.ID -> CompoundTag.read(in);
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
