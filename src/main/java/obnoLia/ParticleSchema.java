package obnoLia;

import components.Material;
import components.MathTools;

import de.physolator.usr.Crossref;
import de.physolator.usr.Ignore;
import de.physolator.usr.ScientificDecimalFormat;
import de.physolator.usr.V;
import de.physolator.usr.components.Vector2D;

public class ParticleSchema {

	@Ignore
	public Material material;
	public double	sigma;
	public double	epsilon;
	
	//molekularr mechanisch
	
	@V(unit = "kg")
	public double m;

	@V(unit = "m")
	public double r0 = 0.0001;
	
	@V(unit = "m")
	public double r2 = 0.0001;

	//system
	@Ignore
	public IParticleSystemInfo systemInfo;
	
	//dynamical
	@V(unit = "s")
	public double T0 = 0;
	
	@V(unit = "kg/m^3")
	public double massDensity;

	@V(unit = "kg/m^3")
	public double massDensity0;

	@V(unit = "J")
	public double W0;

	@Crossref
	@V(unit = "m/s^2")
	public Vector2D aDefault = new Vector2D(0, 0);
	
	
	public ParticleSchema(IParticleSystemInfo systemInfo, Material material,
			double sigma, double epsilon, double m, double rmax) {
		
		this.systemInfo = systemInfo;
		this.material = material;
		//Particle 2D System Attributes
		this.sigma    = sigma; 
		this.epsilon  = epsilon; 
		this.m =	m;
		// particle definition
		this.r0 = Math.sqrt(2) * sigma;
		// Unlike the other constructors, this one does not wrap D in Math.abs, so a negative
		// epsilon gives NaN here.
		this.T0 = 2 * Math.PI * Math.sqrt(2 * m / D(r0, sigma, epsilon));
		// r2 depends on epsilon, so sigma and epsilon must be set before this call.
		this.r2 = computeR2ByIteration(r0, sigma, epsilon, rmax,material.name);		
		
		// compute average mass density 
		this.massDensity  = m*Math.sqrt(2)/Math.pow(r2, 3);
		this.massDensity0 = m*Math.sqrt(2)/Math.pow(r0, 3);
		this.W0 = phi(r0, sigma, epsilon) / (2 * m);
	}
	
	
	/**
	 * Creates a schema with a given epsilon; the mass is derived from the
	 * material's mass density and the grid distance r2.
	 * 
	 * @param systemInfo
	 * @param material
	 * @param sigma
	 * @param epsilon
	 */
	public ParticleSchema(IParticleSystemInfo systemInfo, Material material,
			double sigma, double epsilon) {
		
		this.systemInfo = systemInfo;
		this.material = material;
		//Particle 2D System Attributes
		this.sigma    = sigma; 
		this.epsilon  = epsilon; 
		
		// particle definition
		r0 = Math.sqrt(2) * sigma;
		r2 = computeR2ByIteration(r0, sigma, epsilon, systemInfo.getRmax(),material.name);		

		// The mass follows from the material density over the r2 grid cell. It inverts massDensity
		// = m*sqrt(2)/r2^3, so massDensity below equals material.massDensity.
		m = material.massDensity * (1/Math.sqrt(2)) * Math.pow(r2, 3);
		W0           = phi(r0, sigma, epsilon) / (2 * m);
		
		
		T0 = 2 * Math.PI * Math.sqrt(2 * m / Math.abs(D(r0, sigma, epsilon)));

			
		
		this.massDensity  = m*Math.sqrt(2)/Math.pow(r2, 3);
		this.massDensity0 = m*Math.sqrt(2)/Math.pow(r0, 3);
	}

	
	
	
	public ParticleSchema(IParticleSystemInfo systemInfo, Material material,
			double sigma, Vector2D aDefault) {
		
		this.systemInfo = systemInfo;
		this.material = material;
		//Particle 2D System Attributes
		this.sigma    = sigma; 
		this.aDefault = aDefault;
		
		// particle definition
		r0 = Math.sqrt(2) * sigma;
		// The search bracket for epsilon is [0.01*epsilon0, 10*epsilon0], with tolerance
		// 1e-10*epsilon0. For sigma = 1e-4, epsilon0 is 4e-11.
		double epsilon0 = 4e-7 * sigma;
		System.out.println("S: " + sigma);
		System.out.println("E: " + epsilon0);

		
		// search epsilon so that W0 matches the material's W0
		MathTools.approximationToRoots((epsilon)->{
			// Each evaluation overwrites epsilon, r2, m and W0 on this object. After the search,
			// these fields hold the values of the last evaluated epsilon.
			this.epsilon = epsilon;
		
		
			r2 = computeR2ByIteration(r0,sigma, epsilon, systemInfo.getRmax(),material.name);		
			
			
			m = material.massDensity * (1.0/Math.sqrt(2)) * Math.pow(r2, 3);
			W0           = phi(r0, sigma, epsilon) / (2 * m);
			
			
			System.out.println("epsilon : " + epsilon + "     W0 : "
				+ W0
				+ "   d : " + (material.W0 - W0));
	
			// The root is where this schema's W0 equals material.W0.
			return material.W0 - W0;
		}, epsilon0 * 0.01, epsilon0   * 10, epsilon0 * 1e-10);
	
		
		
		// This reads this.epsilon as left by the last evaluation inside the search, so it must
		// stay after approximationToRoots.
		T0 = 2 * Math.PI * Math.sqrt(2 * m / Math.abs(D(r0, sigma, epsilon)));
	
		
			
		
		this.massDensity  = m*Math.sqrt(2)/Math.pow(r2, 3);
		this.massDensity0 = m*Math.sqrt(2)/Math.pow(r0, 3);
	}
	
