package common;

/**
 * A view that recolours itself from the current theme.
 */
public interface ThemeListener {

    void applyTheme();
}
