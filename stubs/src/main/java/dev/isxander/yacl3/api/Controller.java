// Stand-in for YACL's Controller: instead of a widget, it reads a typed value and shows one.
package dev.isxander.yacl3.api;

public interface Controller<T> {
    T parse(String text);

    default String format(T value) { return String.valueOf(value); }
}
