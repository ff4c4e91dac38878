// Stand-in for Minecraft 26.1 net.minecraft.nbt.ListTag: a list of NBT values.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    static final byte ID = 9;
    private final List<Tag> list = new ArrayList<>();

    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }
    @Override public void add(int index, Tag tag) { list.add(index, tag); }

    public String getStringOr(int index, String fallback) {
        return index >= 0 && index < size() && get(index) instanceof StringTag s ? s.value() : fallback;
    }

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // Minecraft's NBT list writes one element type byte, then the count, then bare payloads;
        // here the count comes first and each element carries its own id byte.
        out.writeInt(size());
        for (Tag tag : list) {
            out.writeByte(tag.getId());
            tag.write(out);
        }
    }

    static ListTag read(DataInput in) throws IOException {
        ListTag tag = new ListTag();
        for (int i = in.readInt(); i > 0; i--) tag.add(Tag.read(in.readByte(), in));
        return tag;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.copy());
        return copy;
    }
}
