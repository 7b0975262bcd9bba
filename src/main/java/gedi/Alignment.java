/*
 * Lists the three horizontal alignments, each tagged with an integer.
 */
package gedi;

public enum Alignment {
	LEFT(0),
    CENTER(1),
    RIGHT(2);

    Alignment(int value) {}
}
