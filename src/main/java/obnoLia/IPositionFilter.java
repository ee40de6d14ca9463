/*
 * Yes-or-no test on an x,y position, so a lambda can implement it.
 */
package obnoLia;

public interface IPositionFilter {
	public boolean filter(double x,double y);

}
