/*
 * Holds y values in pairs at a fixed x; render draws each pair as one vertical segment.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.SSB;

class VertLines extends Lines
{
	public VertLines(float x)
	{
		super(x);
	}

	@Override
	public void render(SSB ssb)
	{
		for (int i = 0; i<size();)
			renderLine(ssb, mFixed, get(i++), mFixed, get(i++));
	}
}
