// Stand-in for Minecraft 26.1 net.minecraft.network.codec.StreamCodec: writes and reads a value on a buffer.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);
}
