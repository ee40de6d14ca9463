/*
 * Sorts particles into a grid of square cells of side boxSize so that interactions only need to
 * look at cells at most one step apart. Particles are buffered with addParticle, and
 * finishAddingParticles then sizes the fixed arrays; it must run before assignParticlesToBox,
 * which clears maps it creates. Each rebuild reuses the pooled boxes and the list nodes, chains
 * each cell's particles into a linked list, and groups the cells by column and by row. Static and
 * movable bodies get lists of nearby filled cells, either by tracing their outline through the
 * grid or by testing every filled cell against a distance bound.
 */
package obnoLia;

import de.physolator.usr.Ignore;
import de.physolator.usr.components.Vector2D;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ParticleContainer {
    /**
     * boxSizePow2 is also recomputed in finishAddingParticles.
     */
    @Ignore
    public double boxSize, boxSizePow2;
    private double boxSizeHalf;

    public Particle particles[];
    @Ignore
    public int particlesCount;

    /**
     * Pool with one box per particle, since each particle fills at most one new cell; only the
     * first filledBoxCount entries are live after a rebuild.
     */
    @Ignore
    public ParticleBox boxes[];
    @Ignore
    public int filledBoxCount;

    /**
     * Keyed by hashInt of the cell indices and rebuilt by assignParticlesToBox; a missing key
     * means the cell holds no particle.
     */
    @Ignore
    public HashMap<Integer, ParticleBox> filledBoxes;


    /**
     * Keyed by xIndex, so each entry holds the filled cells of one column.
     */
    @Ignore
    public HashMap<Integer, ParticleBoxList> groupedBoxesHorizontal;
    /**
     * Keyed by yIndex, so each entry holds the filled cells of one row.
     */
    @Ignore
    public HashMap<Integer, ParticleBoxList> groupedBoxesVertical;

    /**
     * lists[i] is the permanent node wrapping particles[i]; its next link is rewired on every
     * rebuild.
     */
    @Ignore
    public ParticleList lists[];

    /**
     * finishAddingParticles never clears this buffer, so calling it again also takes in every
     * particle added before.
     */
    @Ignore
    public ArrayList<Particle> particlesTemp = new ArrayList<>();
    

    /**
     * Ascending keys of whichever grouping has more entries, as chosen in assignParticlesToBox.
     */
    @Ignore
    public Integer[] sortedKeys;
    /**
     * True when sortedKeys and getSortedBoxLists refer to the column grouping.
     */
    @Ignore
    public boolean horizontal;


    public ParticleContainer(double gridSize) {
        boxSize = gridSize;
        boxSizePow2 = Math.pow(gridSize, 2);
        boxSizeHalf = gridSize * 0.5;
    }

    public void addParticle(double x, double y, ParticleSchema schema) {
        particlesTemp.add(new Particle(x, y, schema));
    }
    
    /**
     * Copies the buffer into the fixed arrays and allocates one pooled box and one list node per
     * particle.
     */
    public void finishAddingParticles() {    
        particlesCount = particlesTemp.size(); 
        filledBoxes = new HashMap<Integer, ParticleBox>(particlesCount);

        groupedBoxesHorizontal = new HashMap<>();
        groupedBoxesVertical = new HashMap<>();

        filledBoxCount = 0;
        boxSizePow2 = Math.pow(boxSize, 2);
        particles = new Particle[particlesCount];
        boxes = new ParticleBox[particlesCount];
        lists = new ParticleList[particles.length];

        for (int i = 0; i < particlesCount; i++) {
            particles[i] = particlesTemp.get(i);
            boxes[i] = new ParticleBox(boxSize);
            lists[i] = new ParticleList(particles[i]);
        }
    }

    /**
     * floor rather than a cast, so negative coordinates get their own cells: with boxSize 1, x =
     * -0.1 gives -1, not 0.
     */
    public int fx(double x) {
        return (int) Math.floor(x / boxSize);
    }

    public int fy(double y) {
        return (int) Math.floor(y / boxSize);
    }


    /**
     * Example: cell (3, 2) maps to 20003. Keys stay distinct only while x indices span fewer than
     * 10000 values, because (10000, 0) and (0, 1) both give 10000.
     */
    public final int hashInt(int p, int q) {
        return p + 10000 * q;
    }

    public final int hashDouble(double x, double y) {
        return hashInt(fx(x), fy(y));
    }

    /**
     * Lines are sampled every boxSize from p1 along their axis, and each sample adds its 3x3 block
     * of filled cells. Circles are traced with a midpoint-circle walk whose steps are boxSize, and
     * each point is mirrored to all octants.
     */
    public void assignBoxesToRigidBodys(ArrayList<RigidBody> _rigidBodies){
        for(RigidBody _rigidBody : _rigidBodies)
        {
            if(_rigidBody instanceof Line)
            {
                Line line = (Line)_rigidBody;
                Vector2D currentPosition = new Vector2D(line.p1.x,line.p1.y);
                Vector2D step = new Vector2D(line.normalizedAxisDirection.x*boxSize,line.normalizedAxisDirection.y*boxSize);
                ArrayList<ParticleBox> list = new ArrayList<>();
                // Samples while the distance from p1 is below the length: with length 2.5 and
                // boxSize 1, samples sit at 0, 1 and 2, and the one at 3 stops the loop.
                while (line.length > line.p1.distance(currentPosition))
                {
                    getFilledParticleBoxAndAllNeighbours(currentPosition.x, currentPosition.y,list);
                    currentPosition.add(step.x,step.y);
                }
                _rigidBody.particleBoxes = list;
            }
            else if(_rigidBody instanceof CircleSegment)
            {
                CircleSegment c = ((CircleSegment)_rigidBody);
                ArrayList<ParticleBox> particleBoxList = new ArrayList<ParticleBox>();
                // Starts at the rightmost point (radius, 0); d is the midpoint decision value.
                double x = c.radius,y = 0, d = c.radius; 
                for(ParticleBox b : getAllBoxenFromAllQuadrants(x,y,c))
                {
                    // contains makes the deduplication linear per box, but keeps each box once.
                    if(!particleBoxList.contains(b))
                        particleBoxList.add(b);
                }
                // Swapping x and y mirrors the point across the diagonal, reaching the octants the
                // walk does not trace directly.
                for(ParticleBox b : getAllBoxenFromAllQuadrants(y,x,c))
                {
                    if(!particleBoxList.contains(b))
                        particleBoxList.add(b);
                }
                // Walks one octant until y reaches x. Each step raises y by one cell; when d turns
                // negative the point is too far out, so x steps one cell inward and d is
                // corrected.
                while (y < x) { 
                    y += boxSize; 
                    d -= 2 * y + boxSize; 
                    if (d < 0) { 
                        x -= boxSize; 
                        d -= boxSize - 2*x; 
                    } 
                    for(ParticleBox b : getAllBoxenFromAllQuadrants(x,y,c))
                    {
                        if(!particleBoxList.contains(b))
                            particleBoxList.add(b);
                    }
                    for(ParticleBox b : getAllBoxenFromAllQuadrants(y,x,c))
                    {
                        if(!particleBoxList.contains(b))
                            particleBoxList.add(b);
                    }
                } 
                c.particleBoxes = particleBoxList;
            }
        }
    }

    /**
     * Each body that is not an MRBCircle is cast to MRBSquare, and any other subtype throws
     * ClassCastException here. For circles, the first rigid body is taken as the circle segment,
     * and its list is stored both on the segment and on the body.
     */
    public void assignBoxesToMovableRigidBodys(ArrayList<MovableRigidBody> _movableRigidBodies){
        for(MovableRigidBody _movableRigidBody : _movableRigidBodies)
        {
            if(_movableRigidBody instanceof MRBCircle)
            {
                CircleSegment c = (CircleSegment)_movableRigidBody.getRigidBody().get(0);
                ArrayList<ParticleBox> particleBoxList = new ArrayList<ParticleBox>();
                double x = c.radius,y = 0, d = c.radius; 
                for(ParticleBox b : getAllBoxenFromAllQuadrants(x,y,c))
                {
                    if(!particleBoxList.contains(b))
                        particleBoxList.add(b);
                }
                for(ParticleBox b : getAllBoxenFromAllQuadrants(y,x,c))
                {
                    if(!particleBoxList.contains(b))
                        particleBoxList.add(b);
                }
                while (y < x) { 
                    y += boxSize; 
                    d -= 2 * y + boxSize; 
                    if (d < 0) { 
                        x -= boxSize; 
                        d -= boxSize - 2*x; 
                    } 
                    for(ParticleBox b : getAllBoxenFromAllQuadrants(x,y,c))
                    {
                        if(!particleBoxList.contains(b))
                            particleBoxList.add(b);
                    }
                    for(ParticleBox b : getAllBoxenFromAllQuadrants(y,x,c))
                    {
                        if(!particleBoxList.contains(b))
                            particleBoxList.add(b);
                    }
                } 
                c.particleBoxes = particleBoxList;
                _movableRigidBody.setParticleBoxes(particleBoxList);
            }
            else {
                MRBSquare square = (MRBSquare)_movableRigidBody;
                Line[] lines = square.lines;
                ArrayList<ParticleBox> movableRigidBodyList = new ArrayList<ParticleBox>();
                // Each edge gets its own box list, and the body collects the union without
                // duplicates.
                for(Line line : lines)
                {
                    Vector2D currentPosition = new Vector2D(line.p1.x,line.p1.y);
                    Vector2D step = new Vector2D(line.normalizedAxisDirection.x*boxSize,line.normalizedAxisDirection.y*boxSize);
                    ArrayList<ParticleBox> particleBoxList = new ArrayList<>();
                    while (line.length > line.p1.distance(currentPosition))
                    {
                        getFilledParticleBoxAndAllNeighbours(currentPosition.x, currentPosition.y, particleBoxList);
                        currentPosition.add(step.x,step.y);
                    }
                    line.particleBoxes = particleBoxList;
                    for(ParticleBox b : particleBoxList){
                        if(!movableRigidBodyList.contains(b))
                        movableRigidBodyList.add(b);
                    }
                }
                // Corner segments only contribute the 3x3 block around their centre, not a trace
                // of their arc.
                for(CircleSegment c : square.segments)
                {
                    ArrayList<ParticleBox> particleBoxList = new ArrayList<ParticleBox>();
                    getFilledParticleBoxAndAllNeighbours(c.center.x,c.center.y,particleBoxList);
                    c.particleBoxes = particleBoxList;
                    for(ParticleBox b : particleBoxList){
                        if(!movableRigidBodyList.contains(b))
                        movableRigidBodyList.add(b);
                    }
                }
                _movableRigidBody.setParticleBoxes(movableRigidBodyList);
            }
        }
    }

    /**
     * Needs finishAddingParticles first. Particles are bucketed in array order, and each new cell
     * takes the next pooled box.
     */
    public void assignParticlesToBox() {
        filledBoxCount = 0;
        filledBoxes.clear();

        groupedBoxesHorizontal.clear();
        groupedBoxesVertical.clear();

        // Clears the links left by the previous pass, so old chains cannot leak into the new cell
        // lists.
        for(ParticleList list : lists)
        {
            list.next = null;
        }

        // loop through all particles
        for(int i = 0; i < particlesCount; i++) {
            Particle particle = particles[i];
            ParticleList list = lists[i];
            
            boolean hit = true;
            int adress = hashDouble(particle.position.x, particle.position.y);
            ParticleBox box = filledBoxes.get(adress);
            if (box == null) {
                //Create box with particle
                hit = false;
                // filledBoxCount never exceeds i here, so the pool index stays in bounds.
                ParticleBox c = boxes[filledBoxCount];
                int xPos = fx(particle.position.x);
                int yPos = fy(particle.position.y);
                c.xIndex = xPos;
                c.yIndex = yPos;
                  
                filledBoxes.put(adress, c);
                
                c.first = list;
                c.last = c.first;
                filledBoxCount++;
            }
            
            // Appends at the tail, so each cell keeps particles in array order without walking its
            // list.
            if (hit) {
                box.last.next = list;
                box.last = list;
            }
        }
        groupBoxesForVertical(filledBoxes);
        groupBoxesForHorizontal(filledBoxes);
        // Ties pick the row grouping.
        if (groupedBoxesHorizontal.size() > groupedBoxesVertical.size()) {
            sortedKeys = getSortedKeys(groupedBoxesHorizontal);
            horizontal = true;
        } else {
            sortedKeys = getSortedKeys(groupedBoxesVertical);
            horizontal = false;
        }
  
    }
    
    /**
     * Requires finishAddingParticles first, because particles is null until then.
     */
    public void forEachParticle(IParticleHandler ph) {
        for(Particle p : particles) ph.run(p);
    }

    /**
     * Returns null when the neighbouring cell is empty.
     */
    public ParticleBox getNeighbourBox(ParticleBox box, int dx, int dy) {
        return filledBoxes.get(hashInt(box.xIndex + dx, box.yIndex + dy));

    }

    /**
     * Visits each ordered pair (p1 from box1, p2 from box2) exactly once and does no within-box
     * skipping.
     */
    private static void forEachPairInBoxes(ParticleBox box1, ParticleBox box2, IParticlePairHandler pph) {
        for(ParticleList w = box1.first; w != null; w = w.next){
            Particle p1 = w.particle;
            for(ParticleList v = box2.first; v != null; v = v.next){
                Particle p2 = v.particle;
                pph.run(p1, p2);
            }
        }
    }

    public void forEachPairInBoxePlusNeighbourBox(ParticleBox box, int dx, int dy, IParticlePairHandler pph) {
        ParticleBox box2 = getNeighbourBox(box, dx, dy);
        if(box2 == null) return;
        forEachPairInBoxes(box, box2, pph);
    }

    /**
     * Pairs within each box come from ParticleBox.forEachPair, and across cells only four of the
     * eight offsets are used. Each unordered pair of adjacent cells is therefore visited once:
     * cells (0,0) and (1,0) meet via offset (1,0) from the first, and the second never looks at
     * (-1,0).
     */
    public void forEachPairNotMoreThanOneBoxAway(IParticlePairHandler pph) {
        for(int i = 0; i < filledBoxCount; i++){ 
            ParticleBox b = boxes[i];
            b.forEachPair(pph);
                forEachPairInBoxePlusNeighbourBox(b, 0, 1,pph);
                forEachPairInBoxePlusNeighbourBox(b, 1, 1,pph);
                forEachPairInBoxePlusNeighbourBox(b, 1, 0,pph);
                forEachPairInBoxePlusNeighbourBox(b, 1, -1,pph);
        }
    }
    
    /**
     * The offsets are applied to this box's indices but looked up in container2's map, so the
     * result matches real adjacency only when both containers share the same boxSize.
     */
    public void forEachPairInBoxePlusNeighbourBox(ParticleContainer container2,ParticleBox box, int dx, int dy, IParticlePairHandler pph) {
        ParticleBox box2 = container2.getNeighbourBox(box, dx, dy);
        if(box2 == null) return;
        forEachPairInBoxes(box, box2, pph);
    }
    
    /**
     * Uses all nine offsets, including the cell itself, because the two particle sets differ and
     * no pair would be reached from the other side. Pairs inside this container are not produced.
     */
    public void forEachPairNotMoreThanOneBoxAway(ParticleContainer container2, IParticlePairHandler pph) {
        for(int i = 0; i < filledBoxCount; i++){ 
            ParticleBox b = boxes[i];
                forEachPairInBoxePlusNeighbourBox(container2, b, -1, 1,pph);
                forEachPairInBoxePlusNeighbourBox(container2, b, 0, 1,pph);
                forEachPairInBoxePlusNeighbourBox(container2, b, 1, 1,pph);
                forEachPairInBoxePlusNeighbourBox(container2, b, -1, 0,pph);
                forEachPairInBoxePlusNeighbourBox(container2, b, 0, 0,pph);
                forEachPairInBoxePlusNeighbourBox(container2, b, 1, 0,pph);
                forEachPairInBoxePlusNeighbourBox(container2, b, -1, -1,pph);
                forEachPairInBoxePlusNeighbourBox(container2, b, 0, -1,pph);
                forEachPairInBoxePlusNeighbourBox(container2, b, 1, -1,pph);
        }
    }
    
    /**
     * Formats coordinates to one decimal place for toString.
     */
    private static DecimalFormat df = new DecimalFormat("0.0");

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < particlesCount; i++) {
            sb.append(i+". particle  "+df.format(particles[i].position.x) + " " + df.format(particles[i].position.y) + "\n");
        }
        sb.append("\n\n");
        for(int i = 0; i < filledBoxCount; i++){
            ParticleBox box = boxes[i];
            
                sb.append(i+". container  p=" +  box.xIndex + "  q=" + box.yIndex + "\n");
                for(ParticleList l = box.first; l != null; l = l.next){
                    sb.append("   particle  " + df.format(l.particle.position.x) + " " + df.format(l.particle.position.y) + "\n");
                }
        }
        return sb.toString();
    }

    /**
     * Sorts the keys ascending; Integer keys make Arrays.sort compare them numerically.
     */
    private Integer[] getSortedKeys(HashMap<Integer, ParticleBoxList> groupedBoxes) {
        Integer[] keys = new Integer[groupedBoxes.size()];
        keys = groupedBoxes.keySet().toArray(keys);
        Arrays.sort(keys);
        return keys;
    }

    /**
     * Groups the filled cells by yIndex, giving one entry per row.
     */
    private void groupBoxesForVertical(HashMap<Integer, ParticleBox> hasMap){
        hasMap.forEach((k,v) -> {
        int key = v.yIndex;
            ParticleBoxList boxList = groupedBoxesVertical.get(key);
            if(boxList != null)
            {
                boxList.addParticleBox(v);
            }
            else{
                boxList = new ParticleBoxList();
                boxList.addParticleBox(v);
                groupedBoxesVertical.put(key, boxList);
            }
        });
    }

    /**
     * Groups the filled cells by xIndex, giving one entry per column.
     */
    private void groupBoxesForHorizontal(HashMap<Integer, ParticleBox> hasMap){
        hasMap.forEach((k,v) -> {
        int key = v.xIndex;
            ParticleBoxList boxList = groupedBoxesHorizontal.get(key);
            if(boxList != null)
            {
                boxList.addParticleBox(v);
            }
            else{
                boxList = new ParticleBoxList();
                boxList.addParticleBox(v);
                groupedBoxesHorizontal.put(key, boxList);
            }
        });
    }

    /**
     * Half-neighbourhood (-1,1), (0,1), (1,1), (1,0); an entry is null where the cell is empty.
     */
    public ParticleBox[] getNeighboursVertical(ParticleBox box)
    {
        ParticleBox[] particleBox = new ParticleBox[4];
        particleBox[0] = getNeighbourBox(box, -1, 1);
        particleBox[1] = getNeighbourBox(box, 0, 1);
        particleBox[2] = getNeighbourBox(box, 1, 1);
        particleBox[3] = getNeighbourBox(box, 1, 0);
        return particleBox;
    }

    /**
     * The same four offsets used by forEachPairNotMoreThanOneBoxAway; entries are null for empty
     * cells.
     */
    public ParticleBox[] getNeighboursHorizontal(ParticleBox box)
    {
        ParticleBox[] particleBox = new ParticleBox[4];
        particleBox[0] = getNeighbourBox(box, 0, 1);
        particleBox[1] = getNeighbourBox(box, 1, 1);
        particleBox[2] = getNeighbourBox(box, 1, 0);
        particleBox[3] = getNeighbourBox(box, 1, -1);
        return particleBox;
    }

    /**
     * Returns the grouping selected by the last assignParticlesToBox.
     */
    public HashMap<Integer, ParticleBoxList> getSortedBoxLists(){
        if(horizontal)
        {
            return groupedBoxesHorizontal;
        }
        else
        {
            return groupedBoxesVertical;
        }
    }

    /**
     * The temporary box only carries cell indices for getNeighbourBox. The result holds the filled
     * cells of the 3x3 block, with no deduplication.
     */
    private ArrayList<ParticleBox> getFilledParticleBoxAndAllNeighbours(double _xPos,double _yPos)
    {
    ArrayList<ParticleBox> boxList = new ArrayList<ParticleBox>();
    ParticleBox box = new ParticleBox(boxSize);
    box.xIndex = fx(_xPos);
    box.yIndex = fy(_yPos);
    for(int i = -1; i<2;i++)
    {
      for(int j = -1; j<2;j++)
      {
          ParticleBox b = getNeighbourBox(box, i, j);
            if(b != null)
      {
          boxList.add(b);
      }
      }          
    }
    return boxList;
    }

    /**
     * Appends into the caller's list, skipping cells it already holds, and returns that same list.
     */
    private ArrayList<ParticleBox> getFilledParticleBoxAndAllNeighbours(double _xPos,double _yPos,ArrayList<ParticleBox> boxList)
    {
    ParticleBox box = new ParticleBox(boxSize);
    box.xIndex = fx(_xPos);
    box.yIndex = fy(_yPos);
    for(int i = -1; i<2;i++)
    {
      for(int j = -1; j<2;j++)
      {
          ParticleBox b = getNeighbourBox(box, i, j);
            if(b != null && !boxList.contains(b))
      {
          boxList.add(b);
      }
      }          
    }
    return boxList;
    }

    /**
     * Mirrors the offset into all four quadrants around the circle centre. Blocks may overlap, so
     * callers remove duplicates.
     */
    private ArrayList<ParticleBox> getAllBoxenFromAllQuadrants(double _x, double _y,CircleSegment c)
    {
        ArrayList<ParticleBox> boxList = new ArrayList<ParticleBox>();
        boxList.addAll(getFilledParticleBoxAndAllNeighbours(_x + c.center.x, _y + c.center.y));
        boxList.addAll(getFilledParticleBoxAndAllNeighbours(_x + c.center.x, -_y + c.center.y));
        boxList.addAll(getFilledParticleBoxAndAllNeighbours(-_x + c.center.x, _y + c.center.y));
        boxList.addAll(getFilledParticleBoxAndAllNeighbours(-_x + c.center.x, -_y + c.center.y));
        return boxList;
    }

    /**
     * Tests every filled cell against every movable body. A square adds a cell once for each edge
     * or corner that matches, so its list can hold repeats.
     */
    public void assignMovableRigidBodysToBoxes(ArrayList<MovableRigidBody> _movableRigidBodies)
    {
        resetMRBBoxLists(_movableRigidBodies);
        for(ParticleBox box : filledBoxes.values())
        {
            for(MovableRigidBody mrb : _movableRigidBodies)
            {
                if(mrb instanceof MRBCircle)
                {
                    if(this.assign(((MRBCircle)mrb).c, box))
                    {
                        mrb.particleBoxes.add(box);
                    }
                }
                else if(mrb instanceof MRBSquare)
                {
                    MRBSquare square = (MRBSquare) mrb;
                    for(Line l : square.lines)
                    {
                        if(this.assign(l, box))
                        {
                            mrb.particleBoxes.add(box);
                        } 
                    }
                    for(CircleSegment c : square.segments)
                    {
                        if(this.assign(c,box))
                        {
                            mrb.particleBoxes.add(box);
                        }
                    }
                }
            }
        }
    }
    /**
     * Only CircleSegment and Line bodies are tested; other rigid body types end with empty lists.
     */
    public void assignRigidBodysToBoxes(ArrayList<RigidBody> _rigidBodies)
    {
        resetRBBoxLists(_rigidBodies);
        for(ParticleBox box : filledBoxes.values())
        {
            for(RigidBody rb : _rigidBodies)
            {
                if(rb instanceof CircleSegment)
                {
                    if(this.assign((CircleSegment)rb, box))
                    {
                        rb.particleBoxes.add(box);
                    }
                }
                else if(rb instanceof Line)
                {
                    if(this.assign((Line)rb, box))
                    {
                        rb.particleBoxes.add(box);
                    }
                } 
            }
        }
    }

    /**
     * Uses the cell centre. The foot of the perpendicular must lie within half a cell beyond the
     * line's length from each endpoint: with length 10 and boxSize 1, a distance of 10.3 passes
     * and 10.6 fails. The final test is strict, so a perpendicular distance of exactly 2*boxSize
     * returns false.
     */
    private boolean assign(Line l, ParticleBox b)
    {
        Vector2D boxPosition = new Vector2D(((b.xIndex*boxSize)+boxSizeHalf),((b.yIndex*boxSize+boxSizeHalf)));
        Vector2D fop = Vector2Tools.footOfPerpendicular(boxPosition, l.p1, l.axisDirection);
        if(fop.distance(boxPosition) > 2*boxSize)
        {
           return false;
        }
        double d = fop.distance(l.p1);
        if(d < -boxSizeHalf || d > l.length+boxSizeHalf )
        {
           return false;
        }
        d = fop.distance(l.p2);
        if(d < -boxSizeHalf || d > l.length+boxSizeHalf )
        {
           return false;
        }
        if(fop.distance(boxPosition) < 2*boxSize)
        {
            return true;
        }
        return false;
    }

    /**
     * Disc test that also accepts interior cells: with radius 3 and boxSize 1, a cell centre at
     * distance 5 is accepted and 5.01 is rejected.
     */
    private boolean assign(CircleSegment c, ParticleBox b)
    {
        Vector2D boxPosition = new Vector2D(((b.xIndex*boxSize)+boxSizeHalf),((b.yIndex*boxSize+boxSizeHalf)));
        if(c.center.distance(boxPosition) <= c.radius+(2.0*boxSize))
        {
            return true;
        }
        return false;
    }

    /**
     * Gives each body a fresh empty list before the box tests add to it.
     */
    public void resetRBBoxLists(ArrayList<RigidBody> rbs)
    {
        for(RigidBody rb : rbs)
        {
            rb.particleBoxes = new ArrayList<ParticleBox>();
        }
    }

    public void resetMRBBoxLists(ArrayList<MovableRigidBody> mrbs)
    {
        for(MovableRigidBody mrb : mrbs)
        {
            mrb.setParticleBoxes(new ArrayList<ParticleBox>());
        }
    }
}
