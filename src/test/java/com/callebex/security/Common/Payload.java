/*
 * Builds test payloads byte by byte into one growing buffer. Each method appends and returns this,
 * so calls chain in the order the parser reads the fields, and bytes() takes the result.
 */
package com.callebex.security.Common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Lays out an event payload as the native side does: 32-bit little-endian integers and strings
 * prefixed with their byte length.
 */
final class Payload {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    Payload integer(int value) {
        // Four bytes, lowest first: 298 is 0x12A, so it is written as 2A 01 00 00.
        bytes.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        return this;
    }

    Payload string(String value) {
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        integer(text.length);
        bytes.writeBytes(text);
        return this;
    }

    /** Text with no length prefix, as the S2Auth message follows its result. */
    Payload rest(String value) {
        bytes.writeBytes(value.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    byte[] bytes() {
        return bytes.toByteArray();
    }
}
