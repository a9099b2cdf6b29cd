package unnamed;

/**
 * Stand-in for the string-hiding helper of the same name, which is not to be had. Every method returns the
 * text it is given, unchanged: nothing is decoded.
 */
public final class Decodificador {

    private Decodificador() {
    }

    public static String decodifica(String texto) {
        return texto;
    }

    public static String decodificar(String texto) {
        return texto;
    }
}
