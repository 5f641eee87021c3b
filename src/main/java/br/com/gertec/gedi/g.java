package br.com.gertec.gedi;

/** The caller's on-screen PIN keyboard. */
public abstract class g {
    public int k, l, m, n;

    public abstract boolean a();

    public abstract int a(int digit);
}
