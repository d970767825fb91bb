import java.io.InputStream;
import java.util.Vector;

/**
 * Decoder untuk decompress string LZW.
 * Decoder ini adalah implementasi LZW dengan code 12-bit dan
 * karakter pelepas untuk memisahkan string output.
 *
 */
public final class LzwDecoder {

    /** Stack untuk output string yang sudah didecode. */
    private int[] stack;
    /** Indeks top stack. */
    private int stackTop;
    /** Tabel dictionary. */
    private DictEntry[] table;
    /** Nibble utama (sisa 4-bit dari code sebelumnya). */
    private int nibble;
    /** Flag yang menandakan apakah nibble utama sedang digunakan. */
    private boolean halfByteRead;
    /** Input stream dari string yang akan didecode. */
    private InputStream input;
    /** Hasil dari string yang sudah didecode. */
    private Vector output;
    /** Buffer string yang sedang dibangun. Setiap kali karakter pelepas
     *  (escape <ESC>) cocok, karakter terakhir dibuang dan isi buffer
     *  dipindahkan ke output.
     */
    private StringBuffer buffer = new StringBuffer();
    /** Karakter pelepas. */
    private int escapeCode;

    /**
     * Konstruktor.
     */
    public LzwDecoder() {
    }

    /**
     * Memulai LZW decoder.
     *
     * @param input Input string
     * @param output Output terdekode
     * @param escape Karakter pelepas
     */
    public final void start(InputStream input, Vector output, int escape) {
        this.input = input;
        this.output = output;
        // Entries from any earlier decode are removed from the shared Vector before new output is
        // added.
        this.output.removeAllElements();
        this.escapeCode = escape;
        // A stream with an odd number of codes leaves the flag set, so it is cleared for the next.
        this.halfByteRead = false;
    }

    /**
     * Mencetak karakter ke output string jika karakter itu bukan pelepas
     * (escape). Jika karakter adalah pelepas (escape), cetak string sudah
     * disimpan dan membuang karakter terakhir.
     *
     * @param code Karakter yang akan dicetak
     */
    private void emitChar(int code) {
        
        int len;
        char c = (char)code;
        // Characters are taken as UTF-16 code units, so a single code never produces more than one
        // character.
        if( c != escapeCode ){   
            buffer.append(c);
            
        } else {
            //<ESC> has been detected. Remove last character from output.
            if ((len = buffer.length()) > 0) {
                // This drops the character just before the escape. An escape with an empty buffer
                // adds nothing, so empty lines never appear in the output.
                buffer.setLength(len - 1);
                output.addElement(buffer.toString());
                buffer.setLength(0);
            }
        }
    }

    /**
     * Rutin LZW untuk mencetak string ke array.
     * @param code index ke kamus entri untuk string.
     */
    private void emitString(int code) {

        // The previous contents of the stack are discarded; after this call stack[stackTop] holds
        // the first character of the string just emitted.
        stackTop = -1;
        //Trace kebalik dari beberapa entri kamus untuk mendapatkan
        //sekumpulan string dalam urutan terbalik (dan menyimpan dalam stack).
        while (code >= 256) {
            // Codes of 256 and above are dictionary entries; following prefixes back down to a
            // literal yields the characters last to first.
            stack[++stackTop] = table[code].suffix;
            code = table[code].prefix;
        }
        stack[++stackTop] = code;

        //String sekarang dipotong dari stack, balik urutannya dan cetak ke array.
        for (int i = stackTop; i >= 0; i--) {
            emitChar(stack[i]);
        }
    }

    /**
     * Rutin untuk membaca code dari string terkompress.
     * Code panjangnya 12-bit (dengan ukuran kamus maksimum 4096),
     * jadi dua code dibaca dari tiga byte.
     * @return 12-bit code
     */
    private int readCode() {
        int c1;
        int code;
        try {
            // Every three input bytes hold two 12-bit codes. For example, bytes AB CD EF give code
            // ABC, keep nibble D, and the next call gives DEF.
            c1 = input.read();
            // Hack to return an unexpected EOF (should be EOFException ...)
            if (c1 == -1)
                return -1;
            // The second code of a pair needs only one new byte, combined with the low nibble
            // saved from the middle byte.
            if (halfByteRead)
                code = (nibble << 8) + c1;
            else {
                int c2 = input.read();
                code = (c1 << 4) + (c2 >> 4);
                nibble = c2 & 0x0F;
            }    
            halfByteRead = !halfByteRead;
            return code;
        } catch (Exception ioe) {
            // Any read error ends decoding the same way end of input does.
            return -1;
        }
    }

    /**
     * method decode() membaca code satu per satu. Output ini dihasilkan dari
     * stack atau string dasar (sesuai code kurang atau lebih dari
     * 255).
     * Kamus harus diupdate untuk digunakan kembali dengan string.
     */
    public final void decode() {

        int old, found;

        // Clear buffer
        if( buffer.length() > 0 ) {
            buffer.setLength(0);
        }

        // Codes 0..255 are literal characters, so the dictionary starts at 256.
        int firstFree = 256;        // Indeks kamus kosong pertama

        // The 4096-entry arrays match the 12-bit code space.
        stack = new int[4096];
        table = new DictEntry[4096];

        // Baca code pertama dan cetak string yang ditunjukkannya
        // (jika sudah berakhir, maka keluar).
        if ((old = readCode()) < 0)
            return;

        // The first code is always a literal. Putting it at stack[0] with stackTop 0 makes it the
        // first character for the next dictionary entry.
        stack[0] = old;
        emitChar(stack[0]);
        stackTop = 0;

        //Baca semua code lainnya sampai mendapatkan EOF
        //Jika code lebih kecil dari 255, maka itu string dasar.
        while ((found = readCode()) >= 0) {

            // The code is already known: emit it, then add the previous string plus this string's
            // first character.
            if (found < firstFree) {
                emitString(found);
                if (firstFree < 4096)
                    table[firstFree++] = new DictEntry(old, stack[stackTop]);
            } else {
                // The code is not in the table yet. It must be the previous string plus that
                // string's own first character, which is still on stack[stackTop], so the entry is
                // added before it is emitted.
                table[firstFree++] = new DictEntry(old, stack[stackTop]);
                emitString(found);
            }
            old = found;
        }
    }
}
