package gedi;

/** Where the key-management driver writes its answers; empty when nothing was written. */
public class OutputBuffer extends java.io.ByteArrayOutputStream {
}
