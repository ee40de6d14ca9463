/*
 * Computes pairwise particle forces and neighbour velocity sums for one group of particle boxes,
 * as a task for an executor. The constructor registers the task with its box list. call() takes
 * this object's monitor and runs myRun, which waits while the list reports waiting. It then
 * handles pairs inside each box, then pairs between each box and the neighbour boxes the container
 * returns, and finally reports done to the list. Results are added onto shared Particle objects.
 */
package components;

import obnoLia.Particle;
import obnoLia.ParticleBox;
import obnoLia.ParticleBoxList;
import obnoLia.ParticleContainer;
import obnoLia.ParticleList;
import obnoLia.ParticleSchema;

import de.physolator.usr.components.Vector2D;

import java.util.concurrent.Callable;

public class CalculatorThread implements Callable<Boolean>{

	ParticleBoxList boxes;
	private ParticleBox[] neighbours;
	ParticleContainer container;
	/**
	 * Squared force cutoff taken from the box size; for example, box size 3 gives 9.
	 */
	double rmax2;
	
	public CalculatorThread(ParticleContainer _container, ParticleBoxList pBs) {
		container = _container;
		rmax2 = Math.pow(container.boxSize,2);
		boxes = pBs; 
		pBs.setCalculator(this);
	}
	
	public boolean myRun() throws InterruptedException {
		while (boxes.isWaiting()) {
			// Releases the monitor held by call() until activate() notifies; the loop checks again
			// after every wakeup.
			wait();
		}
		for (ParticleBox particleBox : boxes.getParticleBoxes()) {
			for (ParticleList w = particleBox.first; w!= null; w = w.next) {
				// Starting v at w.next visits each unordered pair in a box once, and each call
				// updates both particles.
				for (ParticleList v = w.next; v!= null; v = v.next) {
					addParticleParticleAccelerationsCT(w.particle,v.particle);
					addNeighbourToFluidVelocityCT(w.particle, v.particle);
				}
			}
		}
		calcNeighbours();
		boxes.done();
		return true;
	}
	
	
	public void addParticleParticleAccelerationsCT(Particle p1, Particle p2) {
		Vector2D s1= p1.position;
		Vector2D s2= p2.position;
		double dx = s2.x-s1.x;
		double dy = s2.y-s1.y;
		double dd = Math.pow(dx, 2)+Math.pow(dy, 2);
		// Squared distances are compared so no square root is needed for pairs out of range.
		if (dd > rmax2) return;
		Vector2D a1 = p1.acceleration;
		Vector2D a2 = p2.acceleration;
		
		double d = Math.sqrt(dd);
		double F = ParticleSchema.F(p1.schema,p2.schema,d);
		// k scales the offset to length F. Example: dx 3, dy 4, d 5, F 10 gives k 2, so Fx is 6
		// and Fy is 8.
		double k = F /d;
		double Fx = dx*k;
		double Fy = dy*k;

		// Equal and opposite forces, each divided by its own schema mass to give an acceleration.
		a1.add(Fx/p1.schema.m,Fy/p1.schema.m);
		a2.add(-Fx/p2.schema.m,-Fy/p2.schema.m);
	}
	public void addNeighbourToFluidVelocityCT(Particle p1, Particle p2) {
		// Only p1's schema sets the radius, which is 1.25 times r2; both particles gain the count
		// and each other's velocity.
		if (p1.position.distance(p2.position)<p1.schema.r2*1.25) {
			p1.neighbours++;
			p2.neighbours++;
			p1.vFluid.add(p2.velocity);
			p2.vFluid.add(p1.velocity);
		}
	}
	
	public synchronized void activate() {
		notify();
	}
	
	/**
	 * Each neighbour box the container returns is paired in full with this box, and null entries
	 * are skipped, so the container's choice of neighbours decides how often a pair across two
	 * boxes is processed.
	 */
	public void calcNeighbours() {
		for (ParticleBox particleBox : boxes.getParticleBoxes()) {
			if (container.horizontal) {
				neighbours = container.getNeighboursHorizontal(particleBox);
			} else {
				neighbours = container.getNeighboursVertical(particleBox);
			}
			for (int i = 0; i < neighbours.length; i++) {
				if (neighbours[i]!=null) {
					for (ParticleList current = particleBox.first; current!=null; current=current.next) {
						for (ParticleList currentNeighbour = neighbours[i].first; currentNeighbour!=null; currentNeighbour=currentNeighbour.next) {
							addParticleParticleAccelerationsCT(current.particle,currentNeighbour.particle);
							addNeighbourToFluidVelocityCT(current.particle, currentNeighbour.particle);
						}						
					}
				}
			}
		}
		
	}

	@Override
	public Boolean call() throws Exception {
		// Holding the monitor here is what allows myRun to call wait().
		synchronized (this) {
		return this.myRun();
		}
	}
	
}
