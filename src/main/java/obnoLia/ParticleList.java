/*
 * Singly linked node chaining a cell's particles; a null next marks the tail.
 */
package obnoLia;

public class ParticleList{
    public Particle particle;
    public ParticleList next;

    public ParticleList(Particle particle){
        this.particle = particle;
        this.next = null;
    }
}
