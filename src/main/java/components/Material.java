/*
 * Holds a material's physical constants and its display colour, and builds a text summary of them.
 * The shorter constructor sets mur to -1. main builds a sample water material and prints it.
 */
package components;

import de.physolator.usr.Ignore;
import de.physolator.usr.ScientificDecimalFormat;
import de.physolator.usr.V;
import de.physolator.usr.util.Color;

public class Material {
	/**
	 * Atomic mass unit in kilograms; molecular masses are given as multiples of it, for example
	 * 18*u.
	 */
	@V(unit="kg")
	public static double u = 1.66053892173e-27;

	@Ignore
	public String name;
	@Ignore
	public int color;
	public double mur;
	@V(unit="kg/m^3")
	public double massDensity;
	@V(unit="N s/m^2")
	public double viscosity;
	@V(unit="kg")
	public double molecularMass;
	public double sigma;
	public double epsilon;
	public double W0;
	
	public Material(String name, int color, double sigma, double epsilon, double massDensity, double viscosity, double molecularMass, double W0, double _mur) {
		this.name = name;
		this.color = color;
		this.sigma = sigma;
		this.epsilon = epsilon;
		this.massDensity = massDensity;
		this.viscosity = viscosity;
		this.molecularMass = molecularMass;
		this.W0 = W0;
		this.mur = _mur;
	}
	public Material(String name, int color, double sigma, double epsilon, double massDensity, double viscosity, double molecularMass, double W0) {
		this.name = name;
		this.color = color;
		this.sigma = sigma;
		this.epsilon = epsilon;
		this.massDensity = massDensity;
		this.viscosity = viscosity;
		this.molecularMass = molecularMass;
		this.W0 = W0;
		this.mur = -1;
	}

	/**
	 * Static, so one formatter is built and shared by every toString call.
	 */
	private static final ScientificDecimalFormat sdf = new ScientificDecimalFormat(5,true,2,2,false);
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Prints only name, colour in hex, mur, density, viscosity and molecular mass; sigma,
		// epsilon and W0 are left out.
		sb.append("material:       "+name+"\n");
		sb.append("color:          "+Integer.toHexString(color)+"\n");
		sb.append("mur:            "+sdf.format(mur)+"\n");
		sb.append("mass density:   "+sdf.format(massDensity)+"\n");
		sb.append("viscosity:      "+sdf.format(viscosity)+"\n");
		sb.append("molecular mass: "+sdf.format(molecularMass)+"\n");
		return sb.toString();
	}
	public static void main(String args[]) {
		// Mixes two RGBA colours with factor 0.7 to get the display colour.
		int waterColor = Color.mixColors(0x6495EDFF, 0xFFFFFFFF, 0.7);
		Material water = new Material("water", waterColor,4.325669E-4 , 2.810376E-2, 1e3, 1.025E-3, 18*u, 0.0033);
		System.out.println("\n"+water);
	}
	
}
