package unnamed;

/**
 * Stand-in for the string-hiding helper of the same name, which is not to be had. Every method returns the
 * text it is given, unchanged: nothing is decoded.
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decipher(String texto) {
        return texto;
    }
}
