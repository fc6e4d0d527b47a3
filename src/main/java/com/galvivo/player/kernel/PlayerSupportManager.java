package com.galvivo.player.kernel;

import java.util.HashSet;
import java.util.Set;

/**
 * Which player kernels this build may use, given as codes joined by '#': 1 EXO, 2 Ali, 3 IJK,
 * 4 the system player.
 */
public class PlayerSupportManager {

    private static final PlayerSupportManager INSTANCE = new PlayerSupportManager();

    private final Set<String> supported = new HashSet<>();

    public static PlayerSupportManager getInstance() {
        return INSTANCE;
    }

    public void init(String codes) {
        supported.clear();
        for (String code : codes.split("#")) {
            if (!code.trim().isEmpty()) {
                supported.add(code.trim());
            }
        }
    }

    public boolean isEXOPlayerEnable() {
        return supported.contains("1");
    }

    public boolean isAliPlayerEnable() {
        return supported.contains("2");
    }

    public boolean isIJKPlayerEnable() {
        return supported.contains("3");
    }

    public boolean isSYSPlayerEnable() {
        return supported.contains("4");
    }
}
