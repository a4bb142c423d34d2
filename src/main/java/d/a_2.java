package d;

public interface a_2 {
    h.b_2 k(h.b_2.a_2 callback);

    void l(h.b_2 mode);

    void q(h.b_2 mode);
}
