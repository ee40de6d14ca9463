package obnoLia;

/**
 * Class for creating grids of particles distributed on rectangles and circles.
 */
public class ParticleGridGenerator {
    /**
     * Row spacing of a triangular lattice: r times sqrt(3)/2, so with r = 2, rows are about 1.732
     * apart.
     */
    private static double rowDistance(double r){
      return 0.5 * Math.sqrt(3.0 ) * r;
    };

    /**
     * Creates a new particle for every point on the grid spanned by x0, y0 and r2 of the schema.
     * @param container Particle container to add particles to
     * @param schema Schema of the particles created
     * @param x0 starting x position
     * @param y0 starting y position
     * @param dx x coordinate of the axis direction of the grid
     * @param dy y coordinate of the axis direction of the grid
     * @param particlesPerRow Number of particles in every row.
     * @param rows Number of rows
     * @param extraOddRowParticles If true rows with an odd index will have the same amount of particles as even rows. If false they will contain one particle less.
     * @param filter Filter function for deciding whether to include particles for a certain position
     */
    public static void addGrid(ParticleContainer container, ParticleSchema schema, double x0, double y0, double dx, double dy, int particlesPerRow, int rows, boolean extraOddRowParticles, IPositionFilter filter){
        //normalize axis direction
        double dl = Math.sqrt(dx * dx + dy * dy);
        // Unit axis direction; a zero vector gives NaN positions.
        dx /= dl;
        dy /= dl;

        double r = schema.r2;
        double h = rowDistance(r);

        for(int j = 0; j < rows; j++){
            int particlesInRow = particlesPerRow;

            if(j % 2 == 1 && !extraOddRowParticles){
                particlesInRow --;
            }

            for(int i = 0; i < particlesInRow; i++){
                // Odd rows are shifted by half a spacing, which makes the packing hexagonal.
                // Positions are rotated onto the (dx, dy) axis, with rows stacked along its left
                // normal.
                double xx = ((j % 2 == 0 ? 0 : 0.5) + i) * r;
                double yy = j * h;

                double x = x0 + xx * dx - yy * dy;
                double y = y0 + xx * dy + yy * dx;

                if(filter.filter(x, y)) container.addParticle(x, y, schema);
            }
        }
    }

    /**
     * Creates a new particle for every point on the grid spanned by min and maxX and the r2 of the schema.
     * @param container Particle container to add particles to
     * @param schema Schema of the particles to create.
     * @param minX minimum x value of the rectangle
     * @param minY minimum y value of the rectangle
     * @param maxX maximum x value of the rectangle
     * @param maxY maximum y value of the rectangle
     * @param filter filter function for specifying whether a single particle should be added
     */
    public static void addRectangle(ParticleContainer container, ParticleSchema schema, double minX, double minY, double maxX, double maxY, IPositionFilter filter){
        double r = schema.r2;

        // Width 10 with r = 3 gives 3 per row. The leftover is 1, which is not above 1.5, so odd
        // rows hold 2 particles.
        int particlesPerRow = (int)Math.floor((maxX - minX) / r);

        boolean extraOddRowParticles = (maxX - minX) - particlesPerRow * r > 0.5 * r;

        double leftOverX = (maxX - minX) - particlesPerRow * r - (extraOddRowParticles ? 0.5 * r : 0);

        // Centres the lattice: half the leftover on each side, plus half a spacing so particles
        // sit inside the edge.
        double x0 = minX + 0.5 * leftOverX + 0.5 * r;

        double rowDistance = rowDistance(r);

        int rows = (int)Math.floor((maxY - minY) / rowDistance);

        double leftOverY = (maxY - minY) - rows * rowDistance;

        double y0 = minY + 0.5 * leftOverY + 0.5 * rowDistance;

        addGrid(container, schema, x0, y0, 1, 0, particlesPerRow, rows, extraOddRowParticles, filter);
    }

    /**
     * Creates a new particle for every point on the grid spanned by min and maxX and the r2 of the schema.
     * @param container particle container to add all the particles to
     * @param schema schema of the particles to create
     * @param minX minimum x value of the rectangle
     * @param minY minimum y value of the rectangle
     * @param maxX maximum x value of the rectangle
     * @param maxY maximum y value of the rectangle
     */
    public static void addRectangle(ParticleContainer container, ParticleSchema schema, double minX, double minY, double maxX, double maxY){
        addRectangle(container, schema, minX, minY, maxX, maxY, (x, y) -> true);
    }

    /**
     * Creates a new particle for every point in the grid fitting in the circle.
     * @param container particle container to add all the particles to
     * @param schema schema of the particle to create
     * @param centerX x position of the center of the circle
     * @param centerY y position of the center of the circle
     * @param radius radius of the circle
     * @param filter filter function for specifying if a particle should be added or not
     */
    public static void addCircle(ParticleContainer container, ParticleSchema schema, double centerX, double centerY, double radius, IPositionFilter filter){
        addRectangle(container, schema, centerX - radius, centerY - radius, centerX + radius, centerY + radius, (x, y) -> {
            // Keeps a point only if it lies at least half a spacing inside the circle's edge and
            // the caller's filter also accepts it.
            if(filter.filter(x, y) && Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2) < Math.pow(radius - 0.5 * schema.r2, 2)){
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Creates a new particle for every point in the grid fitting in the circle.
     * @param container particle container to add all the particles to
     * @param schema schema of the particle to create
     * @param centerX x position of the center of the circle
     * @param centerY y position of the center of the circle
     * @param radius radius of the circle
     */
    public static void addCircle(ParticleContainer container, ParticleSchema schema, double centerX, double centerY, double radius){
        addCircle(container, schema, centerX, centerY, radius, (x, y) -> true);
    }

}
