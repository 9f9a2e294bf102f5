// Replacement for Brigadier: a small working subset, not the real library.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
