package android.support.v4.content;

/**
 * Stand-in for the shrunk name "a" that the app's code calls for the support library's
 * ContextCompat: its static members are the served ContextCompat's.
 */
public class a extends ContextCompat {
}
