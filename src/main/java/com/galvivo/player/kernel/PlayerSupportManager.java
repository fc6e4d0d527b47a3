package com.galvivo.player.kernel;

import java.util.HashSet;
import java.util.Set;

/**
 * Which player kernels this build may use, given as codes joined by '#': 1 TX, 2 Ali, 3 IJK,
 * 4 EXO, 5 the system player. EXO is the default kernel.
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
        return supported.contains("4");
    }

    public boolean isAliPlayerEnable() {
        return supported.contains("2");
    }

    public boolean isIJKPlayerEnable() {
        return supported.contains("3");
    }

    public boolean isSYSPlayerEnable() {
        return supported.contains("5");
    }

    /** The kernel a player starts with. */
    public int getSupportPlayerKernelCode() {
        return isEXOPlayerEnable() || supported.isEmpty() ? 4 : Integer.parseInt(supported.iterator().next());
    }

    /** The requested kernel when this build has it, else the default one. */
    public int getPlayerKernelCode(int requested) {
        return supported.contains(String.valueOf(requested)) ? requested : getSupportPlayerKernelCode();
    }
}
