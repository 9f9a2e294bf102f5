// Replacement for Brigadier: a small working subset, not the real library.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
}