	public ParticleSchema(IParticleSystemInfo systemInfo, Material material,
			double sigma, Vector2D aDefault, double vol) {
		
		this.systemInfo = systemInfo;
		this.material = material;
		//Particle 2D System Attributes
		this.sigma    = sigma; 
		this.aDefault = aDefault;
		
		// particle definition
		r0 = Math.sqrt(2) * sigma;
		double epsilon0 = 2e-11;
		
		MathTools.approximationToRoots((epsilon)->{
			this.epsilon = epsilon;
		
		
			r2 = computeR2ByIteration(r0,sigma, epsilon, systemInfo.getRmax(),material.name);		
			
			
			// Here the mass comes from the given volume, not from r2, so massDensity below differs
			// from material.massDensity in general.
			m = material.massDensity * vol;
			W0           = phi(r0, sigma, epsilon) / (2 * m);
			
			
			System.out.println("epsilon : " + epsilon + "     W0 : "
				+ W0
				+ "   d : " + (material.W0 - W0));
	
			return material.W0 - W0;
		}, epsilon0 * 0.01, epsilon0   * 10, epsilon0 * 1e-8);
	
		
		
		T0 = 2 * Math.PI * Math.sqrt(2 * m / Math.abs(D(r0, sigma, epsilon)));
	
		
			
		
		this.massDensity  = m*Math.sqrt(2)/Math.pow(r2, 3);
		this.massDensity0 = m*Math.sqrt(2)/Math.pow(r0, 3);
	}
	
	public ParticleSchema(IParticleSystemInfo systemInfo, Material material,
			double sigma) {
		
		this.systemInfo = systemInfo;
		this.material = material;
		//Particle 2D System Attributes
		this.sigma    = sigma; 
		
		// particle definition
		r0 = Math.sqrt(2) * sigma;
		double epsilon0 =  2e-11;

		
		MathTools.approximationToRoots((epsilon)->{
			this.epsilon = epsilon;
		
		
			r2 = computeR2ByIteration(r0,sigma, epsilon, systemInfo.getRmax(),material.name);		
			
			
			m = material.massDensity * (1.0/Math.sqrt(2)) * Math.pow(r2, 3);
			W0           = phi(r0, sigma, epsilon) / (2 * m);
			
			
			System.out.println("epsilon : " + epsilon + "     W0 : "
				+ W0
				+ "   d : " + (material.W0 - W0));
	
			return material.W0 - W0;
		}, epsilon0 * 0.01, epsilon0   * 10, epsilon0 * 1e-8);
	
		
		
		T0 = 2 * Math.PI * Math.sqrt(2 * m / Math.abs(D(r0, sigma, epsilon)));
	
		
			
		
		this.massDensity  = m*Math.sqrt(2)/Math.pow(r2, 3);
		this.massDensity0 = m*Math.sqrt(2)/Math.pow(r0, 3);
	}

