/*
 * Stand-in for the AoE runtime's message codec: objects to bytes (Java serialization), bytes to
 * messages of at most 512 KiB (the binder's limit) and back.
 */
package com.didi.aoe.io;

import com.didi.aoe.model.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Paser {
    private static final int MAX_MESSAGE = 512 * 1024;

    private Paser() {
    }

    public static byte[] obj2Byte(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream stream = new ObjectOutputStream(out)) {
            stream.writeObject(obj);
        }
        return out.toByteArray();
    }

    public static Object byte2Obj(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return stream.readObject();
        }
    }

    public static List<Message> split(byte[] data) {
        List<Message> messages = new ArrayList<>();
        for (int from = 0; from < data.length; from += MAX_MESSAGE) {
            messages.add(new Message(Arrays.copyOfRange(data, from, Math.min(data.length, from + MAX_MESSAGE))));
        }
        return messages;
    }
}
