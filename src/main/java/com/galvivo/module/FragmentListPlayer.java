package com.galvivo.module;

import com.galvivo.module.shortvideo.FragmentPagePlayer;

/**
 * The short-video tab (f5): the pager of the server's short videos, FragmentPagePlayer.
 */
public class FragmentListPlayer extends FragmentPagePlayer {
}
