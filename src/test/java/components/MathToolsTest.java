package components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MathToolsTest {

	@Test
	void bisectionFindsTheRootInsideTheBracket() {
		// The root lies inside [0, 3]. The 1e-8 tolerance is looser than the 1e-9 passed in, which
		// leaves room for the last bisection step.
		assertEquals(Math.sqrt(2), MathTools.approximationToRoots(x -> x * x - 2, 0, 3, 1e-9), 1e-8);
		// a falling function too: the sign test does not assume which end is negative
		assertEquals(1.5, MathTools.approximationToRoots(x -> 1.5 - x, -4, 4, 1e-9), 1e-8);
	}
}
