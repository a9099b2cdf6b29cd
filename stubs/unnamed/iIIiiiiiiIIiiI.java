package unnamed;

/**
 * Stand-in for the string-hiding helper of the same name, which is not to be had. Every method returns the
 * text it is given, unchanged: nothing is decoded.
 */
public final class iIIiiiiiiIIiiI {

    private iIIiiiiiiIIiiI() {
    }

    public static String IiiIiiiiiIiIIi(String texto) {
        return texto;
    }
}
