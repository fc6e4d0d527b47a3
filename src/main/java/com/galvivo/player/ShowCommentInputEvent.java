package com.galvivo.player;

/**
 * Event: the player asks the screen to open the comment input.
 */
public class ShowCommentInputEvent {
}
