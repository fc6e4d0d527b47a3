package config;

/**
 * App-wide switches: whether the clipboard is checked for shared links when a screen resumes.
 */
public class AppConfig {

    public static boolean enabled = true;
}
