// Replacement for DataFixerUpper: a small working subset, not the real library.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder<O, F> {
}