	/**
	 * Overwrite the particle mass density
	 * @param _massDensity
	 * @param _massDensity0
	 */
	public void setMassDensity(double _massDensity, double _massDensity0) {
		this.massDensity  = _massDensity;
		this.massDensity0  = _massDensity0;
	}	
	
	/**
	 * The system is passed on as the IParticleSystemInfo, and aDefault starts as a zero vector.
	 */
	public ParticleSchema(ParticleSystem particle2DSystem,	Material material, double sigma) {
		this(particle2DSystem, material, sigma, new Vector2D(0,0));
	}
	
	/**
	 * epsilon mean over two given epsilon values
	 * 
	 * @param epsilon1
	 * @param epsilon2
	 * @return epsilon mean
	 */
	private static double epsilon(double epsilon1, double epsilon2){
		// Epsilon values are mixed by the geometric mean and sigma values by the arithmetic mean.
		// For example, epsilon 1 and 4 mix to 2.
		return Math.sqrt(epsilon1 * epsilon2);
	}
	
	/**
	 * sigma (particle radius) mean over two given sigma values
	 * 
	 * @param sigma1
	 * @param sigma2
	 * @return sigma mean
	 */
	private static double sigma(double sigma1, double sigma2){
		return 0.5 * ( sigma1 + sigma2 );
	}
	
	/**
	 * L-J potential
	 * 
	 * @param r : distance between the center of two particles
	 * @param sigma : particle radius (Gleichgewichtsradius)
	 * @param epsilon : ε-value in J
	 * @return the Lennard-Jones potential value for a given distance
	 */
	private static double phi(double r, double sigma, double epsilon) {
		// The exponents 2 and 4 put the minimum at r = sqrt(2)*sigma, which is r0. There phi(r0) =
		// 4*epsilon*(-1/2 + 1/4) = -epsilon, so W0 = -epsilon/(2m).
		return 4 * epsilon * (  - Math.pow( sigma / r, 2) 
								+ Math.pow( sigma / r, 4)
							 );
	}
	
	/**
	 * Force between two particles at distance r.
	 * 
	 * @param r
	 * @param sigma
	 * @param epsilon
	 * @return the force value
	 */
	private static double F(double r, double sigma, double epsilon) {
		// This is dphi/dr, so positive values pull the particles together. It is zero at r0,
		// negative inside r0 and positive outside it.
		return   8 * epsilon * Math.pow(sigma, 2) * Math.pow(r, -3) 
				- 16 * epsilon * Math.pow(sigma, 4) * Math.pow(r, -5);
	}
	
	/**
	 * D is dF/dr, the stiffness used for T0. At r0 it equals -6*epsilon/sigma^2 +
	 * 10*epsilon/sigma^2 = 4*epsilon/sigma^2, which is positive when epsilon is positive.
	 */
	private static double D(double r, double sigma, double epsilon) {
		return - 24 * epsilon * Math.pow(sigma, 2) * Math.pow(r, -4) 
				+ 80 * epsilon * Math.pow(sigma, 4) * Math.pow(r, -6);
	}
	
	
	
	public double F(double r) {
		return F(r, sigma, epsilon);
	}
	
	
	/**
	 * By default this adds no acceleration. Subclasses such as the water schema override it.
	 */
	public void addExternalAcceleration(Particle p) {
		
	}

	/**
	 * Uses the mixed sigma and epsilon of the two schemas, so F(a, b, r) equals F(b, a, r).
	 */
	public static double F(ParticleSchema material1, ParticleSchema material2, double r) {
		return F(r, sigma(material1.sigma, material2.sigma), epsilon(material1.epsilon, material2.epsilon));
	}
	
	//for debugging
	private static final ScientificDecimalFormat sdf2 = new ScientificDecimalFormat(4, true, 2, 5, true);
	private static String format(String name, double d, int n) {
		return name + "=" + rightAdjust(sdf2.format(d), n);
	}

