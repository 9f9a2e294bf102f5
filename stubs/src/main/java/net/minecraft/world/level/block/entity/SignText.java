// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

/**
 * Holds only four lines and a glow flag; the game's sign text also keeps filtered lines and a dye
 * colour.
 */
public final class SignText {
    private final Component[] messages;
    private final boolean glowing;
    public SignText() { this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()}, false); }
    private SignText(Component[] messages, boolean glowing) { this.messages = messages; this.glowing = glowing; }
    public SignText setMessage(int line, Component text) { Component[] m = messages.clone(); m[line] = text; return new SignText(m, glowing); }
    public SignText setHasGlowingText(boolean glowing) { return new SignText(messages, glowing); }
    @Override public String toString() { return java.util.Arrays.stream(messages).map(Component::getString).collect(java.util.stream.Collectors.joining("|", "[", "]")) + (glowing ? " glowing" : ""); }
}
