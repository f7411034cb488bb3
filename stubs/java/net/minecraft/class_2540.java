/* Stand-in for Minecraft's PacketByteBuf: VarInts and UTF-8 strings as real bytes. */
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] bytes = new byte[32];
    private int writerIndex;
    private int readerIndex;

    private void writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, writerIndex * 2);
        }
        bytes[writerIndex++] = (byte) value;
    }

    private byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the packet");
        }
        return bytes[readerIndex++];
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        // No cap on length here, whereas Minecraft's read throws once a VarInt runs past five
        // bytes.
        for (int shift = 0; ; shift += 7) {
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if (next >= 0) {
                return value;
            }
        }
    }

    public class_2540 method_10814(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        method_10804(utf8.length);
        for (byte b : utf8) {
            writeByte(b);
        }
        return this;
    }

    public String method_19772() {
        byte[] utf8 = new byte[method_10816()];
        for (int i = 0; i < utf8.length; i++) {
            utf8[i] = readByte();
        }
        return new String(utf8, StandardCharsets.UTF_8);
    }

    /** What the other side of the connection receives. */
    public class_2540 copy() {
        class_2540 copy = new class_2540();
        // Copies from index 0, including bytes already read, whereas Netty's copy takes only the
        // unread bytes.
        copy.bytes = Arrays.copyOf(bytes, writerIndex);
        copy.writerIndex = writerIndex;
        return copy;
    }
}
