/*
 * Implementors append their own text form to the given SSB.
 */
package pl.zalmenia.common;

public interface Renderable {
	void render(final SSB ssb);
}
