/*
 * Holds the application's version string in a mutable static field.
 */
package app.config;

public final class AppVersion {

    public static String VERSION = "1.2";
}
