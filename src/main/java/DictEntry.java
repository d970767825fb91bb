/**
 * Entri kamus LZW: string dari entri prefix ditambah satu karakter suffix.
 */
public final class DictEntry {
    /**
     * Index of the entry this string extends; suffix is the one character appended to it.
     */
    public int prefix;
    public int suffix;

    public DictEntry(int prefix, int suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }
}
