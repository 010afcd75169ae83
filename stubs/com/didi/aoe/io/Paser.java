/*
 * Stand-in for the AoE runtime's message codec: objects to bytes (Java serialization), bytes to
 * messages of at most 512 KiB (the binder's limit) and back; an instance joins the parts of one
 * input as they arrive in the engine process.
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

    private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

    public Paser() {
    }

    /** Adds a part; returns the whole input with its last part, null before. */
    public byte[] parse(Message message) {
        if (message.getPartIndex() == 0) {
            parts.reset();
        }
        parts.write(message.getData(), 0, message.getData().length);
        if (message.getPartIndex() < message.getPartCount() - 1) {
            return null;
        }
        byte[] whole = parts.toByteArray();
        parts.reset();
        return whole;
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
        int count = (data.length + MAX_MESSAGE - 1) / MAX_MESSAGE;
        for (int i = 0; i < count; i++) {
            int from = i * MAX_MESSAGE;
            messages.add(new Message(Arrays.copyOfRange(data, from, Math.min(data.length, from + MAX_MESSAGE)), i, count));
        }
        return messages;
    }
}
