/*
 * Holds a grid cell's particles as a linked list from first to last, with the cell's grid indices.
 * Equality compares only those indices.
 */
package obnoLia;

public class ParticleBox {
	public double d;
	public ParticleList first;
	public ParticleList last;
	public int xIndex;
	public int yIndex;
	
	public ParticleBox(double d) {
		this.d = d;
		first = null;
		last = null;
	}
	@Override
	public boolean equals(Object obj) {
		ParticleBox pb = (ParticleBox) obj;
		if (pb.xIndex==xIndex && pb.yIndex==yIndex) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * For each pair of particles in the particlebox, handler pph is run.
	 * @param pph
	 */
	public void forEachPair(IParticlePairHandler pph) {
		// Visits each unordered pair once, with p1 earlier in the list; for example, three
		// particles give three calls.
		ParticleList w = first;
		while (w!=null) {
			Particle p1 = w.particle;
			ParticleList v = w.next;
			while (v!=null) {
				Particle p2 = v.particle;
				pph.run(p1, p2);
				v = v.next;
			}
			w = w.next;
		}
	}
}
