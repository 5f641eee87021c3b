package gedi;

/** Hands the caller's PIN keyboard to the key manager; the library's caller provides it. */
public interface KeyProvider {
    br.com.gertec.gedi.g getKey();
}