	/**
	 * This pads on the left to width n. Strings that are already n characters or longer are
	 * returned unchanged.
	 */
	private static String rightAdjust(String s, int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = s.length(); i<n; i++) {
			sb.append(" ");
		}
		sb.append(s);
		return sb.toString();
	}
	

	/**
	 * Sums the x-components of the forces from one side of the triangular grid
	 * segment within rmax; rim particles count half.
	 * 
	 * @param r2
	 * @param sigma
	 * @param epsilon
	 * @param rmax
	 * @return the summed force in x direction
	 */
	
	public static double computeFOneSigthOfGridSegment(double r2, double sigma, double epsilon, double rmax) {

		
		// h is the row spacing of a triangular lattice with neighbour distance r2. Row i holds i+1
		// particles, spaced r2 apart and centred on y = 0.
		double h = 0.5*Math.sqrt(3)*r2;
		// The ceiling makes the last row reach rmax. Points at d >= rmax are skipped below.
		int n = (int) Math.ceil( rmax / h);
		double Fx = 0;
		
		for (int i=1; i<=n; i++) {
			double x = i * h;
			double y0 =  - 0.5 * i * r2;
			for (int j=0;j<=i; j++) {
				double y = y0 + j * r2;
				double d = Math.sqrt( x*x + y*y );
				// The first and last particle of a row lie on the segment border and are shared
				// with the neighbouring segment, so they count half.
				boolean isRim = (j == 0 || j == i);
				if ( d < rmax ) {
					double F = F(d,sigma, epsilon) * (isRim ? 0.5 : 1);
					// Only the x component is summed. The y components of the symmetric rows
					// cancel.
					Fx += (F * (x/d));
					
				}
			}
		}
				
		return Fx;
	}
	
	public static double computeR2ByIteration(double r0, double sigma, double epsilon, double rmax, String materialName) {
		// r2 is the spacing where the summed grid force vanishes, searched in [0.1*r0, 1.5*r0]
		// with tolerance 1e-8*r0.
		double r2 = MathTools.approximationToRoots((r2Val)->{
			return computeFOneSigthOfGridSegment(r2Val, sigma, epsilon, rmax);
		}, r0 * 0.1, 1.5 * r0, r0 * 1e-8);
		
		// The returned spacing is 0.89 times the root found.
		return   0.89 * r2;
	}


	/***
	 * 
	 * @param particle2DSystem
	 * @param material
	 * @param sigma
	 * @param g 
	 * @return
	 */
	public static ParticleSchema createWaterParticle2DSchema(ParticleSystem particle2DSystem, Material material,
			double sigma, double g) {

		// water parameter
		final double a     = 1.9646383e-5;
		final double b     = 2.725;
		// This is the minimum of the 12-6 form used on the next line. There the bracket equals
		// -1/4, so phi_r0 = -a/4.
		final double r0    = Math.pow(2, 1.0/6)     * b;
		final double phi_r0= a * (Math.pow(b/r0, 12) - Math.pow(b/r0, 6));
		double r0m = sigma * Math.sqrt(2);
		// The energy is scaled by the volume ratio (r0/r0m)^3.
		double phi_r0m = phi_r0 * Math.pow(r0, 3) / Math.pow(r0m, 3);
		// phi is linear in epsilon, and phi(r0m, sigma, 1) = -1, so this epsilon gives phi(r0m) =
		// phi_r0m.
		double epsilon = phi_r0m / phi(r0m, sigma, 1);

		
		// This anonymous subclass adds gravity g in the negative y direction.
		return new ParticleSchema(particle2DSystem, material, sigma, epsilon) {
			@Override
			public void addExternalAcceleration(Particle p){
				p.acceleration.y -= g;
			}	
		};
		
	}

	private static final ScientificDecimalFormat sdf = new ScientificDecimalFormat(5, true, 2, 2, false);

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("material: " + material.name + "\n");
		sb.append("sigma:    " + sdf.format(sigma) + "\n");
		sb.append("epsilon:  " + sdf.format(epsilon) + "\n");
		sb.append("r0:       " + sdf.format(r0) + "\n");
		sb.append("r2:       " + sdf.format(r2) + "\n");

		return sb.toString();
	}

		
	
	
}
