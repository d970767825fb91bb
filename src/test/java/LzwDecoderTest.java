import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class LzwDecoderTest {

    /** One decoder for all streams of a test, so each stream starts where the last one left it. */
    private final LzwDecoder decoder = new LzwDecoder();

    /** Packs 12-bit codes two into three bytes, as contents.dat holds them. */
    private Vector decode(int... codes) {
        // Two 12-bit codes take 3 bytes, and an odd last code takes 2: 11 codes give 17 bytes.
        byte[] bytes = new byte[(codes.length * 3 + 1) / 2];
        for (int i = 0, b = 0; i < codes.length; i += 2) {
            int second = i + 1 < codes.length ? codes[i + 1] : 0;
            // Bytes hold the first code's high 8 bits, then its low 4 bits with the second's high
            // 4, then the second's low 8.
            bytes[b++] = (byte) (codes[i] >> 4);
            bytes[b++] = (byte) ((codes[i] << 4) | (second >> 8));
            if (i + 1 < codes.length) {
                bytes[b++] = (byte) second;
            }
        }
        Vector lines = new Vector();
        // The expected lists leave this line out, so the test also checks that start empties the
        // vector.
        lines.addElement("left from an earlier decode");
        decoder.start(new ByteArrayInputStream(bytes), lines, '\n');
        decoder.decode();
        return lines;
    }

    @Test
    public void decodesDictionaryCodesAndDropsTheCharacterBeforeEachLineEnd() {
        // a b ab(256) aba(258, not yet in the dictionary) ba(257) ! \n x y . \n
        assertEquals(Arrays.asList("ababababa", "xy"),
                decode(97, 98, 256, 258, 257, '!', '\n', 'x', 'y', '.', '\n'));
        // An odd number of codes ends on half a byte triple, here and in the stream before; an
        // empty line gives no entry.
        assertEquals(Arrays.asList("ok"), decode('\n', 'o', 'k', '\r', '\n'));
    }
}
