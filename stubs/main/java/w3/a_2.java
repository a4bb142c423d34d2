// Stand-in: MyApplication.onCreate calls w3.a_2.c(), a class that neither this project nor any
// library it uses holds. No job rests on it, so this does nothing.
package w3;

public final class a_2 {
    public static void c() {
    }
}
