/*
 * Lets RxJava's probe load Build.VERSION on the plain test class path, with SDK_INT set to 0.
 */
package android.os;

/**
 * Test class path only: RxJava 1 probes android.os.Build$VERSION through the system class loader,
 * where the raw android-all class cannot initialise. Robolectric's sandbox still sees the real one.
 */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 0;
    }
}
