/*
 * Preset Material instances, built once when the class loads; main prints two of them. water and
 * rigid use the shorter constructor, so their mur is -1, while graphite and the two movable rigid
 * presets pass 0.2.
 */
package components;

import de.physolator.usr.util.Color;

public class MaterialCatalogue {
	private static int waterColor = Color.mixColors(0x6495EDFF, 0xFFFFFFFF, 0.7);
	public static final Material water = new Material("water", waterColor,2.725e-10,4.91159575e-21 , 1e3, 1.025E-3, 18*Material.u, -0.0028);
	/**
	 * Solid presets give a viscosity of Double.NaN.
	 */
	public static final Material graphite = new Material("graphite", 0xBEBEBEFF,2.711047E-4, 2.96284E-4, 2260,Double.NaN, 12*Material.u, -0.0033,0.2);
	
	public static final Material rigid = new Material("rigid", 0xFF,2.711047E-4, 2.96284E-4, 2260,Double.NaN, 12*Material.u, -0.0105);
	public static final Material movableRigid = new Material("rigid", 0x7F7F7FFF,2.711047E-4, 2.96284E-4, 665,Double.NaN, 12*Material.u, -0.0105,0.2);
	/**
	 * Same values as movableRigid except for the name and a density of 8260 instead of 665.
	 */
	public static final Material movableRigid2 = new Material("rigid2", 0x7F7F7FFF,2.711047E-4, 2.96284E-4, 8260,Double.NaN, 12*Material.u, -0.0105,0.2);
	public static void main(String args[]) {
		System.out.println(water);
		System.out.println(graphite);
	}
	
}
