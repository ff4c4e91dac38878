// Stand-in for Minecraft 26.1 net.minecraft.network.FriendlyByteBuf: a packet's bytes, written then read in order.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface Write { void to(DataOutputStream out) throws IOException; }
    private interface Read<T> { T from(DataInputStream in) throws IOException; }

    private FriendlyByteBuf write(Write write) {
        try {
            write.to(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** Reading starts at the first byte written. */
    private <T> T read(Read<T> read) {
        // The input is a snapshot taken on the first read, so bytes written after that are never
        // read, unlike Minecraft's buffer, whose reader index also sees later writes.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try {
            return read.from(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeInt(int value) { return write(o -> o.writeInt(value)); }
    public FriendlyByteBuf writeLong(long value) { return write(o -> o.writeLong(value)); }
    public FriendlyByteBuf writeFloat(float value) { return write(o -> o.writeFloat(value)); }
    public int readInt() { return read(DataInputStream::readInt); }
    public long readLong() { return read(DataInputStream::readLong); }
    public float readFloat() { return read(DataInputStream::readFloat); }

    public FriendlyByteBuf writeUUID(UUID id) {
        return write(o -> {
            o.writeLong(id.getMostSignificantBits());
            o.writeLong(id.getLeastSignificantBits());
        });
    }

    public UUID readUUID() {
        return read(i -> new UUID(i.readLong(), i.readLong()));
    }

    public FriendlyByteBuf writeUtf(String text) {
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        return write(o -> {
            // The length is a 4-byte int with no cap, where Minecraft writes a VarInt length and
            // rejects strings over 32767 characters.
            o.writeInt(utf8.length);
            o.write(utf8);
        });
    }

    public String readUtf() {
        return read(i -> new String(i.readNBytes(i.readInt()), StandardCharsets.UTF_8));
    }

    /** A null tag is written as the end byte 0 and read back as null. */
    public FriendlyByteBuf writeNbt(Tag tag) {
        return write(o -> {
            o.writeByte(tag == null ? 0 : tag.getId());
            if (tag != null) tag.write(o);
        });
    }

    public CompoundTag readNbt() {
        return read(i -> {
            byte id = i.readByte();
            return id == 0 ? null : (CompoundTag) Tag.read(id, i);
        });
    }
}
