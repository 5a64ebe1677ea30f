// Stand-in for the serialization library's codec, which no registry here serves: a typed key for saved data.
package com.mojang.serialization;

public class Codec<A> {
}
