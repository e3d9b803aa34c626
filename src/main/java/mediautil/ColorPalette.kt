/*
 * Defines a fixed list of seven colors as #RRGGBB hex strings.
 */
package mediautil

val colors = listOf(
    "#E5CCCC", "#C097A0", "#BCB0B5", "#9AAAB0", "#C7C9C0", "#EAD6C3",
    "#EAB6AD"
)
