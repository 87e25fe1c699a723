// Stand-in for the protector library's loader (pgyybxdvpy): it only lets the classes that call it
// compile. It decodes nothing and loads nothing; their external methods have no body here.
package pgyybxdvpy;

public class Loader {
    public static void l(int id) {
    }
}
