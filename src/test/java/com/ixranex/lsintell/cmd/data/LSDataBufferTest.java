/*
 * Checks that LSDataBuffer recovers whole command frames from a byte stream whose writes don't
 * line up with frame edges. Frames built by LSRequest are fed in after leading junk, two of them
 * merged into one write and a third split across later writes. Each frame read back is parsed with
 * LSResponse and must keep its code and content.
 */
package com.ixranex.lsintell.cmd.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.cmd.response.LSResponse;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class LSDataBufferTest {

    /**
     * Builds one complete frame the way the app sends one: an anonymous LSRequest whose createCmd
     * sets the given code and content, serialised by toBytes.
     */
    private static byte[] frame(final int code, final String json) {
        return new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(code);
                setContent(json);
            }
        }.toBytes();
    }

    @Test
    public void cutsMergedAndSplitCommands() throws Exception {
        // The content holds non-ASCII characters, so its encoded byte count differs from its
        // character count, and the round trip has to match anyway.
        byte[] login = frame(8200, "{\"mobile\":\"13800000000\",\"名\":\"门锁\"}");
        byte[] devices = frame(0x2208, "{\"devicekey\":\"k1\"}");
        byte[] home = frame(8704, "{}");

        // Two whole commands and the first half of a third in one write, after stray bytes.
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        first.write(new byte[]{1, 2, 3});
        first.write(login);
        first.write(devices);
        first.write(home, 0, 10);
        LSDataBuffer buffer = new LSDataBuffer();
        // Offset 0 and the full size put the 3 stray bytes, two whole frames and the first 10
        // bytes of the third into the buffer in one call.
        buffer.writeByteArray(first.toByteArray(), 0, first.size());

        assertTrue(buffer.checkCommand());
        LSResponse one = new LSResponse(buffer.readFirstCmd());
        assertEquals(8200, one.getCmdCode());
        assertEquals("{\"mobile\":\"13800000000\",\"名\":\"门锁\"}", one.getContent());
        LSResponse two = new LSResponse(buffer.readFirstCmd());
        assertEquals(0x2208, two.getCmdCode());
        assertEquals("{\"devicekey\":\"k1\"}", two.getContent());
        // Only the third frame's first 10 bytes remain, so no command is complete and readFirstCmd
        // must give null rather than a partial frame.
        assertFalse(buffer.checkCommand());
        assertNull(buffer.readFirstCmd());

        // The rest of the third arrives over two more writes (one of them empty).
        buffer.writeByteArray(home, 10, 0);
        buffer.writeByteArray(home, 10, home.length - 10);
        LSResponse three = new LSResponse(buffer.readFirstCmd());
        assertEquals(8704, three.getCmdCode());
        assertEquals("{}", three.getContent());
        // Frames built by LSRequest carry a status of 0, and it must survive being split across
        // writes.
        assertEquals(0, three.getHead().getCmdStatus());
        assertFalse(buffer.checkCommand());
    }
}
