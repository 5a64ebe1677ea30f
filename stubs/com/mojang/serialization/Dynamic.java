// Stand-in for the serialization library's dynamic value, which no registry here serves.
package com.mojang.serialization;

public class Dynamic<T> {
    private final T value;

    public Dynamic(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
