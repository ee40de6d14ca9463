/*
 * Builds and advances a 2D particle simulation. beginStructure must run first: it creates the
 * three particle containers, the rigid-body lists and the thread manager. The schema setters then
 * choose which ParticleSchema later particles and rigid bodies get, the adders fill the current
 * container, and endStructure finalises the grids and builds the collision handler. Each call to f
 * re-bins the movable particles and resets their per-step state. It then hands every sorted box
 * list to a CalculatorThread, turns the summed neighbour velocities into a local fluid term, adds
 * rigid-body accelerations and recomputes the energy totals.
 */
package obnoLia;

import components.CalculatorThread;
import components.Material;
import components.ThreadManager;

import de.physolator.usr.GraphicsComponents;
import de.physolator.usr.Ignore;
import de.physolator.usr.PhysicalSystem;
import de.physolator.usr.V;
import de.physolator.usr.components.Vector2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class ParticleSystem extends PhysicalSystem implements IParticleSystemInfo {

    /**
     * Each new instance overwrites the static pInstance, so getCurrentParticleSystem returns the
     * most recently constructed system.
     */
    public ParticleSystem() {
        pInstance = this;
    }

    // Position
    public ParticleContainer containerMovable;
    @Ignore
    public ParticleContainer containerFixed;
    @Ignore
    public ParticleContainer containerMovableRigidBody;

    // RigidBody
    @Ignore
    public ArrayList<RigidBody> rigidBodies;
    public ArrayList<MovableRigidBody> movableRigidBodies;

    //Maximale Reichweite der Teilchenkraefte
    public double rmax;
    /**
     * Square of rmax, set together with it in beginStructure; for example rmax 0.1 gives rmax2
     * 0.01.
     */
    public double rmax2;

    // Beschleunigung
    public double a0x = 0.0, a0y = 0.0;

    // Energie
    @V(unit = "J")
    public double Ekin = 0.0;
    @V(unit = "J")
    public double Epot = 0.0;
    @V(unit = "J")
    public double Etotal = 0.0;
    @V(unit = "m/s^2")
    public double aSum = 0.0;

    /**
     * Set to RIGIDBODY by beginStructure; f uses it to choose whether boxes are assigned to bodies
     * or bodies to boxes.
     */
    @Ignore
    public RigidBodyOptimisation method;

    // Concurrency
    @Ignore
    HashMap<Integer, ParticleBoxList> boxLists;
    @Ignore
    Integer[] sortedKeys;
    @Ignore
    ThreadManager threadManager;
    @Ignore
    List<Callable<Boolean>> tasks;

    // RigidBodyCollision
    public RigidBodyCollisionHandler collisionHandler;

    // building structure
    private ParticleSchema actualParticle2DSchema;    // structure phase
    public ParticleSchema actualRBSchema;        // structure phase
    public ParticleSchema actualMRBSchema;        // structure phase
    private ParticleContainer actualContainer;    // structure phase

    /**
     * Collects every schema created by the set*Schema methods, in creation order.
     */
    private ArrayList<ParticleSchema> particle2DSchemataAL = new ArrayList<>();

    private static ParticleSystem pInstance;

    /**
     * Must precede every setter and add method, because it creates the containers and lists they
     * write into; calling it again discards all particles and bodies added before. rmax is passed
     * to each container and squared into rmax2.
     */
    public void beginStructure(double rmax) {
        method = RigidBodyOptimisation.RIGIDBODY;
        this.rmax = rmax;
        this.rmax2 = Math.pow(rmax, 2);
        containerMovable = new ParticleContainer(rmax);
        containerFixed = new ParticleContainer(rmax);
        containerMovableRigidBody = new ParticleContainer(rmax);
        rigidBodies = new ArrayList<>();
        movableRigidBodies = new ArrayList<>();
        // New particles go to the movable container until useFixedContainer is called.
        actualContainer = containerMovable;
        // Concurrency
        tasks = new ArrayList<>();
        threadManager = new ThreadManager();
    }

    public void setParticleSchema(Material material, double r2, Vector2D defaultA) {
        ParticleSchema newSchema = new ParticleSchema(this, material, r2, defaultA);
        actualParticle2DSchema = newSchema;
        particle2DSchemataAL.add(newSchema);
    }

    public void setRBSchema(Material material, double r2) {
        ParticleSchema newSchema = new ParticleSchema(this, material, r2);
        actualRBSchema = newSchema;
        particle2DSchemataAL.add(newSchema);
    }

    /**
     * Same as the two-argument overload, but it also overrides the schema's per-particle mass m
     * with particleM.
     */
    public void setRBSchema(Material material, double r2, double particleM) {
        ParticleSchema newSchema = new ParticleSchema(this, material, r2);
        newSchema.m = particleM;
        actualRBSchema = newSchema;
        particle2DSchemataAL.add(newSchema);
    }

    public void setMRBSchema(Material material, double r2, Vector2D defaultAccelerartion) {
        ParticleSchema newSchema = new ParticleSchema(this, material, r2, defaultAccelerartion);
        actualMRBSchema = newSchema;
        particle2DSchemataAL.add(newSchema);
    }

    public void useMovableContainer() {
        actualContainer = containerMovable;
    }

    public void useFixedContainer() {
        actualContainer = containerFixed;
    }

    /**
     * Targets whichever container was selected last and uses the schema from the last
     * setParticleSchema call.
     */
    public void addParticle(double _x, double _y) {
        actualContainer.addParticle(_x, _y, actualParticle2DSchema);
    }

    /**
     * Always fills containerMovable, regardless of useMovableContainer or useFixedContainer.
     */
    public void fillRectangle(double x0, double y0, double width, double height) {
        ParticleGridGenerator.addRectangle(this.containerMovable, actualParticle2DSchema, x0, y0, width, height);
    }

    public void fillCircle(double x0, double y0, double radius) {
        ParticleGridGenerator.addCircle(this.containerMovable, actualParticle2DSchema, x0, y0, radius);
    }

    public void addRigidBody(RigidBody rigidBody) {
        this.rigidBodies.add(rigidBody);
    }

    public void addLine(double _p1x, double _p1y, double _p2x, double _p2y) {
        // The line takes actualRBSchema, so setRBSchema has to be called first or the line gets a
        // null schema.
        addRigidBody(new Line(actualRBSchema, new Vector2D(_p1x, _p1y), new Vector2D(_p2x, _p2y)));
    }

    public void addLine(Line _line) {
        addRigidBody(_line);
    }

    public void addCircleSegment(double _centerX, double _centerY, double _radius, double _alpha1, double _alpha2) {
        addRigidBody(new CircleSegment(actualRBSchema, new Vector2D(_centerX, _centerY), _radius, _alpha1, _alpha2));
    }

    public void addMovableRigidBody(MovableRigidBody _movableRigidBody) {
        movableRigidBodies.add(_movableRigidBody);
    }

    /**
     * Call once, after all particles and bodies are added and before the first f. Each container
     * must finish adding before its particles are assigned to boxes. The collision handler
     * receives the rigid-body lists as they stand at this moment.
     */
    public void endStructure() {
        // init grids
        this.containerMovable.finishAddingParticles();
        this.containerMovable.assignParticlesToBox();
        this.containerFixed.finishAddingParticles();
        this.containerMovableRigidBody.finishAddingParticles();
        this.containerFixed.assignParticlesToBox();
        this.containerMovableRigidBody.assignParticlesToBox();
        this.collisionHandler = new RigidBodyCollisionHandler(this.rigidBodies, this.movableRigidBodies);
    }

    /**
     * lets two particles know that they are neighbours
     *
     * @param p1 first particle
     * @param p2 second particle
     */
    public void addNeighbourToFluidVelocity(Particle p1, Particle p2) {
        // not neighbours, if too far apart
        if (p1.position.distance(p2.position) < p1.schema.r2 * 1.25) {
            // The update is symmetric, so each pair must be passed only once or both counts and
            // sums double. The threshold uses only p1's r2: with r2 = 0.02, pairs closer than
            // 0.025 count as neighbours.
            p1.neighbours++;
            p2.neighbours++;
            p1.vFluid.add(p2.velocity);
            p2.vFluid.add(p1.velocity);
        }
    }

    /**
     * compute global values such as kinetic / potential energy
     */
    public void computeEnergy() {
        Epot = 0;
        Ekin = 0;
        aSum = 0;
        // Only movable particles contribute. Epot is measured from y = 0, so m = 2, a0y = 9.81, y
        // = 3 adds 58.86 J. aSum adds up acceleration magnitudes rather than vectors.
        for (Particle p : containerMovable.particles) {
            double v = p.velocity.abs();
            Ekin += 0.5 * p.schema.m * v * v;
            Epot += p.schema.m * a0y * p.position.y;
            aSum += p.acceleration.abs();
        }
        Etotal = Epot + Ekin;
    }

    /**
     * iterate the system
     *
     * @param time     time
     * @param timestep time step
     */
    public void f(double time, double timestep) {
        // Particles moved in the last step, so they are re-binned before any box-based work.
        this.containerMovable.assignParticlesToBox();
        // Any method value other than these two skips the rigid-body box assignment entirely.
        if (this.method == RigidBodyOptimisation.RIGIDBODY) {
            this.containerMovable.assignBoxesToMovableRigidBodys(this.movableRigidBodies);
            this.containerMovable.assignBoxesToRigidBodys(this.rigidBodies);
        } else if (this.method == RigidBodyOptimisation.PARTICLEBOX) {
            this.containerMovable.assignMovableRigidBodysToBoxes(this.movableRigidBodies);
            this.containerMovable.assignRigidBodysToBoxes(this.rigidBodies);
        }

        //TODO In Container als Methode
        //Set default value
        this.containerMovable.forEachParticle(p -> {
            p.addRandomVelocity();
            p.setToDefaultAcceleration();
            p.schema.addExternalAcceleration(p);
            p.vFluid.set(0, 0);
            p.neighbours = 0;
        });
        multiThreadingCalculation();

        this.containerMovable.forEachParticle(p -> {
            // A particle with no neighbours has no fluid around it: its vFluid stays zero.
            if (p.neighbours > 0) {
                // vFluid holds the sum S of the n neighbour velocities and becomes v - S/n. For
                // example, v = (1,0) with neighbours (0,0) and (2,0) gives S = (2,0) and vFluid =
                // (1,0) - (1,0) = (0,0).
                p.vFluid.mult(-1.0 / p.neighbours);
                p.vFluid.add(p.velocity); //must be normalized by a factor 2 as its really the average velocity
            }

            // add velocity-dependant boundary acceleration
            p.addFrictionAcceleration();
        });

        // add acceleration of movable rigid bodys to particles movable rigid body
        for (MovableRigidBody movableRigidBody : movableRigidBodies) {
            // Component bodies of movable rigid bodies act first, then the static rigid bodies;
            // both add onto the accelerations built above.
            for (RigidBody rigidBody : movableRigidBody.ownRigidBodys) {
                rigidBody.addAccelerationToParticles();
            }
        }
        // add acceleration of rigid body to particles
        for (RigidBody rigidBody : rigidBodies) {
            rigidBody.addAccelerationToParticles();
        }
        // Runs last, so aSum reflects all accelerations added during this step.
        computeEnergy();
    }

    public void initGraphicsComponents(GraphicsComponents g) {
        g.addTVG(new ParticleTVG(this));
    }

    @Override
    public double getRmax() {
        return this.rmax;
    }

    /**
     * beginStructure resets method to RIGIDBODY, so call this afterwards for the choice to stick.
     */
    public void setRigidBodyOptimisation(RigidBodyOptimisation _method) {
        this.method = _method;
    }

    /**
     * Links box lists whose keys differ by 1 or 2 through addToWaitFor and addToWaitingThread, so
     * a list waits on its key neighbours. For keys 3, 4, 5, 9, at i = 0 lists 4 and 5 are made to
     * wait on 3, while 9 is too far from 5 to be linked. It then creates one CalculatorThread per
     * list in key order and starts them; f reads the particle results right after this returns.
     */
    private void multiThreadingCalculation() {
        //Algorithm sort boxLists: iterate over all waitforBoxes and add to waitingThread the corresponding thread
        boxLists = containerMovable.getSortedBoxLists();
        sortedKeys = containerMovable.sortedKeys;
        for (int i = 0; i < sortedKeys.length; i++) {
            if (!boxLists.get(sortedKeys[i]).isWaiting()) {
                // Interior lists that are not yet waiting make all four neighbours at key distance
                // 1 and 2, on both sides, wait on them.
                if (i > 1 && i < sortedKeys.length - 2) {
                    if (sortedKeys[i + 1] - sortedKeys[i] == 1) {
                        boxLists.get(sortedKeys[i + 1]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i + 1]));
                    }
                    if (sortedKeys[i + 2] - sortedKeys[i] == 2) {
                        boxLists.get(sortedKeys[i + 2]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i + 2]));
                    }
                    if (sortedKeys[i - 1] - sortedKeys[i] == -1) {
                        boxLists.get(sortedKeys[i - 1]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i - 1]));
                    }
                    if (sortedKeys[i - 2] - sortedKeys[i] == -2) {
                        boxLists.get(sortedKeys[i - 2]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i - 2]));
                    }
                } else if (i == sortedKeys.length - 2) {
                    if (i > 0 && sortedKeys[i - 1] - sortedKeys[i] == -1) {
                        boxLists.get(sortedKeys[i - 1]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i - 1]));
                    }
                    if (i > 1 && sortedKeys[i - 2] - sortedKeys[i] == -2) {
                        boxLists.get(sortedKeys[i - 2]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i - 2]));
                    }
                    if (sortedKeys[i + 1] - sortedKeys[i] == 1) {
                        boxLists.get(sortedKeys[i + 1]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i + 1]));
                    }
                } else if (i > 0) {
                    try {
                        if (sortedKeys[i - 1] - sortedKeys[i] == -1) {
                            boxLists.get(sortedKeys[i - 1]).addToWaitFor(boxLists.get(sortedKeys[i]));
                            boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i - 1]));
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {

                    }
                    try {
                        if (sortedKeys[i - 2] - sortedKeys[i] == -2) {
                            boxLists.get(sortedKeys[i - 2]).addToWaitFor(boxLists.get(sortedKeys[i]));
                            boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i - 2]));
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {

                    }
                } else {
                    if (i < sortedKeys.length - 1 && sortedKeys[i + 1] - sortedKeys[i] == 1) {
                        boxLists.get(sortedKeys[i + 1]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i + 1]));
                    }
                    if (i < sortedKeys.length - 2 && sortedKeys[i + 2] - sortedKeys[i] == 2) {
                        boxLists.get(sortedKeys[i + 2]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i + 2]));
                    }
                }
            } else {
                // A list that is already waiting adds links only while its own wait count is below
                // 2 and the previous list's is below 1; then lists i-2 and i+1 are made to wait on
                // it.
                if (boxLists.get(sortedKeys[i]).getWaitCount() < 2 && boxLists.get(sortedKeys[i - 1]).getWaitCount() < 1) {
                    if (i > 1 && sortedKeys[i - 2] - sortedKeys[i] == -2) {
                        boxLists.get(sortedKeys[i - 2]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i - 2]));
                    }
                    if (i < sortedKeys.length - 1 && sortedKeys[i + 1] - sortedKeys[i] == 1) {
                        boxLists.get(sortedKeys[i + 1]).addToWaitFor(boxLists.get(sortedKeys[i]));
                        boxLists.get(sortedKeys[i]).addToWaitingThread(boxLists.get(sortedKeys[i + 1]));
                    }
                }
            }
        }

        //Algorithm create CalculatorThread or joinCalculatorThread
        for (int i = 0; i < sortedKeys.length; i++) {
            threadManager.addCalculator(new CalculatorThread(containerMovable, boxLists.get(sortedKeys[i])));
        }
        threadManager.startCalculation();

    }

    /**
     * Returns the most recently constructed ParticleSystem, or null if none has been constructed
     * yet.
     */
    public static ParticleSystem getCurrentParticleSystem(){
        return pInstance;
    }
}
