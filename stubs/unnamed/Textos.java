package unnamed;

/**
 * Stand-in for the string-hiding helper of the same name, which is not to be had. Every method returns the
 * text it is given, unchanged: nothing is decoded.
 */
public final class Textos {

    private Textos() {
    }

    public static String obter(String texto) {
        return texto;
    }

    public static String texto(String texto) {
        return texto;
    }

    public static String decodificar(String texto) {
        return texto;
    }
}
